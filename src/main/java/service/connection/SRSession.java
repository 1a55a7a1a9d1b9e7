/*
 * Serializable bean for session data: an int _state defaulting to 0 and three String fields that
 * start null, each with a pass-through getter and setter.
 */
package service.connection;

import java.io.Serializable;

public class SRSession implements Serializable {
    private int _state = 0;
    private String _session_id = null;
    /**
     * _version_code is held as text, so comparing versions needs parsing by the caller; as
     * strings, "10" sorts before "9".
     */
    private String _version_code = null;
    /**
     * _isAlive is a String, not a boolean, so callers must compare its text themselves; null means
     * it was never set or was set to null.
     */
    private String _isAlive = null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_session_id() {
        return _session_id;
    }

    public void set_session_id(String _session_id) {
        this._session_id = _session_id;
    }

    public String get_version_code() {
        return _version_code;
    }

    public void set_version_code(String _version_code) {
        this._version_code = _version_code;
    }

    public String get_isAlive() {
        return _isAlive;
    }

    public void set_isAlive(String _isAlive) {
        this._isAlive = _isAlive;
    }
}
