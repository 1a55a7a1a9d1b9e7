package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import classes.CustomDialog;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;
import standin.ServiceStandIn;

public class StartTest extends AppTest {

	@Test
	public void freshStartGetsSessionAndOpensMenu() throws Exception {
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
	}
}
