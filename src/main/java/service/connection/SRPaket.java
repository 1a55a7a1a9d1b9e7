/*
 * Serializable bean for a reservation header: an int _state plus sixteen String fields for totals,
 * discount, pricing, package, session, status and channel data. Each field is read and written
 * only through its own getter and setter, which pass values through with no checks. Compared with
 * SROnbes it has _status and lacks _campaignId and _isCampaign.
 */
package service.connection;

import java.io.Serializable;

public class SRPaket implements Serializable {
    /**
     * _state is an int starting at 0 and is separate from the String _status; changing one leaves
     * the other as it was.
     */
    private int _state = 0;
    private String _reservationId = null;
    private String _explanation = null;
    private String _reservationDT = null;
    /**
     * Totals are stored as given strings and not recomputed from any detail lines, so they change
     * only through their setters.
     */
    private String _totalTicketCount = null;
    private String _totalAmount = null;
    /**
     * The discount fields and _maxPrice are kept side by side, but no discount is applied and no
     * cap is checked against _totalAmount here.
     */
    private String _discountType = null;
    private String _discountAmount = null;
    private String _maxPrice = null;
    private String _currency = null;
    private String _packageId = null;
    /**
     * _session_nbr is an opaque string; nothing here links it to an SRSession instance or checks
     * it.
     */
    private String _session_nbr = null;
    private String _status = null;
    private String _channelCd = null;
    private String _priceTypeId = null;
    /**
     * _enable and _isDiscount are text flags; any value, including null, is accepted and returned
     * unchanged.
     */
    private String _enable=null;
    private String _isDiscount=null;


    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }

    public String get_reservationId() {
        return _reservationId;
    }

    public void set_reservationId(String _reservationId) {
        this._reservationId = _reservationId;
    }

    public String get_explanation() {
        return _explanation;
    }

    public void set_explanation(String _explanation) {
        this._explanation = _explanation;
    }

    public String get_reservationDT() {
        return _reservationDT;
    }

    public void set_reservationDT(String _reservationDT) {
        this._reservationDT = _reservationDT;
    }

    public String get_totalTicketCount() {
        return _totalTicketCount;
    }

    public void set_totalTicketCount(String _totalTicketCount) {
        this._totalTicketCount = _totalTicketCount;
    }

    public String get_totalAmount() {
        return _totalAmount;
    }

    public void set_totalAmount(String _totalAmount) {
        this._totalAmount = _totalAmount;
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

    public String get_maxPrice() {
        return _maxPrice;
    }

    public void set_maxPrice(String _maxPrice) {
        this._maxPrice = _maxPrice;
    }

    public String get_currency() {
        return _currency;
    }

    public void set_currency(String _currency) {
        this._currency = _currency;
    }

    public String get_packageId() {
        return _packageId;
    }

    public void set_packageId(String _packageId) {
        this._packageId = _packageId;
    }

    public String get_session_nbr() {
        return _session_nbr;
    }

    public void set_session_nbr(String _session_nbr) {
        this._session_nbr = _session_nbr;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_channelCd() {
        return _channelCd;
    }

    public void set_channelCd(String _channelCd) {
        this._channelCd = _channelCd;
    }

    public String get_priceTypeId() {
        return _priceTypeId;
    }

    public void set_priceTypeId(String _priceTypeId) {
        this._priceTypeId = _priceTypeId;
    }

    public String get_enable() {
        return _enable;
    }

    public void set_enable(String _enable) {
        this._enable = _enable;
    }

    public String get_isDiscount() {
        return _isDiscount;
    }

    public void set_isDiscount(String _isDiscount) {
        this._isDiscount = _isDiscount;
    }
}
