/*
 * Holds one guest entry for a ticket: names, a date, a ticket type and its id, age bounds, an
 * identity id and a reservation link. It only stores values: every String starts null, the record
 * id starts at 0, and no setter validates its input.
 */
package sqlite.database;

// This class is a template of the database table that we are going to create
public class DBBiletMisafir {
	private String _name;
	private String _surname;
	private String _date;
	private String _ticketType;

	private int _rec_id;

	public String get_identityId() {
		return _identityId;
	}

	public void set_identityId(String _identityId) {
		this._identityId = _identityId;
	}

	/**
	 * Declared after its accessors, which Java allows because fields belong to the whole class.
	 */
	private String _identityId;

	public int get_rec_id() {
		return _rec_id;
	}

	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_surname() {
		return _surname;
	}

	public void set_surname(String _surname) {
		this._surname = _surname;
	}

	public String get_date() {
		return _date;
	}

	public void set_date(String _date) {
		this._date = _date;
	}

	public String get_ticketType() {
		return _ticketType;
	}

	public void set_ticketType(String _ticketType) {
		this._ticketType = _ticketType;
	}

	private String _reservationId;
	private String _ticketTypeId;
	private String _minAge;
	private String _maxAge;

	public String get_reservationId() {
		return _reservationId;
	}

	public void set_reservationId(String _reservationId) {
		this._reservationId = _reservationId;
	}

	public String get_ticketTypeId() {
		return _ticketTypeId;
	}

	public void set_ticketTypeId(String _ticketTypeId) {
		this._ticketTypeId = _ticketTypeId;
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

	/**
	 * A separate value from _date; neither is derived from the other, so each must be set on its
	 * own.
	 */
	private String _reservationDate;

	public String get_reservationDate() {
		return _reservationDate;
	}

	public void set_reservationDate(String _reservationDate) {
		this._reservationDate = _reservationDate;
	}
}
