/*
 * Holds one reservation detail row as a plain mutable bean. Every field is read and written only
 * through its own getter and setter, with no validation, conversion or derived values, so whatever
 * a caller stores is returned unchanged.
 */
package database;

public class Bilet 
{
	/**
	 * This is the only numeric field, and it stays 0 until set_rec_id is called.
	 */
	private int _rec_id;
	/**
	 * _reservationDetailID and _reservationId are separate strings, and this class does not check
	 * that both are set.
	 */
	private String _reservationDetailID;
	private String _reservationId;
	private String _explanation;
	/**
	 * Stored as text with no date format enforced here.
	 */
	private String _reservationDT;
	private String _ticketTypeId;
	/**
	 * Counts, prices, amounts and discounts are kept as strings, so a caller doing arithmetic must
	 * parse them and handle null or non-numeric text itself.
	 */
	private String _ticketCount;
	private String _price;
	private String _amount;
	private String _discountType;
	private String _discountAmount;
	private String _maxPrice;
	private String _currency;
	private String _priceTypeId;
	/**
	 * Paket has a field with the same name, but nothing in this class links the two.
	 */
	private String _packageId;
	
	public int get_rec_id() {
		return _rec_id;
	}
	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}
	public String get_reservationDetailID() {
		return _reservationDetailID;
	}
	public void set_reservationDetailID(String _reservationDetailID) {
		this._reservationDetailID = _reservationDetailID;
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
