/*
 * Mirrors one ticket line of a reservation: a record id plus ids, a date, a count, price, amount,
 * discount, currency and age bounds. Numbers and dates are all held as Strings, so any arithmetic
 * needs the caller to parse them first. Nothing here checks that the values agree with one
 * another, for example that amount matches count times price. Every String field starts null and
 * the record id starts at 0.
 */
package sqlite.database;

// This class is a template of the database table that we are going to create
public class DBBilet {

	private int _rec_id;
	private String _reservationDetailId;
	private String _reservationId;
	private String _explanation;
	private String _reservationDt;
	private String _ticketTypeId;
	/**
	 * Held as text, for example "2"; it must be parsed before it is used in sums or comparisons.
	 */
	private String _ticketCount;
	private String _price;
	private String _amount;
	private String _discountType;
	/**
	 * Stored apart from discountType. This class never interprets the type, so how the amount
	 * applies is left to the code that reads both values.
	 */
	private String _discountAmount;
	private String _maxPrice;
	private String _currency;
	private String _priceTypeId;
	private String _packageId;
	/**
	 * minAge and maxAge are free text, and nothing checks that the lower bound is not above the
	 * upper.
	 */
	private String _minAge;
	private String _maxAge;

	public int get_rec_id() {
		return _rec_id;
	}

	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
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

	public String get_reservationDt() {
		return _reservationDt;
	}

	public void set_reservationDt(String _reservationDt) {
		this._reservationDt = _reservationDt;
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
