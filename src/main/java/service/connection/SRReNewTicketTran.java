/*
 * Serializable bean holding a transaction id and a transaction detail id as Strings plus an int
 * _state defaulting to 0; both ids start null, are set independently and are returned exactly as
 * stored, with no check that the detail belongs to the transaction.
 */
package service.connection;

import java.io.Serializable;

public class SRReNewTicketTran implements Serializable {
    private int _state=0;
    private String _transactionDetailId =null;
    private String _transactionId=null;

    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_transactionDetailId() {
        return _transactionDetailId;
    }

    public void set_transactionDetailId(String _transactionDetailId) {
        this._transactionDetailId = _transactionDetailId;
    }

    public String get_transactionId() {
        return _transactionId;
    }

    public void set_transactionId(String _transactionId) {
        this._transactionId = _transactionId;
    }
}
