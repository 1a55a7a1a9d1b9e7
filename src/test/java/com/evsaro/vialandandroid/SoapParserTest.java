/*
 * Feeds hand-built ksoap2 reply trees to SoapParser and checks the ReturnPackage it returns and
 * the session code it leaves in DBHandler. The helpers build replies bottom-up. node wraps text in
 * a SoapPrimitive, object gathers properties into a SoapObject, array and city give named objects,
 * and parse puts the fields in a result object under a given name inside a body object. Tests that
 * check the stored session code first store their own with storeSessionCode.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.connection.*;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

/** The reply rules that every service call rests on: error codes, result codes, arrays and the session code. */
@RunWith(RobolectricTestRunner.class)
public class SoapParserTest {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void missingBodyWrongResultNameAndUnreadableResultGiveTheirCodes() {
		// A null reply gives the null-object code rather than an exception.
		assertEquals(ServiceCode.ANDROID_RP_SOAP_OBJECT_NULL_ERR_VALUE, new SoapParser(null, context).getSoapResult("GetCity").get_result());
		// For GetCity the result must be named GetCityResult. Any other name gives the method-name
		// error code.
		assertEquals(ServiceCode.ANDROID_RP_METHOD_NAME_ERR_VALUE, parse("GetCity", "OtherResult", node("result", "100")).get_result());
		// "abc" cannot be read as a number, so the parse-error code comes back with a description
		// starting with the parse-error text.
		ReturnPackage unreadable = parse("GetCity", "GetCityResult", node("result", "abc"), node("description", "x"));
		assertEquals(ServiceCode.ANDROID_RP_PARSE_ERR_VALUE, unreadable.get_result());
		assertTrue(unreadable.get_description().startsWith(ServiceCode.ANDROID_RP_PARSE_ERR_DESC));
	}

	@Test
	public void failedResultStopsParsingAndKeepsTheStoredSessionCode() {
		// Result 105 counts as a failure. The description is kept, cityArray stays null, and the
		// stored SC1 is not replaced by the reply's SC2.
		storeSessionCode("SC1");
		ReturnPackage rp = parse("GetCity", "GetCityResult", node("result", "105"), node("description", "yok"),
				node("sessionCode", "SC2"), array("cityArray", city("1", "34", "İSTANBUL")));
		assertEquals(105, rp.get_result());
		assertEquals("yok", rp.get_description());
		assertNull(rp.get_cityArray());
		assertEquals("SC1", new DBHandler(context).getLastProgramParam().get_session_code());
	}

	@Test
	public void successKeepsOnlyActiveItemsReadsEmptyAsBlankAndStoresTheSessionCode() {
		storeSessionCode("SC1");
		// An empty errorMsg object must read as the empty string.
		SoapObject durum = object(node("state", "1"), node("errorCode", "0"), prop("errorMsg", object()));
		// Only cities with state 1 are kept, so the array has two entries and İSTANBUL moves from
		// index 2 to 1. On result 100 the reply's session code replaces the stored one.
		ReturnPackage rp = parse("GetCity", "GetCityResult", node("result", "100"), node("description", "ok"),
				node("sessionCode", "SC2"), prop("durum", durum),
				array("cityArray", city("1", "6", "ANKARA"), city("0", "7", "ANTALYA"), city("1", "34", "İSTANBUL")));
		assertEquals(2, rp.get_cityArray().length);
		assertEquals("İSTANBUL", rp.get_cityArray()[1].get_cityName());
		assertEquals("", rp.get_durum().get_errorMsg());
		assertEquals("SC2", new DBHandler(context).getLastProgramParam().get_session_code());
	}

	// ---- reply trees, as the SOAP reader builds them

	ReturnPackage parse(String method, String resultName, PropertyInfo... fields) {
		// Puts the fields in an object named resultName, inside an outer object that serves as the
		// reply body getSoapResult reads.
		return new SoapParser(object(prop(resultName, object(fields))), context).getSoapResult(method);
	}

	@Test
	public void aPackageWithEveryArrayFilledSerializes() throws Exception {
		// Fills every nested object and array with one default instance, so writeObject throws
		// NotSerializableException if any of these types is not Serializable.
		ReturnPackage rp = new ReturnPackage();
		rp.set_durum(new SRDurum());
		rp.set_info(new SRInfo());
		rp.set_paketArray(new SRPaket[] { new SRPaket() });
		rp.set_biletArray(new SRBilet[] { new SRBilet() });
		rp.set_onbesArray(new SROnbes[] { new SROnbes() });
		rp.set_onbesDetayArray(new SROnbesDetay[] { new SROnbesDetay() });
		rp.set_sessionArray(new SRSession[] { new SRSession() });
		rp.set_disCodeArray(new SRDisCode[] { new SRDisCode() });
		rp.set_ticketTranArray(new SRTicketTran[] { new SRTicketTran() });
		rp.set_reNewTicketTranArray(new SRReNewTicketTran[] { new SRReNewTicketTran() });
		rp.set_ticketArray(new SRTicket[] { new SRTicket() });
		rp.set_cardArray(new SRCard[] { new SRCard() });
		rp.set_cardTypeArray(new SRCardType[] { new SRCardType() });
		rp.set_countryArray(new SRCountry[] { new SRCountry() });
		rp.set_cityArray(new SRCity[] { new SRCity() });
		rp.set_districtArray(new SRDistrict[] { new SRDistrict() });
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(rp);
	}

	void storeSessionCode(String code) {
		// Adds a program-param row with session number 1. The tests read it back through
		// getLastProgramParam, so this row must be the latest.
		DBProgramParam pp = new DBProgramParam();
		pp.set_session_nbr("1");
		pp.set_session_code(code);
		new DBHandler(context).addProgramParam(pp);
	}

	static PropertyInfo city(String state, String id, String name) {
		return prop("SRCity", object(node("state", state), node("cityId", id), node("cityName", name)));
	}

	static PropertyInfo array(String name, PropertyInfo... items) {
		return prop(name, object(items));
	}

	static PropertyInfo node(String name, String text) {
		// Every primitive shares one namespace and takes its element name from the property name.
		return prop(name, new SoapPrimitive("http://tempuri.org/", name, text));
	}

	static SoapObject object(PropertyInfo... properties) {
		// Every level of the tree uses anyType as its type name.
		SoapObject so = new SoapObject("http://tempuri.org/", "anyType");
		for (PropertyInfo pi : properties)
			so.addProperty(pi);
		return so;
	}

	static PropertyInfo prop(String name, Object value) {
		PropertyInfo pi = new PropertyInfo();
		pi.setName(name);
		pi.setValue(value);
		return pi;
	}
}
