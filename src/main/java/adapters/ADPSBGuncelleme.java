/*
 * Holds one row of reservation data: an id, date, explanation, amount and currency strings, and
 * two ints for enable and campaign id. Every field starts at 0 or null and is read back exactly as
 * stored.
 */
package adapters;

public class ADPSBGuncelleme {
	private long _reservationId;
	private String _date;
	private String _explanation;
	private String _amount;
	private String _currency;
	private int _enable;
	private int _campaignId;
	
	public int get_campaignId() {
		return _campaignId;
	}
	/**
	 * Takes a boxed Integer and unboxes it into the int field, so a null argument throws
	 * NullPointerException and callers must pass a value.
	 */
	public void set_campaignId(Integer integer) {
		this._campaignId = integer ;
	}
	public long get_reservationId() {
		return _reservationId;
	}
	public void set_reservationId(long _reservationId) {
		this._reservationId = _reservationId;
	}
	public String get_date() {
		return _date;
	}
	public void set_date(String _date) {
		this._date = _date;
	}
	public String get_explanation() {
		return _explanation;
	}
	public void set_explanation(String _explanation) {
		this._explanation = _explanation;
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
	public int get_enable() {
		return _enable;
	}
	public void set_enable(int _enable) {
		this._enable = _enable;
	}	
	
}
