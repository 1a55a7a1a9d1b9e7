/*
 * Holds one activity-log record as plain fields with getters and setters. The only logic is two
 * defaults set in the constructor. Every value except the integer record id is kept as a String
 * exactly as given, with no checks, trimming or parsing.
 */
package sqlite.database;

public class DBActvLog {
	/**
	 * Starts at 0 until set_rec_id is called; nothing here assigns or increments it.
	 */
	private int _rec_id;
	private String _user_uid;
	private String _session_nbr;
	private String _channel_cd;
	private String _error_cd;
	private String _error_desc;
	private String _trans_cd;
	private String _trans_page_nbr;
	private String _actv_log;
	private String _actv_time;
	private String _ip_address;

	public DBActvLog() {
		// The page number starts as "00" and the error text as an empty string, so neither is null
		// unless a caller sets it to null. The other String fields stay null until set.
		_trans_page_nbr = "00";
		_error_desc = "";
	}

	public int get_rec_id() {
		return _rec_id;
	}

	public void set_rec_id(int _rec_id) {
		this._rec_id = _rec_id;
	}

	public String get_user_uid() {
		return _user_uid;
	}

	public void set_user_uid(String _user_uid) {
		this._user_uid = _user_uid;
	}

	public String get_session_nbr() {
		return _session_nbr;
	}

	public void set_session_nbr(String _session_nbr) {
		this._session_nbr = _session_nbr;
	}

	public String get_channel_cd() {
		return _channel_cd;
	}

	public void set_channel_cd(String _channel_cd) {
		this._channel_cd = _channel_cd;
	}

	public String get_error_cd() {
		return _error_cd;
	}

	public void set_error_cd(String _error_cd) {
		this._error_cd = _error_cd;
	}

	public String get_trans_cd() {
		return _trans_cd;
	}

	public void set_trans_cd(String _trans_cd) {
		this._trans_cd = _trans_cd;
	}

	public String get_trans_page_nbr() {
		return _trans_page_nbr;
	}

	public void set_trans_page_nbr(String _trans_page_nbr) {
		this._trans_page_nbr = _trans_page_nbr;
	}

	public String get_actv_log() {
		return _actv_log;
	}

	public void set_actv_log(String _actv_log) {
		this._actv_log = _actv_log;
	}

	public String get_error_desc() {
		return _error_desc;
	}

	public void set_error_desc(String _error_desc) {
		this._error_desc = _error_desc;
	}

	public String get_actv_time() {
		return _actv_time;
	}

	public void set_actv_time(String _actv_time) {
		this._actv_time = _actv_time;
	}

	public String get_ip_address() {
		return _ip_address;
	}

	public void set_ip_address(String _ip_address) {
		this._ip_address = _ip_address;
	}

	/**
	 * Declared after the methods, which Java allows. Like the other fields it starts null, because
	 * the constructor does not touch it.
	 */
	private String _city_code;
	public String get_city_code() {
		return _city_code;
	}

	public void set_city_code(String _city_code) {
		this._city_code = _city_code;
	}
}
