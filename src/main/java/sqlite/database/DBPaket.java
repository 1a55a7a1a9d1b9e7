/*
 * Holds one package-level reservation record: a reservation id, totals, discount data, currency,
 * package and session numbers, status, channel, price type and two flags. It only stores values,
 * all of them Strings except the record id. Totals are not computed from any ticket lines: a
 * caller must set them, and nothing here keeps them in step with the lines.
 */
package sqlite.database;

// This class is a template of the database table that we are going to create
public class DBPaket {

	private int _rec_id;

	private String _reservationId;
	private String _explanation;
	private String _reservationDt;
	/**
	 * Text, for example "3"; it must be parsed before use in arithmetic.
	 */
	private String _totalTicketCount;
	/**
	 * Stored as given, with the currency kept separately in _currency, so both must be read
	 * together to make sense of the amount.
	 */
	private String _totalAmount;
	private String _discountType;
	private String _discountAmount;
	private String _maxPrice;
	private String _currency;
	private String _packageId;
	private String _session_nbr;
	private String _status;
	private String _channelCd;
	private String _priceTypeId;
	/**
	 * Both flags are Strings, not booleans, so callers compare text. Any value, including null, is
	 * accepted.
	 */
	private String _enable;
	private String _isDiscount;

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

	public String get_totalTicketCount() {
		return _totalTicketCount;
	}

	public void set_totalTicketCount(String _totalTicketCount) {
		this._totalTicketCount = _totalTicketCount;
	}

	public String get_totalAmount() {
		return _totalAmount;
	}

	public void set_totalAmount(String _totalAmount) {
		this._totalAmount = _totalAmount;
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

	public String get_packageId() {
		return _packageId;
	}

	public void set_packageId(String _packageId) {
		this._packageId = _packageId;
	}

	public String get_session_nbr() {
		return _session_nbr;
	}

	public void set_session_nbr(String _session_nbr) {
		this._session_nbr = _session_nbr;
	}

	public String get_status() {
		return _status;
	}

	public void set_status(String _status) {
		this._status = _status;
	}

	public String get_channelCd() {
		return _channelCd;
	}

	public void set_channelCd(String _channelCd) {
		this._channelCd = _channelCd;
	}

	public String get_priceTypeId() {
		return _priceTypeId;
	}

	public void set_priceTypeId(String _priceTypeId) {
		this._priceTypeId = _priceTypeId;
	}

	public String get_enable() {
		return _enable;
	}

	public void set_enable(String _enable) {
		this._enable = _enable;
	}

	/**
	 * The setter comes before the getter here, which is the reverse of the other pairs; the order
	 * has no effect on behaviour.
	 */
	public void set_isDiscount(String _isDiscount) {
		this._isDiscount = _isDiscount;
	}

	public String get_isDiscount() {
		return _isDiscount;
	}
}
