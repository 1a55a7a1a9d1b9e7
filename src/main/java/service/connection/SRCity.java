/*
 * Serializable bean pairing a city id with a city name, plus an int _state that starts at 0; both
 * strings start null and the setters store any value, including null, without checks.
 */
package service.connection;

import java.io.Serializable;

public class SRCity implements Serializable {
    private int _state= 0;
    private String _cityId=null;
    private String _cityName=null;


    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_cityId() {
        return _cityId;
    }

    public void set_cityId(String _cityId) {
        this._cityId = _cityId;
    }

    public String get_cityName() {
        return _cityName;
    }

    public void set_cityName(String _cityName) {
        this._cityName = _cityName;
    }
}
