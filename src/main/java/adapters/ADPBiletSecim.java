/*
 * Carries one row of ticket-selection data for BiletSecimAdapter. The adapter shows date,
 * explanation, amount and currency as text, and reads the three int fields as flags. isCampaign
 * above zero shows one icon and campaignId above zero shows another. Only enable equal to 1 makes
 * the row's button usable. Amount is kept as a String and shown exactly as given, never parsed.
 */
package adapters;

public class ADPBiletSecim {
	private long _reservationId;
	private String _date;
	private String _amount;
	private String _currency;
	private String _explanation;
	private int _isCampaign;
	private int _enable;
	private int _campaignId;
	
	public ADPBiletSecim() {
		
	}
	
	/**
	 * Sets every field except date and campaignId, which stay null and 0 until their setters run.
	 * With campaignId 0 the adapter hides the second-session icon and tags the button with 0.
	 */
	public ADPBiletSecim(final long reservationId,
						 final String explanation,
						 final String amount,
						 final String currency,
						 final int isCampaign,
						 final int enable) {
		this.set_reservationId(reservationId);
		this.set_explanation(explanation);
		this.set_amount(amount);
		this.set_currency(currency);
		this.set_isCampaign(isCampaign);
		this.set_enable(enable);
	}
	
	public int get_campaignId() {
		return _campaignId;
	}

	public void set_campaignId(int _campaignId) {
		this._campaignId = _campaignId;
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

	public int get_isCampaign() {
		return _isCampaign;
	}

	public void set_isCampaign(int _isCampaign) {
		this._isCampaign = _isCampaign;
	}

	public int get_enable() {
		return _enable;
	}

	public void set_enable(int _enable) {
		this._enable = _enable;
	}
	
}
