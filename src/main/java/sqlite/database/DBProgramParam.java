/*
 * Holds one parameter row for the running program: user and session identity, channel and address,
 * version data, a basket count, the current reservation with its total and currency, a pnr, a
 * group of sba-prefixed fields and a discount flag. All values except the record id are Strings,
 * set and read without checks. Nothing links the sba-prefixed group to the plain reservation id
 * and pnr, so each field must be set separately.
 */
package sqlite.database;

// This class is a template of the database table that we are going to create
public class DBProgramParam {
	
	private int _rec_id;
	private String _user_uid;
	private String _user_name;
	private String _session_nbr;
	private String _channel_cd;
	private String _ip_address;

	/**
	 * The version code and version name are separate Strings; neither is derived from the other.
	 */
	private String _version_code;

	private String _version_name;

	private String _session_code;

	/**
	 * A count kept as text, for example "0"; it must be parsed before it is compared or
	 * incremented.
	 */
	private String _sepet_count;

	private String _reservation_id;

	/**
	 * The amount and its currency sit in two fields, so code that updates one usually has to
	 * update the other too.
	 */
	private String _total_amount;

	private String _total_amount_currency;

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

	public String get_user_name() {
		return _user_name;
	}

	public void set_user_name(String _user_name) {
		this._user_name = _user_name;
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

	public String get_ip_address() {
		return _ip_address;
	}

	public void set_ip_address(String _ip_address) {
		this._ip_address = _ip_address;
	}

	public String get_version_code() {
		return _version_code;
	}

	public void set_version_code(String _version_code) {
		this._version_code = _version_code;
	}

	public String get_version_name() {
		return _version_name;
	}

	public void set_version_name(String _version_name) {
		this._version_name = _version_name;
	}

	public String get_session_code() {
		return _session_code;
	}

	public void set_session_code(String _session_code) {
		this._session_code = _session_code;
	}

	public String get_sepet_count() {
		return _sepet_count;
	}

	public void set_sepet_count(String _sepet_count) {
		this._sepet_count = _sepet_count;
	}

	public String get_reservation_id() {
		return _reservation_id;
	}

	public void set_reservation_id(String _reservation_id) {
		this._reservation_id = _reservation_id;
	}

	public String get_total_amount() {
		return _total_amount;
	}

	public void set_total_amount(String _total_amount) {
		this._total_amount = _total_amount;
	}

	public String get_total_amount_currency() {
		return _total_amount_currency;
	}

	public void set_total_amount_currency(String _total_amount_currency) {
		this._total_amount_currency = _total_amount_currency;
	}
	
	/**
	 * Declared partway down the class, which Java allows. It starts null and is unrelated to
	 * _sba_pnr.
	 */
	private String _pnr;

	public String get_pnr() {
		return _pnr;
	}

	public void set_pnr(String _pnr) {
		this._pnr = _pnr;
	}
	
	/**
	 * Seven independent Strings that all start null. Setting one leaves the others and the plain
	 * reservation fields unchanged.
	 */
	private String _sba_reservationId;
    private String _sba_newReservationId;
    private String _sba_pnr;
    private String _sba_lastname;
    /**
     * The difference amount and its currency are separate, like the total amount and its currency
     * above; the amount is not parsed here.
     */
    private String _sba_diffAmount;
    private String _sba_diffCurrency;
    private String _sba_diffDate;

	public String get_sba_reservationId() {
		return _sba_reservationId;
	}

	public void set_sba_reservationId(String _sba_reservationId) {
		this._sba_reservationId = _sba_reservationId;
	}

	public String get_sba_newReservationId() {
		return _sba_newReservationId;
	}

	public void set_sba_newReservationId(String _sba_newReservationId) {
		this._sba_newReservationId = _sba_newReservationId;
	}

	public String get_sba_pnr() {
		return _sba_pnr;
	}

	public void set_sba_pnr(String _sba_pnr) {
		this._sba_pnr = _sba_pnr;
	}

	public String get_sba_lastname() {
		return _sba_lastname;
	}

	public void set_sba_lastname(String _sba_lastname) {
		this._sba_lastname = _sba_lastname;
	}

	public String get_sba_diffAmount() {
		return _sba_diffAmount;
	}

	public void set_sba_diffAmount(String _sba_diffAmount) {
		this._sba_diffAmount = _sba_diffAmount;
	}

	public String get_sba_diffCurrency() {
		return _sba_diffCurrency;
	}

	public void set_sba_diffCurrency(String _sba_diffCurrency) {
		this._sba_diffCurrency = _sba_diffCurrency;
	}

	public String get_sba_diffDate() {
		return _sba_diffDate;
	}

	public void set_sba_diffDate(String _sba_diffDate) {
		this._sba_diffDate = _sba_diffDate;
	}
	
	/**
	 * A separate copy from the package class's flag of the same name; setting one does not change
	 * the other.
	 */
	private String _isDiscount;

	public String get_isDiscount() {
		return _isDiscount;
	}

	public void set_isDiscount(String _isDiscount) {
		this._isDiscount = _isDiscount;
	}
}
