/*
 * Holds one sold-ticket search row: reservation id, date, explanation, amount, currency and an int
 * enable value. Amount and currency are kept as strings and returned unchanged.
 */
package adapters;

public class ADPSatilanBiletArama {
	private long _reservationId;
	private String _date;
	private String _explanation;
	private String _amount;
	private String _currency;
	private int _enable;
	
	public ADPSatilanBiletArama() {
		
	}
	
	/**
	 * Fills only the id, explanation, amount and currency. _date stays null and _enable stays 0
	 * until their setters run.
	 */
	public ADPSatilanBiletArama(final long reservationId,
								final String explanation,
								final String amount,
								final String currency) {
		this.set_reservationId(reservationId);
		this.set_explanation(explanation);
		this.set_amount(amount);
		this.set_currency(currency);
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
