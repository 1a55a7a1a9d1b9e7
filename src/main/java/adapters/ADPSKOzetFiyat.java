/*
 * Plain holder for one price line, with the same fields as ADPOzetFiyat: two ids, an int amount
 * type, and strings for explanation, date, amount, currency, discount code and discount info.
 * There is only the default constructor, so every field starts at 0 or null. Each accessor reads
 * or writes one field with no checks, and amount stays an unparsed String.
 */
package adapters;

public class ADPSKOzetFiyat {
	private long _reservationId;
	private long _reservationDetailId;
	private int _amountType;
	private String _explanation;
	private String _date;
	private String _amount;
	private String _currency;
	/**
	 * Discount code and info are independent, and setting one never touches the other.
	 */
	private String _discountCode;
	private String _discountInfo;
	
	public long get_reservationId() {
		return _reservationId;
	}
	public void set_reservationId(long _reservationId) {
		this._reservationId = _reservationId;
	}
	public long get_reservationDetailId() {
		return _reservationDetailId;
	}
	public void set_reservationDetailId(long _reservationDetailId) {
		this._reservationDetailId = _reservationDetailId;
	}
	public int get_amountType() {
		return _amountType;
	}
	public void set_amountType(int _amountType) {
		this._amountType = _amountType;
	}
	public String get_explanation() {
		return _explanation;
	}
	public void set_explanation(String _explanation) {
		this._explanation = _explanation;
	}
	public String get_date() {
		return _date;
	}
	public void set_date(String _date) {
		this._date = _date;
	}
	public String get_amount() {
		return _amount;
	}
	public void set_amount(String _amount) {
		this._amount = _amount;
	}
	public String get_currency() {
		return _currency;
	}
	public void set_currency(String _currency) {
		this._currency = _currency;
	}
	public String get_discountCode() {
		return _discountCode;
	}
	public void set_discountCode(String _discountCode) {
		this._discountCode = _discountCode;
	}
	public String get_discountInfo() {
		return _discountInfo;
	}
	public void set_discountInfo(String _discountInfo) {
		this._discountInfo = _discountInfo;
	}
}
