/*
 * Holds a reservation id plus identity, date and explanation strings for one package line. With
 * only the default constructor, the id starts at 0 and each string at null until its setter runs.
 */
package adapters;

public class ADPOzetPaket {
	private long _reservationId;
	private String _identity;
	private String _date;
	private String _explanation;
	
	public long get_reservationId() {
		return _reservationId;
	}
	public void set_reservationId(long _reservationId) {
		this._reservationId = _reservationId;
	}
	public String get_identity() {
		return _identity;
	}
	public void set_identity(String _identity) {
		this._identity = _identity;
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
}
