/*
 * Serializable bean for a reservation header: an int _state plus seventeen String fields for
 * totals, discount, pricing, package, session, campaign and channel data. Each field has a
 * pass-through getter and setter, and no method reads one field to compute another. It shares most
 * fields with SRPaket, having _campaignId and _isCampaign where SRPaket has _status, and its
 * _reservationId field also appears on SROnbesDetay.
 */
package service.connection;

import java.io.Serializable;

public class SROnbes implements Serializable {

    /**
     * _state starts at 0 and every String starts null.
     */
    private int _state = 0;
    private String _reservationId = null;
    private String _explanation = null;
    private String _reservationDT = null;
    /**
     * _totalTicketCount and _totalAmount are stored as given and never summed from detail records
     * here, so they stay at whatever the caller last set even if details change.
     */
    private String _totalTicketCount = null;
    private String _totalAmount = null;
    /**
     * _discountType, _discountAmount and _maxPrice are separate strings; this class applies no
     * discount and enforces no cap against _totalAmount.
     */
    private String _discountType = null;
    private String _discountAmount = null;
    private String _maxPrice = null;
    private String _currency = null;
    private String _packageId = null;
    private String _session_nbr = null;
    /**
     * _campaignId and _isCampaign are not kept in step: setting the id does not change the flag,
     * and setting the flag does not change the id.
     */
    private String _campaignId = null;
    /**
     * _enable, _isCampaign and _isDiscount are flags held as Strings rather than booleans, so any
     * text is accepted and nothing here interprets it; callers must agree on the values used.
     */
    private String _enable = null;
    private String _channelCd = null;
    private String _priceTypeId = null;
    private String _isCampaign=null;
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

    public String get_campaignId() {
        return _campaignId;
    }

    public void set_campaignId(String _campaignId) {
        this._campaignId = _campaignId;
    }

    public String get_enable() {
        return _enable;
    }

    public void set_enable(String _enable) {
        this._enable = _enable;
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

    public String get_isCampaign() {
        return _isCampaign;
    }

    public void set_isCampaign(String _isCampaign) {
        this._isCampaign = _isCampaign;
    }

    public String get_isDiscount() {
        return _isDiscount;
    }

    public void set_isDiscount(String _isDiscount) {
        this._isDiscount = _isDiscount;
    }
}
