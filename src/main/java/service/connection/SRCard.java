/*
 * Serializable bean for a card record: an int _state and ten String fields, each with a plain
 * getter and setter that store or return the value without checks or conversion.
 */
package service.connection;

import java.io.Serializable;

public class SRCard implements Serializable {
    /**
     * _state defaults to 0; the String fields default to null until set.
     */
    private int _state=0;
    private String _channel=null;
    private String _customerNo=null;
    private String _date=null;
    private String _name=null;
    /**
     * _birthYear and _age are held separately and never derived from each other here, so storing
     * "1990" as the birth year still leaves _age null.
     */
    private String _birthYear=null;
    private String _age=null;
    /**
     * _price is text paired with _currency; no rounding or currency check happens here.
     */
    private String _price=null;
    private String _currency=null;
    /**
     * _cardType and _cardTypeId are independent strings; nothing keeps one in step with the other,
     * so changing one does not update the other.
     */
    private String _cardType=null;
    private String _cardTypeId=null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String get_customerNo() {
        return _customerNo;
    }

    public void set_customerNo(String _customerNo) {
        this._customerNo = _customerNo;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_birthYear() {
        return _birthYear;
    }

    public void set_birthYear(String _birthYear) {
        this._birthYear = _birthYear;
    }

    public String get_age() {
        return _age;
    }

    public void set_age(String _age) {
        this._age = _age;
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

    public String get_cardType() {
        return _cardType;
    }

    public void set_cardType(String _cardType) {
        this._cardType = _cardType;
    }

    public String get_cardTypeId() {
        return _cardTypeId;
    }

    public void set_cardTypeId(String _cardTypeId) {
        this._cardTypeId = _cardTypeId;
    }
}
