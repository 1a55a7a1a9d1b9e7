/*
 * Turns the SOAP response of one web-service call into a ReturnPackage. getSoapResult first checks
 * that the response's first property is named after the called method plus "Result", then reads
 * the numeric result and description from it. Only when that result equals the public success
 * value does it go on. In that case it stores the session code in the local database and copies
 * each optional scalar, status object and record array into the package through the private get_*
 * helpers. Those helpers share one pattern: walk the child elements, keep the entries whose state
 * equals ServiceCode.STATE_TRUE, and clean string fields through CheckProperty.
 */
package service.connection;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

/**
 * Holds one response and the Context needed for the database. A parser can be reused for another
 * response by calling set_soap_object before the next getSoapResult.
 */
public class SoapParser
{
	/**
	 * Used only to open a DBHandler when the session code is saved; the parsing itself needs no
	 * Context.
	 */
	private Context _context;
	/**
	 * The response read by getSoapResult. It may be null, which getSoapResult reports as an error
	 * code rather than throwing.
	 */
	private SoapObject _soap_object;
	
	/**
	 * Tag for the android.util.Log calls in getSoapResult.
	 */
	private String LOGTAG = "VIALAND";

	/**
	 * Only stores its arguments; nothing is parsed until getSoapResult is called.
	 */
	public SoapParser(SoapObject soap_object, Context context)
	{
		set_soap_object(soap_object);
		set_context(context);
	}	
	
	/**
	 * Builds the package for the method named by method_name. Every path that leaves the labeled
	 * block ends by writing methodName, result and description, so callers can branch on getResult
	 * alone. Optional fields stay unset when absent, unreadable or when the server result is not
	 * success.
	 */
	public ReturnPackage getSoapResult(String method_name)
	{
		int result = 0;
		String description = "";
		
		// The expected wrapper name, e.g. method_name "GetTickets" gives "GetTicketsResult"; a
		// response for any other method fails the check below.
		String methodNameResult = method_name + "Result";
		// These keys are compared with the response's element names as written, so they must match
		// the server's spelling and case exactly (e.g. "reNewTicketTranArray").
		String RESULT 					= "result";
		String DESCRIPTION 				= "description";
		String SESSION_CODE				= "sessionCode";
		String INT_VALUE 				= "intValue";
		String STRING_VALUE 			= "stringValue";
		String LONG_VALUE 				= "longValue";
		String DURUM 					= "durum";
		String INFO 					= "info";
		String BILET_ARRAY 				= "biletArray";
		String PAKET_ARRAY 				= "paketArray";
		String ONBES_ARRAY 				= "onbesArray";
		String ONBES_DETAY_ARRAY 		= "onbesDetayArray";
		String SESSION_ARRAY 			= "sessionArray";
		String DIS_CODE_ARRAY 			= "disCodeArray";
		String TICKET_TRAN_ARRAY 		= "ticketTranArray";
		String RENEW_TICKET_TRAN_ARRAY 	= "reNewTicketTranArray";
		String TICKET_ARRAY 			= "ticketArray";
		String CARD_ARRAY 				= "cardArray";
		String CARD_TYPE_ARRAY 			= "cardTypeArray";
		String COUNTRY_ARRAY 			= "countryArray";
		String CITY_ARRAY 				= "cityArray";
		String DISTRICT_ARRAY 			= "districtArray";
		
		// Filled step by step below; no field is required except the three written after the
		// block.
		ReturnPackage rp = new ReturnPackage();

		SoapObject so = get_soap_object();		
		// The label lets the error branches jump with break parse straight to the final setters,
		// skipping all optional parsing while still recording the method name and error code.
		parse: {
		if(so != null){
			
			Log.i(LOGTAG, "SoapParser, Method Name = " + method_name);
			Log.i(LOGTAG, "SoapParser, SoapObjesi alındı.");
			
			// Only the name of the first property is inspected; the wrapper is expected at index 0
			// of the envelope body.
			PropertyInfo pi = new PropertyInfo();
			so.getPropertyInfo(0, pi);		
			
			String resultName = pi.getName();
			// Guards against parsing a response that belongs to a different call.
			if(resultName.equals(methodNameResult)){
				
				// The wrapper is cast to SoapObject; its named children hold the result code,
				// description and whichever optional fields the method returns.
				SoapObject soResult = (SoapObject)so.getProperty(0);
				
				// <editor-fold defaultstate="collapsed" desc="RESULT">
				try{
					// If result is missing or not an integer, or description is missing, the catch
					// below replaces both with the parse-error code and the exception message.
					result 		= Integer.valueOf(soResult.getProperty(RESULT).toString());
					description	= String.valueOf(soResult.getProperty(DESCRIPTION).toString());
					
					Log.i(LOGTAG, "SoapParser, " + "Result = " + String.valueOf(result) + ", Description = " + description);
					
					// A non-success code stops parsing here, so failure packages carry only
					// methodName, result and description. The two setters are written again with
					// the same values after the block.
					if(result != ServiceCode.PUBLIC_SUCCESS_VALUE){
						
						rp.set_result(result);
						rp.set_description(description);
						
						break parse;
					}					
				}catch (Exception e) {
					// A parse failure overrides whatever the server sent; e.g. a result text of
					// "OK" makes Integer.valueOf throw and the package reports
					// ANDROID_RP_PARSE_ERR_VALUE.
					result 		= ServiceCode.ANDROID_RP_PARSE_ERR_VALUE;
					description = ServiceCode.ANDROID_RP_PARSE_ERR_DESC + ", Error = " + e.getMessage();
					break parse;
				}
				// </editor-fold>
				
				//LOG loglanmacak methodlar için session kaydı yapılmıyor.
				if(!method_name.equals(ServiceCode.SET_LOG))
				{
					// Any exception here is swallowed. If sessionCode is missing, neither the
					// package nor the database changes. If the database step fails, the package
					// still holds the new code.
					try{
						String sessionCode = soResult.getProperty(SESSION_CODE).toString();
						rp.set_sessionCode(sessionCode);
						
						// Updates the newest stored program parameter row so the session code from
						// the latest response can be read back from the database.
						DBHandler db = new DBHandler(get_context());
						DBProgramParam programParam = db.getLastProgramParam();
						programParam.set_session_code(sessionCode);

						db.updateProgramParam(programParam);
					}catch (Exception e) {}
				}
				
				// <editor-fold defaultstate="collapsed" desc="INT_VALUE">
				try{
					// Each optional scalar has its own try, so a missing intValue does not stop
					// stringValue or longValue from being read.
					int intValue = Integer.valueOf(soResult.getProperty(INT_VALUE).toString());
					rp.set_intValue(intValue);
				}catch (Exception e) {}
				// </editor-fold>	
				
				// <editor-fold defaultstate="collapsed" desc="STRING_VALUE">
				try{
					String stringValue = soResult.getProperty(STRING_VALUE).toString();
					rp.set_stringValue(stringValue);
				}catch (Exception e) {}
				// </editor-fold>	
				
				// <editor-fold defaultstate="collapsed" desc="LONG_VALUE">
				try{
					// Long.valueOf accepts values beyond int range, e.g. "3000000000", which the
					// intValue path would reject.
					long longValue = Long.valueOf(soResult.getProperty(LONG_VALUE).toString());
					rp.set_longValue(longValue);
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="DURUM">
				try{
					// The cast throws when the property is not a complex object, and get_durum may
					// throw on a bad state; either way the exception is caught and durum is left
					// unset.
					SoapObject soDurum = (SoapObject)soResult.getProperty(DURUM);
					if(soDurum != null){
						SRDurum srDurum = get_durum(soDurum);
						rp.set_durum(srDurum);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="INFO">
				try{
					// Any missing field inside info makes get_info throw, so the whole info object
					// is dropped rather than set half-filled.
					SoapObject soInfo = (SoapObject)soResult.getProperty(INFO);
					if(soInfo != null){
						SRInfo srInfo = get_info(soInfo);
						rp.set_info(srInfo);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="PAKET_ARRAY">
				try{
					// The array helpers do not catch per element, so one malformed entry (e.g. a
					// non-numeric state) discards the whole array, not just that entry.
					SoapObject soPaketArray = (SoapObject)soResult.getProperty(PAKET_ARRAY);
					if(soPaketArray != null){
						SRPaket[] srPaketArray = get_paketArray(soPaketArray);
						rp.set_paketArray(srPaketArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="BILET_ARRAY">
				try{
					// An absent or failed biletArray leaves the package without one, which callers
					// see as the setter never having been called.
					SoapObject soBiletArray = (SoapObject)soResult.getProperty(BILET_ARRAY);
					if(soBiletArray != null){
						SRBilet[] srBiletArray = get_biletArray(soBiletArray);
						rp.set_biletArray(srBiletArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="ONBES_ARRAY">
				try{
					// get_onbesArray tolerates a missing campaignId per entry but not other
					// missing fields.
					SoapObject soOnbesArray = (SoapObject)soResult.getProperty(ONBES_ARRAY);
					if(soOnbesArray != null){
						SROnbes[] srOnbesArray = get_onbesArray(soOnbesArray);
						rp.set_onbesArray(srOnbesArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="ONBES_DETAY_ARRAY">
				try{
					// Parsed the same way as biletArray but without the age range fields.
					SoapObject soOnbesDetayArray = (SoapObject)soResult.getProperty(ONBES_DETAY_ARRAY);
					if(soOnbesDetayArray != null){
						SROnbesDetay[] srOnbesDetayArray = get_onbesDetayArray(soOnbesDetayArray);
						rp.set_onbesDetayArray(srOnbesDetayArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="SESSION_ARRAY">
				try{
					// Session entries carry only an id, a version code and an isAlive flag, each
					// kept as a string.
					SoapObject soSessionArray = (SoapObject)soResult.getProperty(SESSION_ARRAY);
					if(soSessionArray != null){
						SRSession[] srSessionArray = get_sessionArray(soSessionArray);
						rp.set_sessionArray(srSessionArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="DIS_CODE_ARRAY">
				try{
					// Discount code entries are reduced to type, amount, ticket count and ticket
					// types.
					SoapObject soDisCodeArray = (SoapObject)soResult.getProperty(DIS_CODE_ARRAY);
					if(soDisCodeArray != null ){
						SRDisCode[] srDisCodeArray = get_disCodeArray(soDisCodeArray);
						rp.set_disCodeArray(srDisCodeArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="TICKET_TRAN_ARRAY">
				try{
					// Each kept entry holds a code, a crypted value and a transaction id as
					// strings.
					SoapObject soTicketTranArray = (SoapObject)soResult.getProperty(TICKET_TRAN_ARRAY);
					if(soTicketTranArray != null){
						SRTicketTran[] srTicketTranArray = get_ticketTranArray(soTicketTranArray);
						rp.set_ticketTranArray(srTicketTranArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="RENEW_TICKET_TRAN_ARRAY">
				try{
					// Each kept entry holds a transaction detail id and a transaction id.
					SoapObject soReNewTicketTranArray = (SoapObject)soResult.getProperty(RENEW_TICKET_TRAN_ARRAY);
					if(soReNewTicketTranArray != null){
						SRReNewTicketTran[] srReNewTicketTranArray = get_reNewTicketTranArray(soReNewTicketTranArray);
						rp.set_reNewTicketTranArray(srReNewTicketTranArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="TICKET_ARRAY">
				try{
					// Ticket entries are copied field by field as strings; none are converted to
					// numbers here.
					SoapObject soTicketArray = (SoapObject)soResult.getProperty(TICKET_ARRAY);
					if(soTicketArray != null){
						SRTicket[] srTicketArray = get_ticketArray(soTicketArray);
						rp.set_ticketArray(srTicketArray);
					}
				}catch (Exception e) {}
				// </editor-fold>		
				
				// <editor-fold defaultstate="collapsed" desc="CARD_ARRAY">
				try{
					// Card entries keep price, age and birth year as strings, as the server sent
					// them.
					SoapObject soCardArray = (SoapObject)soResult.getProperty(CARD_ARRAY);
					if(soCardArray != null ){
						SRCard[] srCardArray = get_cardArray(soCardArray);
						rp.set_cardArray(srCardArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="CARD_TYPE_ARRAY">
				try{
					// Card types fall back to "0" for their three trailing counts instead of
					// failing when those fields are absent.
					SoapObject soCardTypeArray = (SoapObject)soResult.getProperty(CARD_TYPE_ARRAY);
					if(soCardTypeArray != null ){
						SRCardType[] srCardTypeArray = get_cardTypeArray(soCardTypeArray);
						rp.set_cardTypeArray(srCardTypeArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="COUNTRY_ARRAY">
				try{
					// Country, city and district arrays share one shape: state, id and name.
					SoapObject soCountryArray = (SoapObject)soResult.getProperty(COUNTRY_ARRAY);
					if(soCountryArray != null ){
						SRCountry[] srCountryArray = get_countryArray(soCountryArray);
						rp.set_countryArray(srCountryArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="CITY_ARRAY">
				try{
					SoapObject soCityArray = (SoapObject)soResult.getProperty(CITY_ARRAY);
					if(soCityArray != null ){
						SRCity[] srCityArray = get_cityArray(soCityArray);
						rp.set_cityArray(srCityArray);
					}
				}catch (Exception e) {}
				// </editor-fold>
				
				// <editor-fold defaultstate="collapsed" desc="DISTRICT_ARRAY">
				try{
					SoapObject soDistrictArray = (SoapObject)soResult.getProperty(DISTRICT_ARRAY);
					if(soDistrictArray != null ){
						SRDistrict[] srDistrictArray = get_districtArray(soDistrictArray);
						rp.set_districtArray(srDistrictArray);
					}
				}catch (Exception e) {}
				// </editor-fold>			
			}else{
				// The response belongs to another method or lacks the wrapper; nothing else is
				// read.
				result = ServiceCode.ANDROID_RP_METHOD_NAME_ERR_VALUE;
				description = ServiceCode.ANDROID_RP_METHOD_NAME_ERR_DESC;
			}
		} else{
			// Reached when no response object was supplied.
			result = ServiceCode.ANDROID_RP_SOAP_OBJECT_NULL_ERR_VALUE;
			description = ServiceCode.ANDROID_RP_SOAP_OBJECT_NULL_ERR_DESC;
		}
		}
		// Written last so these values override anything set inside the block; on success the
		// result is the success code and the description is the server's text.
		rp.set_methodName(method_name);
		rp.set_result(result);
		rp.set_description(description);
		
		return rp;
	}
	
	/**
	 * Maps the exact text "anyType{}" to an empty string and returns every other value unchanged,
	 * e.g. "12.50" stays "12.50". Callers pass toString() results, so the argument is not expected
	 * to be null.
	 */
	private String CheckProperty(String property_value)
	{
		String property_str = "";

		if(property_value.equals("anyType{}"))
			property_str = "";
		else
			property_str = property_value;
		
		return property_str;			
	}
	
	/**
	 * Reads state first and only fills errorCode and errorMsg when state equals STATE_TRUE;
	 * otherwise those fields keep whatever SRDurum holds by default.
	 */
	private SRDurum get_durum(SoapObject so)
	{
		String STATE = "state";
		String ERROR_CODE = "errorCode";
		String ERROR_MSG = "errorMsg";
		
		SRDurum srDurum = new SRDurum();

		// A missing or non-integer state throws out of this method, which the caller turns into an
		// unset durum.
		int state = Integer.valueOf(so.getProperty(STATE).toString());
		srDurum.set_state(state);

		if(state == ServiceCode.STATE_TRUE){
			srDurum.set_errorCode(CheckProperty(so.getProperty(ERROR_CODE).toString()));
			srDurum.set_errorMsg(CheckProperty(so.getProperty(ERROR_MSG).toString()));
		}	
		
		return srDurum;
	}
	
	/**
	 * Copies thirteen string fields only when state equals STATE_TRUE. A missing field throws out
	 * of the method, so partial objects are never returned.
	 */
	private SRInfo get_info(SoapObject so)
	{
		String STATE = "state";
		String USER_UID = "user_UID";
		String USER_CD = "user_cd";
		String TC_NO = "tcNo";
		String FNAME = "fName";
		String SNAME = "sName";
		String LNAME = "lName";
		String CHANNEL_CD = "channel_cd";
		String CITY_CD = "city_cd";
		String TICKET = "ticket";
		String SESSION_CONTENT = "SessionContent";
		String SESSION_STATUS = "sessionStatus";
		// The key "sesionUpdateDate" keeps the server's spelling; correcting it here would stop
		// the field from being found.
		String SESSION_UPDATE_DATE = "sesionUpdateDate";
		String EMAIL = "email";
		
		SRInfo srInfo = new SRInfo();

		int state = Integer.valueOf(so.getProperty(STATE).toString());
		srInfo.set_state(state);

		if(state == ServiceCode.STATE_TRUE){
			srInfo.set_user_UID(CheckProperty(so.getProperty(USER_UID).toString()));
			srInfo.set_user_cd(CheckProperty(so.getProperty(USER_CD).toString()));
			srInfo.set_tcNo(CheckProperty(so.getProperty(TC_NO).toString()));
			srInfo.set_fName(CheckProperty(so.getProperty(FNAME).toString()));
			srInfo.set_sName(CheckProperty(so.getProperty(SNAME).toString()));
			srInfo.set_lName(CheckProperty(so.getProperty(LNAME).toString()));
			srInfo.set_channel_cd(CheckProperty(so.getProperty(CHANNEL_CD).toString()));
			srInfo.set_city_cd(CheckProperty(so.getProperty(CITY_CD).toString()));
			srInfo.set_ticket(CheckProperty(so.getProperty(TICKET).toString()));
			srInfo.set_SessionContent(CheckProperty(so.getProperty(SESSION_CONTENT).toString()));
			srInfo.set_sessionStatus(CheckProperty(so.getProperty(SESSION_STATUS).toString()));
			srInfo.set_sesionUpdateDate(CheckProperty(so.getProperty(SESSION_UPDATE_DATE).toString()));
			srInfo.set_email(CheckProperty(so.getProperty(EMAIL).toString()));
		}	
		
		return srInfo;
	}

	/**
	 * Returns the kept packages in response order; e.g. children with states STATE_TRUE, another
	 * value, STATE_TRUE give an array of length 2 holding the first and third.
	 */
	private SRPaket[] get_paketArray(SoapObject so)
	{
		String STATE = "state";
		String RESERVATION_ID = "reservationId";
		String EXPLANATION = "explanation";
		String RESERVATION_DATE = "reservationDT";
		String TOTAL_TICKET_COUNT = "totalTicketCount";
		String TOTAL_AMOUNT = "totalAmount";
		String DISCOUNT_TYPE = "discountType";
		String DISCOUNT_AMOUNT = "discountAmount";
		String MAX_PRICE = "maxPrice";
		String CURRENCY = "currency";
		String PACKAGE_ID = "packageId";
		String SESSION_NBR = "session_nbr";
		String STATUS = "status";
		String CHANNEL_CD = "channelCd";
		String PRICE_TYPE_ID = "priceTypeId";
		String ENABLE = "enable";
		
		List<SRPaket> srPaketList = new ArrayList<SRPaket>();
		
		SoapObject soPaket;
		SRPaket srPaket;

		int state;
		// Counted once before the loop; every child is expected to be a complex element with a
		// state field.
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			// A child that is not a SoapObject throws ClassCastException, which ends the whole
			// array for the caller.
			soPaket = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soPaket.getProperty(STATE).toString());
			
			// Entries with any other state are skipped silently rather than returned with only
			// their state set.
			if(state == ServiceCode.STATE_TRUE){
				
				srPaket = new SRPaket();
				srPaket.set_state(state);				
				srPaket.set_reservationId(CheckProperty(soPaket.getProperty(RESERVATION_ID).toString()));
				srPaket.set_explanation(CheckProperty(soPaket.getProperty(EXPLANATION).toString()));
				srPaket.set_reservationDT(CheckProperty(soPaket.getProperty(RESERVATION_DATE).toString()));
				srPaket.set_totalTicketCount(CheckProperty(soPaket.getProperty(TOTAL_TICKET_COUNT).toString()));
				srPaket.set_totalAmount(CheckProperty(soPaket.getProperty(TOTAL_AMOUNT).toString()));
				srPaket.set_discountType(CheckProperty(soPaket.getProperty(DISCOUNT_TYPE).toString()));
				srPaket.set_discountAmount(CheckProperty(soPaket.getProperty(DISCOUNT_AMOUNT).toString()));
				srPaket.set_maxPrice(CheckProperty(soPaket.getProperty(MAX_PRICE).toString()));
				srPaket.set_currency(CheckProperty(soPaket.getProperty(CURRENCY).toString()));
				srPaket.set_packageId(CheckProperty(soPaket.getProperty(PACKAGE_ID).toString()));
				srPaket.set_session_nbr(CheckProperty(soPaket.getProperty(SESSION_NBR).toString()));
				srPaket.set_status(CheckProperty(soPaket.getProperty(STATUS).toString()));
				srPaket.set_channelCd(CheckProperty(soPaket.getProperty(CHANNEL_CD).toString()));
				srPaket.set_priceTypeId(CheckProperty(soPaket.getProperty(PRICE_TYPE_ID).toString()));
				srPaket.set_enable(CheckProperty(soPaket.getProperty(ENABLE).toString()));
				
				srPaketList.add(srPaket);
			}			
		}
		
		//Örneğin "SRPaket" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRPaket srPaketArray[] = new SRPaket[0];
		// toArray allocates a correctly sized array, so an empty list yields a zero-length array,
		// not null.
		srPaketArray = srPaketList.toArray(srPaketArray);
		
		return srPaketArray;		
	}
	
	/**
	 * Same filter-and-copy pattern as get_paketArray, adding detail ids, ticket type, unit price,
	 * amount and the minAge/maxAge range.
	 */
	private SRBilet[] get_biletArray(SoapObject so)
	{
		String STATE = "state";
		String RESERVATION_DETAIL_ID = "reservationDetailId";
		String RESERVATION_ID = "reservationId";
		String EXPLANATION = "explanation";
		String RESERVATION_DATE = "reservationDT";
		String TICKET_TYPE_ID = "ticketTypeId";
		String TICKET_COUNT = "ticketCount";
		String PRICE = "price";
		String AMOUNT = "amount";
		String DISCOUNT_TYPE = "discountType";
		String DISCOUNT_AMOUNT = "discountAmount";
		String MAX_PRICE = "maxPrice";
		String CURRENCY = "currency";
		String PRICE_TYPE_ID = "priceTypeId";
		String PACKAGE_ID = "packageId";
		String MIN_AGE = "minAge";
		String MAX_AGE = "maxAge";
		
		List<SRBilet> srBiletList = new ArrayList<SRBilet>();
		
		SoapObject soBilet;
		SRBilet srBilet;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soBilet = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soBilet.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srBilet = new SRBilet();
				srBilet.set_state(state);
				srBilet.set_reservationDetailId(CheckProperty(soBilet.getProperty(RESERVATION_DETAIL_ID).toString()));
				srBilet.set_reservationId(CheckProperty(soBilet.getProperty(RESERVATION_ID).toString()));
				srBilet.set_explanation(CheckProperty(soBilet.getProperty(EXPLANATION).toString()));
				srBilet.set_reservationDT(CheckProperty(soBilet.getProperty(RESERVATION_DATE).toString()));
				srBilet.set_ticketTypeId(CheckProperty(soBilet.getProperty(TICKET_TYPE_ID).toString()));
				srBilet.set_ticketCount(CheckProperty(soBilet.getProperty(TICKET_COUNT).toString()));
				srBilet.set_price(CheckProperty(soBilet.getProperty(PRICE).toString()));
				srBilet.set_amount(CheckProperty(soBilet.getProperty(AMOUNT).toString()));
				srBilet.set_discountType(CheckProperty(soBilet.getProperty(DISCOUNT_TYPE).toString()));
				srBilet.set_discountAmount(CheckProperty(soBilet.getProperty(DISCOUNT_AMOUNT).toString()));
				srBilet.set_maxPrice(CheckProperty(soBilet.getProperty(MAX_PRICE).toString()));
				srBilet.set_currency(CheckProperty(soBilet.getProperty(CURRENCY).toString()));
				srBilet.set_priceTypeId(CheckProperty(soBilet.getProperty(PRICE_TYPE_ID).toString()));
				srBilet.set_packageId(CheckProperty(soBilet.getProperty(PACKAGE_ID).toString()));
				srBilet.set_minAge(CheckProperty(soBilet.getProperty(MIN_AGE).toString()));
				srBilet.set_maxAge(CheckProperty(soBilet.getProperty(MAX_AGE).toString()));
				
				srBiletList.add(srBilet);
			}			
		}
		
		//Örneğin "SRBilet" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRBilet srBiletArray[] = new SRBilet[0];
		srBiletArray = srBiletList.toArray(srBiletArray);
		
		return srBiletArray;		
	}
	
	/**
	 * Like get_paketArray but with isCampaign and campaignId in place of status.
	 */
	private SROnbes[] get_onbesArray(SoapObject so)
	{
		String STATE = "state";
		String RESERVATION_ID = "reservationId";
		String EXPLANATION = "explanation";
		String RESERVATION_DATE = "reservationDT";
		String TOTAL_TICKET_COUNT = "totalTicketCount";
		String TOTAL_AMOUNT = "totalAmount";
		String DISCOUNT_TYPE = "discountType";
		String DISCOUNT_AMOUNT = "discountAmount";
		String MAX_PRICE = "maxPrice";
		String CURRENCY = "currency";
		String PACKAGE_ID = "packageId";
		String SESSION_NBR = "session_nbr";
		String ENABLE = "enable";
		String CHANNEL_CD = "channelCd";
		String PRICE_TYPE_ID = "priceTypeId";
		String IS_CAMPAIGN = "isCampaign";
		String CAMPAIGN_ID = "campaignId";
		
		List<SROnbes> srOnbesList = new ArrayList<SROnbes>();
		
		SoapObject soOnbes;
		SROnbes srOnbes;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soOnbes = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soOnbes.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srOnbes = new SROnbes();
				srOnbes.set_state(state);				
				srOnbes.set_reservationId(CheckProperty(soOnbes.getProperty(RESERVATION_ID).toString()));
				srOnbes.set_explanation(CheckProperty(soOnbes.getProperty(EXPLANATION).toString()));
				srOnbes.set_reservationDT(CheckProperty(soOnbes.getProperty(RESERVATION_DATE).toString()));
				srOnbes.set_totalTicketCount(CheckProperty(soOnbes.getProperty(TOTAL_TICKET_COUNT).toString()));
				srOnbes.set_totalAmount(CheckProperty(soOnbes.getProperty(TOTAL_AMOUNT).toString()));
				srOnbes.set_discountType(CheckProperty(soOnbes.getProperty(DISCOUNT_TYPE).toString()));
				srOnbes.set_discountAmount(CheckProperty(soOnbes.getProperty(DISCOUNT_AMOUNT).toString()));
				srOnbes.set_maxPrice(CheckProperty(soOnbes.getProperty(MAX_PRICE).toString()));
				srOnbes.set_currency(CheckProperty(soOnbes.getProperty(CURRENCY).toString()));
				srOnbes.set_packageId(CheckProperty(soOnbes.getProperty(PACKAGE_ID).toString()));
				srOnbes.set_session_nbr(CheckProperty(soOnbes.getProperty(SESSION_NBR).toString()));
				srOnbes.set_enable(CheckProperty(soOnbes.getProperty(ENABLE).toString()));
				srOnbes.set_channelCd(CheckProperty(soOnbes.getProperty(CHANNEL_CD).toString()));
				srOnbes.set_priceTypeId(CheckProperty(soOnbes.getProperty(PRICE_TYPE_ID).toString()));
				srOnbes.set_isCampaign(CheckProperty(soOnbes.getProperty(IS_CAMPAIGN).toString()));
				// campaignId alone is optional: if reading it throws, the entry is kept with "-1"
				// instead of discarding the array.
				try {
					srOnbes.set_campaignId(CheckProperty(soOnbes.getProperty(CAMPAIGN_ID).toString()));
				} catch (Exception e) {
					srOnbes.set_campaignId("-1");
				}
				
				srOnbesList.add(srOnbes);
			}			
		}
		
		//Örneğin "SROnbes" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SROnbes srOnbesArray[] = new SROnbes[0];
		srOnbesArray = srOnbesList.toArray(srOnbesArray);
		
		return srOnbesArray;		
	}
	
	/**
	 * Mirrors get_biletArray without the age fields; all values pass through CheckProperty.
	 */
	private SROnbesDetay[] get_onbesDetayArray(SoapObject so)
	{
		String STATE = "state";
		String RESERVATION_DETAIL_ID = "reservationDetailId";
		String RESERVATION_ID = "reservationId";
		String EXPLANATION = "explanation";
		String RESERVATION_DATE = "reservationDT";
		String TICKET_TYPE_ID = "ticketTypeId";
		String TICKET_COUNT = "ticketCount";
		String PRICE = "price";
		String AMOUNT = "amount";
		String DISCOUNT_TYPE = "discountType";
		String DISCOUNT_AMOUNT = "discountAmount";
		String MAX_PRICE = "maxPrice";
		String CURRENCY = "currency";
		String PRICE_TYPE_ID = "priceTypeId";
		String PACKAGE_ID = "packageId";

		List<SROnbesDetay> srOnbesDetayList = new ArrayList<SROnbesDetay>();
		
		SoapObject soOnbesDetay;
		SROnbesDetay srOnbesDetay;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soOnbesDetay = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soOnbesDetay.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srOnbesDetay = new SROnbesDetay();
				srOnbesDetay.set_state(state);
				srOnbesDetay.set_reservationDetailId(CheckProperty(soOnbesDetay.getProperty(RESERVATION_DETAIL_ID).toString()));
				srOnbesDetay.set_reservationId(CheckProperty(soOnbesDetay.getProperty(RESERVATION_ID).toString()));
				srOnbesDetay.set_explanation(CheckProperty(soOnbesDetay.getProperty(EXPLANATION).toString()));
				srOnbesDetay.set_reservationDT(CheckProperty(soOnbesDetay.getProperty(RESERVATION_DATE).toString()));
				srOnbesDetay.set_ticketTypeId(CheckProperty(soOnbesDetay.getProperty(TICKET_TYPE_ID).toString()));
				srOnbesDetay.set_ticketCount(CheckProperty(soOnbesDetay.getProperty(TICKET_COUNT).toString()));
				srOnbesDetay.set_price(CheckProperty(soOnbesDetay.getProperty(PRICE).toString()));
				srOnbesDetay.set_amount(CheckProperty(soOnbesDetay.getProperty(AMOUNT).toString()));
				srOnbesDetay.set_discountType(CheckProperty(soOnbesDetay.getProperty(DISCOUNT_TYPE).toString()));
				srOnbesDetay.set_discountAmount(CheckProperty(soOnbesDetay.getProperty(DISCOUNT_AMOUNT).toString()));
				srOnbesDetay.set_maxPrice(CheckProperty(soOnbesDetay.getProperty(MAX_PRICE).toString()));
				srOnbesDetay.set_currency(CheckProperty(soOnbesDetay.getProperty(CURRENCY).toString()));
				srOnbesDetay.set_priceTypeId(CheckProperty(soOnbesDetay.getProperty(PRICE_TYPE_ID).toString()));
				srOnbesDetay.set_packageId(CheckProperty(soOnbesDetay.getProperty(PACKAGE_ID).toString()));
				
				srOnbesDetayList.add(srOnbesDetay);
			}			
		}
		
		//Örneğin "SROnbesDetay" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SROnbesDetay srOnbesDetayArray[] = new SROnbesDetay[0];
		srOnbesDetayArray = srOnbesDetayList.toArray(srOnbesDetayArray);
		
		return srOnbesDetayArray;		
	}
	
	/**
	 * Keeps only sessions whose state equals STATE_TRUE; the three string fields are cleaned
	 * through CheckProperty.
	 */
	private SRSession[] get_sessionArray(SoapObject so)
	{
		String STATE = "state";
		String SESSION_ID = "session_id";
		String VERSION_CODE = "version_code";
		String IS_ALIVE = "isAlive";
		
		List<SRSession> srSessionList = new ArrayList<SRSession>();
		
		SoapObject soSession;
		SRSession srSession;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soSession = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soSession.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srSession = new SRSession();
				srSession.set_state(state);
				srSession.set_session_id(CheckProperty(soSession.getProperty(SESSION_ID).toString()));
				srSession.set_version_code(CheckProperty(soSession.getProperty(VERSION_CODE).toString()));
				srSession.set_isAlive(CheckProperty(soSession.getProperty(IS_ALIVE).toString()));
				
				srSessionList.add(srSession);
			}			
		}
		
		//Örneğin "SRSession" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRSession srSessionArray[] = new SRSession[0];
		srSessionArray = srSessionList.toArray(srSessionArray);
		
		return srSessionArray;		
	}
	
	/**
	 * Four fields per entry; ticketTypes is stored as one string and not split here.
	 */
	private SRDisCode[] get_disCodeArray(SoapObject so)
	{
		String STATE = "state";
		String DISCOUNT_TYPE = "discountType";
		String DISCOUNT_AMOUNT = "discountAmount";
		String TICKET_COUNT = "ticketCount";
		String TICKET_TYPES = "ticketTypes";
		
		List<SRDisCode> srDisCodeList = new ArrayList<SRDisCode>();
		
		SoapObject soDisCode;
		SRDisCode srDisCode;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soDisCode = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soDisCode.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srDisCode = new SRDisCode();
				srDisCode.set_state(state);
				srDisCode.set_discountType(CheckProperty(soDisCode.getProperty(DISCOUNT_TYPE).toString()));
				srDisCode.set_discountAmount(CheckProperty(soDisCode.getProperty(DISCOUNT_AMOUNT).toString()));
				srDisCode.set_ticketCount(CheckProperty(soDisCode.getProperty(TICKET_COUNT).toString()));
				srDisCode.set_ticketTypes(CheckProperty(soDisCode.getProperty(TICKET_TYPES).toString()));
				
				srDisCodeList.add(srDisCode);
			}			
		}
		
		//Örneğin "SRDisCode" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRDisCode srDisCodeArray[] = new SRDisCode[0];
		srDisCodeArray = srDisCodeList.toArray(srDisCodeArray);
		
		return srDisCodeArray;		
	}
	
	/**
	 * The crypted value is stored exactly as CheckProperty returns it; no decoding happens in this
	 * class.
	 */
	private SRTicketTran[] get_ticketTranArray(SoapObject so)
	{
		String STATE = "state";
		String CODE = "code";
		String CRYPTED = "crypted";
		String TRANSACTION_ID = "transactionId";
		
		List<SRTicketTran> srTicketTranList = new ArrayList<SRTicketTran>();
		
		SoapObject soTicketTran;
		SRTicketTran srTicketTran;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soTicketTran = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soTicketTran.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srTicketTran = new SRTicketTran();
				srTicketTran.set_state(state);
				srTicketTran.set_code(CheckProperty(soTicketTran.getProperty(CODE).toString()));
				srTicketTran.set_crypted(CheckProperty(soTicketTran.getProperty(CRYPTED).toString()));
				srTicketTran.set_transactionId(CheckProperty(soTicketTran.getProperty(TRANSACTION_ID).toString()));
				
				srTicketTranList.add(srTicketTran);			
			}		
		}
		
		//Örneğin "SRTicketTran" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRTicketTran srTicketTranArray[] = new SRTicketTran[0];
		srTicketTranArray = srTicketTranList.toArray(srTicketTranArray);
		
		return srTicketTranArray;		
	}
	
	/**
	 * The smallest entry shape besides state: two ids, both as strings.
	 */
	private SRReNewTicketTran[] get_reNewTicketTranArray(SoapObject so)
	{
		String STATE = "state";
		String TRANSACTION_DETAIL_ID = "transactionDetailId";
		String TRANSACTION_ID = "transactionId";
		
		List<SRReNewTicketTran> srReNewTicketTranList = new ArrayList<SRReNewTicketTran>();
		
		SoapObject soReNewTicketTran;
		SRReNewTicketTran srReNewTicketTran;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soReNewTicketTran = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soReNewTicketTran.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srReNewTicketTran = new SRReNewTicketTran();
				srReNewTicketTran.set_state(state);
				srReNewTicketTran.set_transactionDetailId(CheckProperty(soReNewTicketTran.getProperty(TRANSACTION_DETAIL_ID).toString()));
				srReNewTicketTran.set_transactionId(CheckProperty(soReNewTicketTran.getProperty(TRANSACTION_ID).toString()));
				
				srReNewTicketTranList.add(srReNewTicketTran);			
			}		
		}
		
		//Örneğin "SRReNewTicketTran" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRReNewTicketTran srReNewTicketTranArray[] = new SRReNewTicketTran[0];
		srReNewTicketTranArray = srReNewTicketTranList.toArray(srReNewTicketTranArray);
		
		return srReNewTicketTranArray;		
	}
	
	/**
	 * Nine string fields per kept ticket, each cleaned through CheckProperty.
	 */
	private SRTicket[] get_ticketArray(SoapObject so)
	{
		String STATE = "state";
		String TICKET_CODE = "ticketCode";
		String TICKET = "ticket";
		String CHANNEL = "channel";
		String DATE = "date";
		String NAME = "name";
		String AGE = "age";
		String PRICE = "price";
		String CURRENCY = "currency";
		String TICKET_TYPE = "ticketType";
		
		List<SRTicket> srTicketList = new ArrayList<SRTicket>();
		
		SoapObject soTicket;
		SRTicket srTicket;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soTicket = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soTicket.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srTicket = new SRTicket();
				srTicket.set_state(state);
				srTicket.set_ticketCode(CheckProperty(soTicket.getProperty(TICKET_CODE).toString()));
				srTicket.set_ticket(CheckProperty(soTicket.getProperty(TICKET).toString()));
				srTicket.set_channel(CheckProperty(soTicket.getProperty(CHANNEL).toString()));
				srTicket.set_date(CheckProperty(soTicket.getProperty(DATE).toString()));
				srTicket.set_name(CheckProperty(soTicket.getProperty(NAME).toString()));
				srTicket.set_age(CheckProperty(soTicket.getProperty(AGE).toString()));
				srTicket.set_price(CheckProperty(soTicket.getProperty(PRICE).toString()));
				srTicket.set_currency(CheckProperty(soTicket.getProperty(CURRENCY).toString()));
				srTicket.set_ticketType(CheckProperty(soTicket.getProperty(TICKET_TYPE).toString()));
				
				srTicketList.add(srTicket);			
			}		
		}
		
		//Örneğin "SRTicket" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRTicket srTicketArray[] = new SRTicket[0];
		srTicketArray = srTicketList.toArray(srTicketArray);
		
		return srTicketArray;		
	}
	
	/**
	 * Ten string fields per kept card; none are parsed as numbers, so formatting is left to the
	 * caller.
	 */
	private SRCard[] get_cardArray(SoapObject so)
	{
		String STATE = "state";
		String CHANNEL = "channel";
		String CUSTOMER_NO = "customerNo";
		String DATE = "date";
		String NAME = "name";
		String BIRTH_YEAR = "birthYear";
		String AGE = "age";
		String PRICE = "price";
		String CURRENCY = "currency";
		String CARD_TYPE = "cardType";
		String CARD_TYPE_ID = "cardTypeId";
		
		List<SRCard> srCardList = new ArrayList<SRCard>();
		
		SoapObject soCard;
		SRCard srCard;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soCard = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soCard.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srCard = new SRCard();
				srCard.set_state(state);
				srCard.set_channel(CheckProperty(soCard.getProperty(CHANNEL).toString()));
				srCard.set_customerNo(CheckProperty(soCard.getProperty(CUSTOMER_NO).toString()));
				srCard.set_date(CheckProperty(soCard.getProperty(DATE).toString()));
				srCard.set_name(CheckProperty(soCard.getProperty(NAME).toString()));
				srCard.set_birthYear(CheckProperty(soCard.getProperty(BIRTH_YEAR).toString()));
				srCard.set_age(CheckProperty(soCard.getProperty(AGE).toString()));
				srCard.set_price(CheckProperty(soCard.getProperty(PRICE).toString()));
				srCard.set_currency(CheckProperty(soCard.getProperty(CURRENCY).toString()));
				srCard.set_cardType(CheckProperty(soCard.getProperty(CARD_TYPE).toString()));
				srCard.set_cardTypeId(CheckProperty(soCard.getProperty(CARD_TYPE_ID).toString()));
				
				srCardList.add(srCard);			
			}		
		}
		
		//Örneğin "SRCard" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRCard srCardArray[] = new SRCard[0];
		srCardArray = srCardList.toArray(srCardArray);
		
		return srCardArray;		
	}
	
	/**
	 * Only rec_Id goes through CheckProperty; the other fields are stored as returned, so an empty
	 * element keeps its raw text.
	 */
	private SRCardType[] get_cardTypeArray(SoapObject so)
	{
		String STATE = "state";
		String REC_ID = "rec_Id";
		String EXPLANATION = "explanation";
		String PRICE = "price";
		String CURRENCY = "currency";
		String MIN_AGE = "minAge";
		String MAX_AGE = "maxAge";
		String MIN_TICKET_COUNT = "minTicketCount";
		String MAX_TICKET_COUNT = "maxTicketCount";
		String SALES_START_DATE = "salesStartDate";
		String SALES_END_DATE = "salesEndDate";
		String STATUS = "status";
		String INS_USER_ID = "insUserId";
		String INS_DT = "insDT";
		String EDIT_USER_ID = "editUserId";
		String EDIT_DT = "editDT";
		String ENTRY_LIMIT = "entryLimit";
		String MIN_CARD_COUNT = "minCardCount";
		String MAX_CARD_COUNT = "maxCardCount";
		
		List<SRCardType> srCardTypeList = new ArrayList<SRCardType>();
		
		SoapObject soCardType;
		SRCardType srCardType;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soCardType = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soCardType.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srCardType = new SRCardType();
				srCardType.set_state(state);
				srCardType.set_rec_Id(CheckProperty(soCardType.getProperty(REC_ID).toString()));
				// These fourteen reads are outside any inner try, so a missing one drops the whole
				// card type array.
				srCardType.set_explanation(soCardType.getProperty(EXPLANATION).toString());
				srCardType.set_price(soCardType.getProperty(PRICE).toString());
				srCardType.set_currency(soCardType.getProperty(CURRENCY).toString());
				srCardType.set_minAge(soCardType.getProperty(MIN_AGE).toString());
				srCardType.set_maxAge(soCardType.getProperty(MAX_AGE).toString());
				srCardType.set_minTicketCount(soCardType.getProperty(MIN_TICKET_COUNT).toString());
				srCardType.set_maxTicketCount(soCardType.getProperty(MAX_TICKET_COUNT).toString());
				srCardType.set_salesStartDate(soCardType.getProperty(SALES_START_DATE).toString());
				srCardType.set_salesEndDate(soCardType.getProperty(SALES_END_DATE).toString());
				srCardType.set_status(soCardType.getProperty(STATUS).toString());
				srCardType.set_insUserId(soCardType.getProperty(INS_USER_ID).toString());
				srCardType.set_insDT(soCardType.getProperty(INS_DT).toString());
				srCardType.set_editUserId(soCardType.getProperty(EDIT_USER_ID).toString());
				srCardType.set_editDT(soCardType.getProperty(EDIT_DT).toString());
				
				// missing fields fall back to "0"
				try {
					srCardType.set_entryLimit(soCardType.getProperty(ENTRY_LIMIT).toString());
					srCardType.set_minCardCount(soCardType.getProperty(MIN_CARD_COUNT).toString());
					srCardType.set_maxCardCount(soCardType.getProperty(MAX_CARD_COUNT).toString());
				} catch (Exception e) {
					srCardType.set_entryLimit("0");
					srCardType.set_minCardCount("0");
					srCardType.set_maxCardCount("0");
				}
				
				
				srCardTypeList.add(srCardType);			
			}		
		}
		
		//Örneğin "SRCardType" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRCardType srCardTypeArray[] = new SRCardType[0];
		srCardTypeArray = srCardTypeList.toArray(srCardTypeArray);
		
		return srCardTypeArray;		
	}
	
	/**
	 * Keeps countries whose state equals STATE_TRUE, with the id cleaned and the name as returned.
	 */
	private SRCountry[] get_countryArray(SoapObject so)
	{
		String STATE = "state";
		String COUNTRY_ID = "countryId";
		String COUNTRY_NAME = "countryName";
		
		List<SRCountry> srCountryList = new ArrayList<SRCountry>();
		
		SoapObject soCountry;
		SRCountry srCountry;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soCountry = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soCountry.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srCountry = new SRCountry();
				srCountry.set_state(state);
				srCountry.set_countryId(CheckProperty(soCountry.getProperty(COUNTRY_ID).toString()));
				// The name skips CheckProperty, so an empty element is stored with its raw text.
				srCountry.set_countryName(soCountry.getProperty(COUNTRY_NAME).toString());
				
				srCountryList.add(srCountry);			
			}		
		}
		
		//Örneğin "SRCountry" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRCountry srCountryArray[] = new SRCountry[0];
		srCountryArray = srCountryList.toArray(srCountryArray);
		
		return srCountryArray;		
	}
	
	/**
	 * Same shape as get_countryArray, for cities.
	 */
	private SRCity[] get_cityArray(SoapObject so)
	{
		String STATE = "state";
		String CITY_ID = "cityId";
		String CITY_NAME = "cityName";
		
		List<SRCity> srCityList = new ArrayList<SRCity>();
		
		SoapObject soCity;
		SRCity srCity;

		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soCity = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soCity.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srCity = new SRCity();
				srCity.set_state(state);
				srCity.set_cityId(CheckProperty(soCity.getProperty(CITY_ID).toString()));
				// As with country names, the city name is stored without CheckProperty.
				srCity.set_cityName(soCity.getProperty(CITY_NAME).toString());
				
				srCityList.add(srCity);			
			}		
		}
		
		//Örneğin "SRCity" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRCity srCityArray[] = new SRCity[0];
		srCityArray = srCityList.toArray(srCityArray);
		
		return srCityArray;		
	}
	
	/**
	 * Same shape as get_countryArray, for districts.
	 */
	private SRDistrict[] get_districtArray(SoapObject so)
	{
		String STATE = "state";
		String DISTRICT_ID = "districtId";
		String DISTRICT_NAME = "districtName";
		
		List<SRDistrict> srDistrictList = new ArrayList<SRDistrict>();
		
		SoapObject soDistrict;
		SRDistrict srDistrict;
		
		int state;
		int property_count = so.getPropertyCount();
		
		for(int i = 0; i < property_count; i++){
			
			soDistrict = (SoapObject)so.getProperty(i);
			
			state = Integer.valueOf(soDistrict.getProperty(STATE).toString());
			
			if(state == ServiceCode.STATE_TRUE){
				
				srDistrict = new SRDistrict();
				srDistrict.set_state(state);
				srDistrict.set_districtId(CheckProperty(soDistrict.getProperty(DISTRICT_ID).toString()));
				// The district name is also stored without CheckProperty.
				srDistrict.set_districtName(soDistrict.getProperty(DISTRICT_NAME).toString());
				
				srDistrictList.add(srDistrict);			
			}		
		}
		
		//Örneğin "SRDistrict" sınıfına bir dizi tanımlanmıştı direk seçtiğimiz sınıftan bir dizi tanımlıyoruz.
		SRDistrict srDistrictArray[] = new SRDistrict[0];
		srDistrictArray = srDistrictList.toArray(srDistrictArray);
		
		return srDistrictArray;		
	}
	
	/**
	 * getSoapResult reads the response through this getter once per call.
	 */
	public SoapObject get_soap_object() {
		return _soap_object;
	}

	/**
	 * Replacing the response lets the same parser and Context handle another call's result.
	 */
	public void set_soap_object(SoapObject _soap_object) {
		this._soap_object = _soap_object;
	}
	
	/**
	 * Supplies the Context that getSoapResult passes to DBHandler.
	 */
	public Context get_context() {
		return _context;
	}

	/**
	 * Must be set before getSoapResult if the session code is to be saved; without it the database
	 * step throws and is swallowed.
	 */
	public void set_context(Context _context) {
		this._context = _context;
	}
}
