/*
 * Holds one ticket record as plain mutable fields, each read and written through its own getter
 * and setter with no checks or conversion; every value except the integer record id is kept as
 * text.
 */
package sqlite.database;

public class DBTicket{
	/**
	 * Each text field stays null until its setter runs, and setters store whatever they receive,
	 * null included.
	 */
	private String _pnr; 
	private String _ticket;
	private String _channel;
	private String _date;
	private String _name;
	private String _age;
	/**
	 * Price is a string, so a caller must parse it before any arithmetic.
	 */
	private String _price;
	private String _currency;
	private String _ticketType;
	/**
	 * Defaults to 0 until set_rec_id is called.
	 */
	private int _rec_id;
	
	public int get_rec_id() {
		return _rec_id;
	}
	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}
	public String get_pnr() {
		return _pnr;
	}
	public void set_pnr(String _pnr) {
		this._pnr = _pnr;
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
