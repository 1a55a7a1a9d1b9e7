/*
 * Holds five request values (total, currency, number, expiry and a CVV2 value) as strings, set and
 * read through plain accessors with no validation or formatting; unlike SRTicket it is not
 * Serializable, and every field starts null.
 */
package service.connection;

public class SanalPosRequest {
	
	private String _total;
	private String _currency;
	private String _number;
	private String _expires;
	private String _cvv2Val;
	public String get_total() {
		return _total;
	}
	public void set_total(String total) {
		this._total = total;
	}
	public String get_currency() {
		return _currency;
	}
	public void set_currency(String currency) {
		this._currency = currency;
	}
	public String get_number() {
		return _number;
	}
	public void set_number(String _number) {
		this._number = _number;
	}
	public String get_expires() {
		return _expires;
	}
	public void set_expires(String _expires) {
		this._expires = _expires;
	}
	public String get_cvv2Val() {
		return _cvv2Val;
	}
	public void set_cvv2Val(String _cvv2Val) {
		this._cvv2Val = _cvv2Val;
	}
	
}
