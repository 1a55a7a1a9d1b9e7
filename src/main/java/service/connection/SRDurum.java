package service.connection;

import java.io.Serializable;

/**
 * The outcome of an operation, as the service reports it in "durum". errorCode and errorMsg are
 * filled only when state is STATE_TRUE.
 */
public class SRDurum implements Serializable {
    private static final long serialVersionUID = 1L;

    private int _state=0;
    private String _errorCode=null;
    private String _errorMsg=null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_errorCode() {
        return _errorCode;
    }

    public void set_errorCode(String _errorCode) {
        this._errorCode = _errorCode;
    }

    public String get_errorMsg() {
        return _errorMsg;
    }

    public void set_errorMsg(String _errorMsg) {
        this._errorMsg = _errorMsg;
    }
}
