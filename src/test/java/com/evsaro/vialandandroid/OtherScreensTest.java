/*
 * Exercises screens and SOAP call paths outside the main flows, checking what reaches the test
 * service: its SMS outbox, stored baskets and sessions, and its log. The classes.WcfService test
 * sets namespace, method, action and URL through static setters, with the host taken from the
 * service.host system property. It builds the validation code with KeyFactory before calling. The
 * last test builds a second object of each service class before the first one calls, and checks
 * that each first object still sends its own SetLog call and parameter.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.evsaro.keylibrary.KeyFactory;

import service.connection.WcfLogService;
import service.connection.WcfSUService;
import sqlite.database.DBHandler;

/** The screens and calls that no flow reaches: Deneme, ServiceMethodTest, keylibrary Main, classes.WcfService, two service objects at once. */
public class OtherScreensTest extends AppTest {

	@Test
	public void denemeSendsItsSms() throws Exception {
		next(launchApp());
		Activity deneme = start(new Intent(RuntimeEnvironment.getApplication(), Deneme.class));
		click(deneme, R.id.button1);
		await(() -> service.flows.outbox.size() == 1);
		assertEquals("905550000001", service.flows.outbox.get(0).get("gsm"));
		assertEquals("123456", service.flows.outbox.get(0).get("pnr"));
		assertEquals("3", service.flows.outbox.get(0).get("option"));
	}

	@Test
	public void serviceMethodTestShowsWhatEachCallReturns() throws Exception {
		Activity menu = next(launchApp());
		String code = new DBHandler(menu).getLastProgramParam().get_session_code();
		Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), ServiceMethodTest.class));
		click(screen, R.id.btn_get_ticket_prices);
		// awaitCalls lets the screen's background call finish before the result text is read.
		// Every call on this screen must end in result code 100.
		awaitCalls();
		assertEquals("100", textOf(screen, R.id.tv_result));
		assertEquals(code, textOf(screen, R.id.tv_sessionCode));
		click(screen, R.id.btn_del_reservation_by_id);
		awaitCalls();
		assertEquals("100", textOf(screen, R.id.tv_result));
		click(screen, R.id.btn_ins_reservation);
		awaitCalls();
		assertEquals("100", textOf(screen, R.id.tv_result));
		// Inserting a reservation leaves exactly one item in the first basket the service holds.
		assertEquals(1, service.flows.baskets.values().iterator().next().size());

		click(screen, R.id.btn_get_session);
		awaitCalls();
		assertEquals("100", textOf(screen, R.id.tv_result));
		// GetSession adds a second session beside the one made at launch. The screen must show the
		// newest one, taken as the largest session key.
		assertEquals(2, service.sessions.size());
		long newest = service.sessions.keySet().stream().mapToLong(Long::longValue).max().getAsLong();
		assertEquals(String.valueOf(newest), textOf(screen, R.id.tv_sessionId));
		assertEquals(service.sessions.get(newest).code, textOf(screen, R.id.tv_sessionCode));
		assertNotEquals("", textOf(screen, R.id.tv_desc));
	}

	@Test
	public void keyLibraryMainShowsItsLayoutAndMenu() {
		// Builds Main on its own, without the app launch. The first child of its content view is a
		// layout whose first child must show hello_world.
		com.evsaro.keylibrary.Main main = Robolectric.buildActivity(com.evsaro.keylibrary.Main.class).setup().get();
		android.view.ViewGroup content = (android.view.ViewGroup) main.findViewById(android.R.id.content);
		android.widget.TextView text = (android.widget.TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(main.getString(R.string.hello_world), text.getText().toString());
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(main);
		// onCreateOptionsMenu must return true and put action_settings first into the RoboMenu.
		assertEquals(true, main.onCreateOptionsMenu(menu));
		assertEquals(main.getString(R.string.action_settings), menu.getItem(0).getTitle().toString());
	}

	@Test
	public void classesWcfServiceMakesOneRealCallAndReturnsNullAfterAFailedOne() {
		classes.WcfService.set_namespace("http://tempuri.org/");
		classes.WcfService.set_method_name("CreateSession");
		classes.WcfService.set_soap_action("http://tempuri.org/CreateSession");
		classes.WcfService.set_url("http://" + System.getProperty("service.host") + "/MobileService/Service.asmx");
		classes.WcfService wcf = new classes.WcfService("CreateSession");
		wcf.AddParameter("sessionId", 0L);
		wcf.AddParameter("channelCd", "ANDROID");
		// The validation code is the hash of the call key for session 0 and channel ANDROID, the
		// same values passed as sessionId and channelCd.
		wcf.AddParameter("validationCode", KeyFactory.GetHashValue(KeyFactory.GetCallKey(0, "ANDROID")));
		wcf.AddParameter("userUid", "0");
		wcf.AddParameter("statusCd", "sACTV");
		wcf.AddParameter("ticket", "");
		wcf.AddParameter("ipAdress", null);
		SoapObject result = (SoapObject) wcf.getSoapObject().getProperty("CreateSessionResult");
		assertEquals("100", result.getProperty("result").toString());
		assertEquals(service.sessions.values().iterator().next().code, result.getProperty("sessionCode").toString());
		// Once the service is stopped, the next call on the same object returns null instead of a
		// reply.
		service.stop();
		assertEquals(null, wcf.getSoapObject());
	}

	@Test
	public void eachServiceObjectSendsItsOwnMethodAndParameters() {
		service.connection.WcfService main = new service.connection.WcfService("SetLog");
		// The unused second object of each class checks that building another instance leaves the
		// first one's SetLog method and parameter in place.
		new service.connection.WcfService("UpdateSessionForDate");
		main.AddParameter("actv_log", "WcfService");
		main.getSoapObject();
		WcfSUService su = new WcfSUService("SetLog");
		new WcfSUService("UpdateSessionForDate");
		su.AddParameter("actv_log", "WcfSUService");
		su.getSoapObject();
		WcfLogService log = new WcfLogService("SetLog");
		new WcfLogService("UpdateSessionForDate");
		log.AddParameter("actv_log", "WcfLogService");
		log.getSoapObject();
		// Keeps only actv_log values starting with Wcf, so log rows from other sources are
		// ignored. The order must follow the three calls.
		assertEquals(java.util.Arrays.asList("WcfService", "WcfSUService", "WcfLogService"), service.log.values().stream()
				.map(row -> row.get("actv_log")).filter(row -> row != null && row.startsWith("Wcf")).collect(java.util.stream.Collectors.toList()));
	}
}
