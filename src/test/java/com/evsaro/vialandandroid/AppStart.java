package com.evsaro.vialandandroid;

import android.app.Activity;

import org.junit.Test;

import sqlite.database.DBHandler;

/**
 * The start command (see README): the service stand-in on this machine, then the app from its
 * launcher until the session call has come back. Not part of the test run.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("service.host=" + System.getProperty("service.host"));
		Activity splash = launchApp();
		System.out.println("launched: " + splash.getClass().getSimpleName());
		Activity screen = next(splash);
		System.out.println("screen reached: " + screen.getClass().getSimpleName());
		System.out.println("session number: " + new DBHandler(screen).getLastProgramParam().get_session_nbr());
	}
}
