/*
 * Serializable bean pairing a district id with a district name and an int _state defaulting to 0;
 * the two strings start null, and each setter stores its argument as given with no validation.
 */
package service.connection;

import java.io.Serializable;

public class SRDistrict implements Serializable {
    private int _state=0;
    private String _districtId=null;
    private String _districtName=null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_districtId() {
        return _districtId;
    }

    public void set_districtId(String _districtId) {
        this._districtId = _districtId;
    }

    public String get_districtName() {
        return _districtName;
    }

    public void set_districtName(String _districtName) {
        this._districtName = _districtName;
    }
}
