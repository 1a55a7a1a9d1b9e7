/*
 * Serializable bean pairing a country id with a country name and an int _state defaulting to 0;
 * the id and name start null and are stored and returned unchanged by their setters and getters.
 */
package service.connection;

import java.io.Serializable;

public class SRCountry implements Serializable {
    private int _state=0;
    private String _countryId=null;
    private String _countryName=null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_countryId() {
        return _countryId;
    }

    public void set_countryId(String _countryId) {
        this._countryId = _countryId;
    }

    public String get_countryName() {
        return _countryName;
    }

    public void set_countryName(String _countryName) {
        this._countryName = _countryName;
    }
}
