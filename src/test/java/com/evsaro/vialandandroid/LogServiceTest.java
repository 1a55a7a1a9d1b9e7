package com.evsaro.vialandandroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.Robolectric;

import service.connection.LogService;
import service.connection.LogWriter;
import sqlite.database.DBActvLog;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class LogServiceTest extends AppTest {

	@Test
	public void sentRowsAreDeletedRefusedRowStaysAndSessionIsKeptAlive() throws Exception {
		Activity menu = next(launchApp());
		DBHandler db = new DBHandler(menu);
		for (DBActvLog row : db.getAllActvLogs())
			db.deleteActvLog(row);
		DBProgramParam pp = db.getLastProgramParam();
		String session = pp.get_session_nbr();
		LogWriter.SetLog(menu, "Menu", "1", "<Activity>gönderilir</Activity>");
		pp.set_session_nbr("424242");
		db.updateProgramParam(pp);
		LogWriter.SetLog(menu, "Menu", "1", "<Activity>reddedilir</Activity>");

		LogService logService = Robolectric.buildService(LogService.class).create().get();
		try {
			await(() -> service.log.size() == 1 && db.getActvLogCount() == 1 && !service.keepAlive.isEmpty());
			assertEquals("<Activity>gönderilir</Activity>", service.log.values().iterator().next().get("actv_log"));
			assertEquals(session, service.log.values().iterator().next().get("sessionId"));
			assertEquals("424242", service.keepAlive.get(0));
			Thread.sleep(5500);
			assertEquals(1, service.log.size());
			assertEquals("<Activity>reddedilir</Activity>", db.getFirstActvLog().get_actv_log());
		} finally {
			for (String name : new String[] { "logTimer", "sessionUpdateTimer" }) {
				Field timer = LogService.class.getDeclaredField(name);
				timer.setAccessible(true);
				((Timer) timer.get(logService)).cancel();
			}
		}
	}
}
