/*
 * Serializable bean for one detail line under a reservation: an int _state plus fourteen String
 * fields covering ticket type, count, unit price, amount, discount, price cap, currency, price
 * type and package. The accessors only store and return values, so no method derives _amount from
 * _price and _ticketCount or checks any field. SRBilet has these same fields plus two age bounds.
 */
package service.connection;

import java.io.Serializable;

public class SROnbesDetay implements Serializable {
    /**
     * _state starts at 0; each String starts null until its setter runs.
     */
    private int _state = 0;
    private String _reservationDetailId = null;
    /**
     * _reservationId is the same-named field found on SROnbes and SRPaket; nothing here checks
     * that it matches an existing header.
     */
    private String _reservationId = null;
    private String _explanation = null;
    private String _reservationDT = null;
    private String _ticketTypeId = null;
    /**
     * _ticketCount, _price and _amount are text; a caller expecting amount to equal price times
     * count, e.g. "3" and "50" giving "150", must compute and store it, since setting one does not
     * update the others.
     */
    private String _ticketCount = null;
    private String _price = null;
    private String _amount = null;
    private String _discountType = null;
    private String _discountAmount = null;
    /**
     * _maxPrice is stored next to _price but never compared with it here.
     */
    private String _maxPrice = null;
    private String _currency = null;
    private String _priceTypeId = null;
    private String _packageId = null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_reservationDetailId() {
        return _reservationDetailId;
    }

    public void set_reservationDetailId(String _reservationDetailId) {
        this._reservationDetailId = _reservationDetailId;
    }

    public String get_reservationId() {
        return _reservationId;
    }

    public void set_reservationId(String _reservationId) {
        this._reservationId = _reservationId;
    }

    public String get_explanation() {
        return _explanation;
    }

    public void set_explanation(String _explanation) {
        this._explanation = _explanation;
    }

    public String get_reservationDT() {
        return _reservationDT;
    }

    public void set_reservationDT(String _reservationDT) {
        this._reservationDT = _reservationDT;
    }

    public String get_ticketTypeId() {
        return _ticketTypeId;
    }

    public void set_ticketTypeId(String _ticketTypeId) {
        this._ticketTypeId = _ticketTypeId;
    }

    public String get_ticketCount() {
        return _ticketCount;
    }

    public void set_ticketCount(String _ticketCount) {
        this._ticketCount = _ticketCount;
    }

    public String get_price() {
        return _price;
    }

    public void set_price(String _price) {
        this._price = _price;
    }

    public String get_amount() {
        return _amount;
    }

    public void set_amount(String _amount) {
        this._amount = _amount;
    }

    public String get_discountType() {
        return _discountType;
    }

    public void set_discountType(String _discountType) {
        this._discountType = _discountType;
    }

    public String get_discountAmount() {
        return _discountAmount;
    }

    public void set_discountAmount(String _discountAmount) {
        this._discountAmount = _discountAmount;
    }

    public String get_maxPrice() {
        return _maxPrice;
    }

    public void set_maxPrice(String _maxPrice) {
        this._maxPrice = _maxPrice;
    }

    public String get_currency() {
        return _currency;
    }

    public void set_currency(String _currency) {
        this._currency = _currency;
    }

    public String get_priceTypeId() {
        return _priceTypeId;
    }

    public void set_priceTypeId(String _priceTypeId) {
        this._priceTypeId = _priceTypeId;
    }

    public String get_packageId() {
        return _packageId;
    }

    public void set_packageId(String _packageId) {
        this._packageId = _packageId;
    }
}
