/*
 * Holds one package-level reservation record as a plain mutable bean whose getters return exactly
 * what the setters stored. Nothing here computes totals from Bilet rows or checks any value.
 */
package database;

public class Paket 
{
	/**
	 * This is the only non-string field, and it stays 0 until set.
	 */
	private int _rec_id;
	/**
	 * Spelled _reservationID here while Bilet uses _reservationId, so the accessor names differ
	 * between the two classes.
	 */
	private String _reservationID;
	private String _explanation;
	private String _reservationDT;
	/**
	 * Totals are stored as the given text, so they can disagree with the detail rows unless the
	 * caller keeps them in step.
	 */
	private String _totalTicketCount;
	private String _totalAmount;
	private String _discountType;
	private String _discountAmount;
	private String _maxPrice;
	private String _currency;
	private String _packageId;
	/**
	 * Kept as text, so a reader needing a number must parse it and handle null or malformed input.
	 */
	private String _session_nbr;
	/**
	 * No set of allowed status values is enforced here, and any string, including null, is
	 * accepted.
	 */
	private String _status;
	
	public int get_rec_id() {
		return _rec_id;
	}
	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}
	public String get_reservationID() {
		return _reservationID;
	}
	public void set_reservationID(String _reservationID) {
		this._reservationID = _reservationID;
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
}
