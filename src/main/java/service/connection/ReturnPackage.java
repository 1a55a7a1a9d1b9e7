/*
 * Carries the outcome of any service call: a result code and description, plus one slot per reply
 * shape, of which a given method fills only what its parser sets. SoapParser produces it from the
 * SOAP reply, AsyncServiceCall stamps the call type on it, and the listener reads it in
 * onTaskComplete.
 */
package service.connection;

import java.io.Serializable;

public class ReturnPackage implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to 0 when the parser does not set it.
	 */
	private int _result;
	/**
	 * Text that accompanies the result code; it is null unless set.
	 */
	private String _description;
	private String _methodName;
	/**
	 * Reference-typed fields stay null unless set, so a reader must null-check an array before
	 * iterating it or taking its length.
	 */
	private SRDurum _durum;
	/**
	 * Serialization also writes these arrays, so it throws NotSerializableException if their
	 * element types are not Serializable.
	 */
	private SRPaket _paketArray[];
	private SRBilet _biletArray[];
	private SROnbes _onbesArray[];
	private SROnbesDetay _onbesDetayArray[];
	private String _sessionCode;
	private int _intValue;
	private String _stringValue;
	/**
	 * Numeric values default to 0, which cannot be told apart from a real zero returned by the
	 * service.
	 */
	private long _longValue;
	private SRInfo _info;
	private SRSession _sessionArray[];
	private SRDisCode _disCodeArray[];
	private SRTicketTran _ticketTranArray[];
	private SRReNewTicketTran _reNewTicketTranArray[];
	private SRTicket _ticketArray[];
	private SRCard _cardArray[];
	private SRCardType _cardTypeArray[];
	private SRCountry _countryArray[];
	private SRCity _cityArray[];
	private SRDistrict _districtArray[];
	/**
	 * Copied from the transporter type in doInBackground. A value of 2 means the session values
	 * came from the transporter, and 1 or any other value means they were read from the local
	 * database.
	 */
	private int _call_type;
	
	public int get_result() { return _result; }
	public void set_result(int _result) { this._result = _result; }

	public String get_description() { return _description; }
	public void set_description(String _description) { this._description = _description; }
	
	public String get_methodName() { return _methodName; }
	public void set_methodName(String _methodName) { this._methodName = _methodName; }
	
	public SRDurum get_durum() { return _durum; }
	public void set_durum(SRDurum _durum) { this._durum = _durum; }
	
	public SRPaket[] get_paketArray() { return _paketArray; }
	public void set_paketArray(SRPaket[] _paketArray) { this._paketArray = _paketArray; }
	
	public SRBilet[] get_biletArray() { return _biletArray; }
	public void set_biletArray(SRBilet[] _biletArray) { this._biletArray = _biletArray; }
	
	public SROnbes[] get_onbesArray() { return _onbesArray; }
	public void set_onbesArray(SROnbes[] _onbesArray) { this._onbesArray = _onbesArray; }

	public SROnbesDetay[] get_onbesDetayArray() { return _onbesDetayArray; }
	public void set_onbesDetayArray(SROnbesDetay[] _onbesDetayArray) { this._onbesDetayArray = _onbesDetayArray; }
	
	public String get_sessionCode() { return _sessionCode; }
	public void set_sessionCode(String _sessionCode) { this._sessionCode = _sessionCode; }
	
	public int get_intValue() { return _intValue; }
	public void set_intValue(int _intValue) { this._intValue = _intValue; }
	
	public String get_stringValue() { return _stringValue; }
	public void set_stringValue(String _stringValue) { this._stringValue = _stringValue; }

	public long get_longValue() { return _longValue; }
	public void set_longValue(long _longValue) { this._longValue = _longValue; }
	
	public SRInfo get_info() { return _info; }
	public void set_info(SRInfo _info) { this._info = _info; }

	public SRSession[] get_sessionArray() { return _sessionArray; }
	public void set_sessionArray(SRSession[] _sessionArray) { this._sessionArray = _sessionArray; }
	
	public SRDisCode[] get_disCodeArray() { return _disCodeArray; }
	public void set_disCodeArray(SRDisCode[] _disCodeArray) { this._disCodeArray = _disCodeArray; }
	
	public SRTicketTran[] get_ticketTranArray() { return _ticketTranArray; }
	public void set_ticketTranArray(SRTicketTran[] _ticketTranArray) { this._ticketTranArray = _ticketTranArray; }

	public SRReNewTicketTran[] get_reNewTicketTranArray() { return _reNewTicketTranArray; }
	public void set_reNewTicketTranArray(SRReNewTicketTran[] _reNewTicketTranArray) { this._reNewTicketTranArray = _reNewTicketTranArray; }
	
	public SRTicket[] get_ticketArray() { return _ticketArray; }
	public void set_ticketArray(SRTicket[] _ticketArray) { this._ticketArray = _ticketArray; }
	
	public SRCard[] get_cardArray() { return _cardArray; }
	public void set_cardArray(SRCard[] _cardArray) { this._cardArray = _cardArray; }

	public SRCardType[] get_cardTypeArray() { return _cardTypeArray; }
	public void set_cardTypeArray(SRCardType[] _cardTypeArray) { this._cardTypeArray = _cardTypeArray; }
	
	public SRCountry[] get_countryArray() { return _countryArray; }
	public void set_countryArray(SRCountry[] _countryArray) { this._countryArray = _countryArray; }

	public SRCity[] get_cityArray() { return _cityArray; }
	public void set_cityArray(SRCity[] _cityArray) { this._cityArray = _cityArray; }
	
	public SRDistrict[] get_districtArray() { return _districtArray; }
	public void set_districtArray(SRDistrict[] _districtArray) { this._districtArray = _districtArray; }
	
	/**
	 * Called after parsing, so it overwrites anything the parser stored here.
	 */
	public int get_call_type() { return _call_type; }
	public void set_call_type(int _call_type) { this._call_type = _call_type; }
}
