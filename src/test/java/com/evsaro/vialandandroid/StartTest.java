package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import classes.CustomDialog;
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;
import standin.ServiceStandIn;

public class StartTest extends AppTest {

	@Test
	public void startEmptiesBasketGetsSessionAndOpensMenu() throws Exception {
		// A package row is stored before launch so that start-up can be seen to empty the basket
		// table, with the count going from 1 to 0.
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
		DBPaket paket = new DBPaket();
		paket.set_reservationId("7");
		db.AddPaketList(java.util.Arrays.asList(paket));
		assertEquals(1, db.GetPaketCount());
		Activity splash = launchApp();
		assertTrue(splash instanceof SplashScreen);
		Activity menu = next(splash);
		assertTrue(menu instanceof Menu);
		assertTrue(splash.isFinishing());
		DBProgramParam pp = new DBHandler(menu).getLastProgramParam();
		assertEquals(1, service.sessions.size());
		ServiceStandIn.Session session = service.sessions.values().iterator().next();
		assertEquals(String.valueOf(session.id), pp.get_session_nbr());
		assertEquals(session.code, pp.get_session_code());
		assertEquals(0, db.GetPaketCount());
	}

	@Test
	public void unreachableServiceAsksAgainAndSucceedsOnceItAnswers() throws Exception {
		// With the service stopped no session can be created, so the splash screen shows the retry
		// dialog.
		service.stop();
		Activity splash = launchApp();
		CustomDialog dialog = awaitDialog();
		assertEquals(splash.getString(R.string.str_ad_session_not_create_title), dialog.tv_title.getText().toString());
		System.setProperty("service.host", service.start(0));
		dialog.btn_yes.performClick();
		assertTrue(next(splash) instanceof Menu);
	}

	@Test
	public void maintenanceSessionShowsMaintenanceDialog() throws Exception {
		service.maintenance = true;
		Activity splash = launchApp();
		CustomDialog dialog = awaitDialog();
		assertEquals(splash.getString(R.string.str_ad_session_bakim_title), dialog.tv_title.getText().toString());
		// The maintenance dialog must stop the flow, so no activity may have been started.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void newerSessionVersionAsksForUpdate() throws Exception {
		service.data.setProperty("session.version", "2");
		Activity splash = launchApp();
		CustomDialog dialog = awaitDialog();
		assertEquals(splash.getString(R.string.str_ad_version_update_title), dialog.tv_title.getText().toString());
		dialog.btn_yes.performClick();
		// Yes must start an ACTION_VIEW intent whose data URI is not empty.
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertFalse(store.getDataString().isEmpty());
	}
}
