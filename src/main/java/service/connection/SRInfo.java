/*
 * Serializable bean for a user and session result: an int _state plus thirteen String fields
 * covering identity, contact, channel and city codes, a ticket and session data. Every field is
 * reached only through its own getter and setter, which copy the reference in or out with no
 * checks, so null, empty or malformed values are kept as given.
 */
package service.connection;

import java.io.Serializable;

//service Result type
public class SRInfo implements Serializable {

    /**
     * _state defaults to 0 and is independent of _sessionStatus; setting one never changes the
     * other.
     */
    private int _state = 0;
    private String _user_UID = null;
    private String _user_cd = null;
    /**
     * _tcNo is stored as a String, so leading zeros and length stay exactly as the caller passes
     * them, and nothing checks its format.
     */
    private String _tcNo = null;
    private String _fName = null;
    private String _sName = null;
    private String _lName = null;
    private String _email = null;
    private String _channel_cd = null;
    private String _city_cd = null;
    private String _ticket = null;
    /**
     * _SessionContent is a single opaque string; its content is not parsed or size-limited here.
     */
    private String _SessionContent = null;
    private String _sessionStatus = null;
    /**
     * The accessors for _sesionUpdateDate use the same spelling as the field, and nothing updates
     * it when _SessionContent or _sessionStatus is set.
     */
    private String _sesionUpdateDate = null;


    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_user_UID() {
        return _user_UID;
    }

    public void set_user_UID(String _user_UID) {
        this._user_UID = _user_UID;
    }

    public String get_user_cd() {
        return _user_cd;
    }

    public void set_user_cd(String _user_cd) {
        this._user_cd = _user_cd;
    }

    public String get_tcNo() {
        return _tcNo;
    }

    public void set_tcNo(String _tcNo) {
        this._tcNo = _tcNo;
    }

    public String get_fName() {
        return _fName;
    }

    public void set_fName(String _fName) {
        this._fName = _fName;
    }

    public String get_sName() {
        return _sName;
    }

    public void set_sName(String _sName) {
        this._sName = _sName;
    }

    public String get_lName() {
        return _lName;
    }

    public void set_lName(String _lName) {
        this._lName = _lName;
    }

    public String get_channel_cd() {
        return _channel_cd;
    }

    public void set_channel_cd(String _channel_cd) {
        this._channel_cd = _channel_cd;
    }

    public String get_city_cd() {
        return _city_cd;
    }

    public void set_city_cd(String _city_cd) {
        this._city_cd = _city_cd;
    }

    public String get_ticket() {
        return _ticket;
    }

    public void set_ticket(String _ticket) {
        this._ticket = _ticket;
    }

    public String get_SessionContent() {
        return _SessionContent;
    }

    public void set_SessionContent(String _SessionContent) {
        this._SessionContent = _SessionContent;
    }

    public String get_sessionStatus() {
        return _sessionStatus;
    }

    public void set_sessionStatus(String _sessionStatus) {
        this._sessionStatus = _sessionStatus;
    }

    public String get_sesionUpdateDate() {
        return _sesionUpdateDate;
    }

    public void set_sesionUpdateDate(String _sesionUpdateDate) {
        this._sesionUpdateDate = _sesionUpdateDate;
    }

    public String get_email() {
        return _email;
    }

    public void set_email(String _email) {
        this._email = _email;
    }

}
