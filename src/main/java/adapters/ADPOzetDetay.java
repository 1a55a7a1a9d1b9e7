/*
 * A plain holder for one row: each getter returns its field unchanged and each setter stores its
 * argument as given, with no checks and no links between fields, so an unset field reads as Java's
 * zero or null.
 */
package adapters;

/**
 * One ticket line of a package's detail list: how many tickets of a type, the unit price and the
 * line's amount.
 */
public class ADPOzetDetay {
	private long _reservationId;
	private long _reservationDetailId;
	/**
	 * Nothing stops a zero or negative count from being stored.
	 */
	private int _ticketCount;
	private String _explanation;
	/**
	 * The price and amount are strings rather than numbers, so they keep whatever text the caller
	 * sets, and nothing here parses or sums them.
	 */
	private String _price;
	private String _amount;
	private String _currency;
	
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
	public int get_ticketCount() {
		return _ticketCount;
	}
	public void set_ticketCount(int _ticketCount) {
		this._ticketCount = _ticketCount;
	}
	public String get_explanation() {
		return _explanation;
	}
	public void set_explanation(String _explanation) {
		this._explanation = _explanation;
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
	public String get_currency() {
		return _currency;
	}
	public void set_currency(String _currency) {
		this._currency = _currency;
	}
}
