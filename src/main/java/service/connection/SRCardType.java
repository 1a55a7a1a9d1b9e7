/*
 * Serializable bean for a card-type record: an int _state and eighteen String fields covering
 * price, age and count limits, a sales window, a status and insert and edit audit values. Each
 * field has one getter and one setter that pass values through untouched, so no method enforces
 * that a minimum is below its maximum or that the sales start comes before the end.
 */
package service.connection;

import java.io.Serializable;

public class SRCardType implements Serializable {
    /**
     * _state starts at 0; every String field starts null.
     */
    private int _state = 0;
    private String _explanation = null;
    private String _rec_Id = null;
    private String _price = null;
    private String _currency = null;
    /**
     * Bounds are strings, so comparing them as text gives lexical order, where "9" sorts after
     * "10"; parse them to numbers before checking a value against a range.
     */
    private String _minAge = null;
    private String _maxAge = null;
    private String _minTicketCount = null;
    private String _maxTicketCount = null;
    /**
     * Sales dates are unformatted strings; a caller comparing them must agree on one format, or
     * parse them, before deciding whether a date falls inside the window.
     */
    private String _salesStartDate = null;
    private String _salesEndDate = null;
    private String _status = null;
    /**
     * Insert and edit user ids and timestamps change only through their setters; nothing here sets
     * _editDT when another field changes.
     */
    private String _insUserId = null;
    private String _insDT = null;
    private String _editUserId = null;
    private String _editDT = null;
    /**
     * _entryLimit and the card-count bounds are separate from the ticket-count bounds, and each
     * pair is set independently.
     */
    private String _entryLimit=null;
    private String _minCardCount =null;
    private String _maxCardCount=null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_rec_Id() {
        return _rec_Id;
    }

    public void set_rec_Id(String _rec_Id) {
        this._rec_Id = _rec_Id;
    }

    public String get_explanation() {
        return _explanation;
    }

    public void set_explanation(String _explanation) {
        this._explanation = _explanation;
    }

    public String get_price() {
        return _price;
    }

    public void set_price(String _price) {
        this._price = _price;
    }

    public String get_currency() {
        return _currency;
    }

    public void set_currency(String _currency) {
        this._currency = _currency;
    }

    public String get_minAge() {
        return _minAge;
    }

    public void set_minAge(String _minAge) {
        this._minAge = _minAge;
    }

    public String get_maxAge() {
        return _maxAge;
    }

    public void set_maxAge(String _maxAge) {
        this._maxAge = _maxAge;
    }

    public String get_minTicketCount() {
        return _minTicketCount;
    }

    public void set_minTicketCount(String _minTicketCount) {
        this._minTicketCount = _minTicketCount;
    }

    public String get_maxTicketCount() {
        return _maxTicketCount;
    }

    public void set_maxTicketCount(String _maxTicketCount) {
        this._maxTicketCount = _maxTicketCount;
    }

    public String get_salesStartDate() {
        return _salesStartDate;
    }

    public void set_salesStartDate(String _salesStartDate) {
        this._salesStartDate = _salesStartDate;
    }

    public String get_salesEndDate() {
        return _salesEndDate;
    }

    public void set_salesEndDate(String _salesEndDate) {
        this._salesEndDate = _salesEndDate;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_insUserId() {
        return _insUserId;
    }

    public void set_insUserId(String _insUserId) {
        this._insUserId = _insUserId;
    }

    public String get_insDT() {
        return _insDT;
    }

    public void set_insDT(String _insDT) {
        this._insDT = _insDT;
    }

    public String get_editUserId() {
        return _editUserId;
    }

    public void set_editUserId(String _editUserId) {
        this._editUserId = _editUserId;
    }

    public String get_editDT() {
        return _editDT;
    }

    public void set_editDT(String _editDT) {
        this._editDT = _editDT;
    }

    public String get_entryLimit() {
        return _entryLimit;
    }

    public void set_entryLimit(String _entryLimit) {
        this._entryLimit = _entryLimit;
    }

    public String get_minCardCount() {
        return _minCardCount;
    }

    public void set_minCardCount(String _minCardCount) {
        this._minCardCount = _minCardCount;
    }

    public String get_maxCardCount() {
        return _maxCardCount;
    }

    public void set_maxCardCount(String _maxCardCount) {
        this._maxCardCount = _maxCardCount;
    }
}
