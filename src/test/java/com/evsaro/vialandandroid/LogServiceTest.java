/*
 * Checks that launching the app starts LogService, that a running LogService moves the
 * activity-log rows from the local database into the test service's log, and that a row written
 * after the service stops stays in the database. The service is built from the captured start
 * intent, so its timers run in this JVM. The finally block cancels both timers whether or not the
 * assertions pass.
 */
package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import service.connection.LogService;
import service.connection.LogWriter;
import sqlite.database.DBHandler;

public class LogServiceTest extends AppTest {

	@Test
	public void aLaunchsRowsAreUploadedAndDeletedAndKeptWhileTheServiceIsDown() throws Exception {
		Activity menu = next(launchApp());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LogService.class.getName(), started.getComponent().getClassName());
		DBHandler db = new DBHandler(menu);
		int written = db.getActvLogCount();
		assertTrue(written >= 3);
		String session = db.getLastProgramParam().get_session_nbr();

		LogService logService = Robolectric.buildService(LogService.class, started).create().get();
		try {
			// Waits until every row written so far has reached the service and the local table is
			// empty. The timeout grows by five seconds per row plus ten, so three rows give 25000
			// ms.
			await(() -> service.log.size() == written && db.getActvLogCount() == 0, 5000 * written + 10000);
			// The first uploaded row carries session id "0", and some later row must carry the
			// session number stored in the database.
			assertEquals("0", service.log.values().iterator().next().get("sessionId"));
			assertTrue(service.log.values().stream().map(row -> row.get("sessionId")).anyMatch(session::equals));
			assertEquals(session, service.keepAlive.get(0));

			service.stop();
			LogWriter.SetLog(menu, "Menu", "1", "<Activity>bekler</Activity>");
			// With the service stopped, a new row is written and 5.5 seconds pass. The row must
			// still be first in the local table and the service's count unchanged, so nothing is
			// deleted while uploads fail.
			Thread.sleep(5500);
			assertEquals("<Activity>bekler</Activity>", db.getFirstActvLog().get_actv_log());
			assertEquals(written, service.log.size());
		} finally {
			// Reads the private Timer fields by their names. Renaming either field in LogService
			// makes this cleanup throw NoSuchFieldException.
			for (String name : new String[] { "logTimer", "sessionUpdateTimer" }) {
				Field timer = LogService.class.getDeclaredField(name);
				timer.setAccessible(true);
				((Timer) timer.get(logService)).cancel();
			}
		}
	}
}
