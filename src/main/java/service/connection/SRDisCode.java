/*
 * Serializable bean for a discount rule: an int _state defaulting to 0 and four String fields, all
 * null until set, with pass-through accessors.
 */
package service.connection;

import java.io.Serializable;

public class SRDisCode implements Serializable {
    private int _state=0;
    /**
     * _discountType and _discountAmount are independent strings; nothing here applies the amount,
     * so how the type affects its meaning is left to the caller.
     */
    private String _discountType=null;
    private String _discountAmount=null;
    private String _ticketCount=null;
    /**
     * _ticketTypes is one String, not a list; if several ticket types are held, they stay in
     * whatever encoding the caller writes, and no splitting happens here.
     */
    private String _ticketTypes=null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_discountType() {
        return _discountType;
    }

    public void set_discountType(String _discountType) {
        this._discountType = _discountType;
    }

    public String get_discountAmount() {
        return _discountAmount;
    }

    public void set_discountAmount(String _discountAmount) {
        this._discountAmount = _discountAmount;
    }

    public String get_ticketCount() {
        return _ticketCount;
    }

    public void set_ticketCount(String _ticketCount) {
        this._ticketCount = _ticketCount;
    }

    public String get_ticketTypes() {
        return _ticketTypes;
    }

    public void set_ticketTypes(String _ticketTypes) {
        this._ticketTypes = _ticketTypes;
    }
}
