/*
 * Holds one ticket's details as a Serializable bean: one String field per attribute plus an int
 * state. Each field has a plain getter and setter that store the value exactly as given, with no
 * parsing or checks, so the date, age and price stay text.
 */
package service.connection;

import java.io.Serializable;

public class SRTicket implements Serializable {
	/**
	 * Fixed at 1L so serialized instances stay readable after compatible changes to the class;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String _ticket;
	private String _channel;
	private String _date;
	private String _name;
	private String _age;
	private String _price;
	private String _currency;
	private String _ticketCode;
	private String _ticketType;
	/**
	 * Defaults to 0 until set_state is called; the string fields default to null.
	 */
	private int _state;
	
	public int get_state() {
		return _state;
	}
	public void set_state(int _state) {
		this._state = _state;
	}
	public String get_ticketCode() {
		return _ticketCode;
	}
	public void set_ticketCode(String _ticketCode) {
		this._ticketCode = _ticketCode;
	}
	public String get_ticket() {
		return _ticket;
	}
	public void set_ticket(String _ticket) {
		this._ticket = _ticket;
	}
	public String get_channel() {
		return _channel;
	}
	public void set_channel(String _channel) {
		this._channel = _channel;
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
	public String get_ticketType() {
		return _ticketType;
	}
	public void set_ticketType(String _ticketType) {
		this._ticketType = _ticketType;
	}	
}
