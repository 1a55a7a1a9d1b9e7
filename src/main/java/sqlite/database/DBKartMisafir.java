/*
 * Holds one guest entry for a card: ids, a counter, personal and contact fields, an image field
 * and age bounds. Every value except the record id is a String. Values are stored exactly as
 * given, with no validation of formats such as the birth date or email.
 */
package sqlite.database;

// This class is a template of the database table that we are going to create
public class DBKartMisafir {
	
	private String _reservationDetailId;
	private String _cardTypeId;
	/**
	 * The counter is text, so ordering or incrementing it needs the caller to parse it first.
	 */
	private String _counter;
	private String _name;
	private String _lastName;
	private String _birthDT;
	private String _email;
	private String _gsm;
	/**
	 * Held as a String like every other field here; no conversion to or from bytes happens in this
	 * class.
	 */
	private String _byteImg;
	private String _minAge;
	private String _maxAge;
	private String _reservationId;
	/**
	 * Declared last, but it still starts at 0 like the record ids of the other classes.
	 */
	private int _rec_id;
	
	public int get_rec_id() {
		return _rec_id;
	}
	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}
	public String get_reservationId() {
		return _reservationId;
	}
	public void set_reservationId(String _reservationId) {
		this._reservationId = _reservationId;
	}
	public String get_reservationDetailId() {
		return _reservationDetailId;
	}
	public void set_reservationDetailId(String _reservationDetailId) {
		this._reservationDetailId = _reservationDetailId;
	}
	public String get_cardTypeId() {
		return _cardTypeId;
	}
	public void set_cardTypeId(String _cardTypeId) {
		this._cardTypeId = _cardTypeId;
	}
	public String get_counter() {
		return _counter;
	}
	public void set_counter(String _counter) {
		this._counter = _counter;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public String get_lastName() {
		return _lastName;
	}
	public void set_lastName(String _lastName) {
		this._lastName = _lastName;
	}
	public String get_birthDT() {
		return _birthDT;
	}
	public void set_birthDT(String _birthDT) {
		this._birthDT = _birthDT;
	}
	public String get_email() {
		return _email;
	}
	public void set_email(String _email) {
		this._email = _email;
	}
	public String get_gsm() {
		return _gsm;
	}
	public void set_gsm(String _gsm) {
		this._gsm = _gsm;
	}
	public String get_byteImg() {
		return _byteImg;
	}
	public void set_byteImg(String _byteImg) {
		this._byteImg = _byteImg;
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
}
