/*
 * Holds one package line: a reservation id, a detail id, identity, explanation, amount and
 * currency strings, and an int card type. There is only the default constructor, so numbers start
 * at 0 and strings at null. Each accessor copies one field in or out with no checks.
 */
package adapters;

public class ADPSKOzetPaket {
	private long _reservationId;
	private long _reservationDetailId;
	private String _identity;
	private String _explanation;
	private String _amount;
	private String _currency;
	/**
	 * Stored as given with no range check, and stays 0 when never set.
	 */
	private int _cardType;
	
	public int get_cardType() {
		return _cardType;
	}
	public void set_cardType(int _cardType) {
		this._cardType = _cardType;
	}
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
	public String get_identity() {
		return _identity;
	}
	public void set_identity(String _identity) {
		this._identity = _identity;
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
}
