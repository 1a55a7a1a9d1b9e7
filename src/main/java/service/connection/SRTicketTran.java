package service.connection;

import java.io.Serializable;

/**
 * Serializable, like SRTicket. _state is 0 until it is set, and the string fields
 * start as null.
 */
public class SRTicketTran implements Serializable {
	
	private String _transactionId;
	private int _state;
	private String _crypted;
	private String _code;
	
	public int get_state() {
		return _state;
	}
	public void set_state(int _state) {
		this._state = _state;
	}
	public String get_code() {
		return _code;
	}
	public void set_code(String _code) {
		this._code = _code;
	}
	public String get_crypted() {
		return _crypted;
	}
	public void set_crypted(String _crypted) {
		this._crypted = _crypted;
	}
	public String get_transactionId() {
		return _transactionId;
	}
	public void set_transactionId(String _transactionId) {
		this._transactionId = _transactionId;
	}	
}
