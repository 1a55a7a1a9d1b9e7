/*
 * Background service that drives two fixed-rate timers. Every 5 seconds, one row from the local
 * activity log table is sent with the SetLog SOAP call, and the row is deleted only after the
 * server returns a positive log id. Every 240 seconds, the last stored session number is sent to
 * UpdateSessionForDate. Both timers start in onCreate and are cancelled in onDestroy.
 */
package service.connection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

import sqlite.database.DBActvLog;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class LogService extends Service 
{
    private Timer logTimer;
    private Timer sessionUpdateTimer;
    
    DBHandler db = null;
    
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		logTimer = new Timer();
		sessionUpdateTimer = new Timer();
		startService(); 
	}

	private void startService() 
	{
		// A delay of 0 runs each task immediately. At one row per 5000 ms tick, a backlog of 60
		// rows takes about 5 minutes to drain.
		logTimer.scheduleAtFixedRate(new LogTask(), 0, 5000);
		sessionUpdateTimer.scheduleAtFixedRate(new SessionUpdateTask(), 0, 240000);
	}
	
	private class LogTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Reassigns the shared field with a fresh handler on every tick.
			db = new DBHandler(getApplicationContext());
			int logCount = db.getActvLogCount();
			
			if (logCount > 0)
			{
				DBActvLog actvLog = db.getFirstActvLog();
				long logId = SetLog(actvLog);
				
				// A failed send leaves the row in place, so the same first row is retried on the
				// next tick.
				if (logId > 0)
					db.deleteActvLog(actvLog);
			}
		}
	}
	
	private class SessionUpdateTask extends TimerTask
	{
		@Override
		public void run()
		{
			DBHandler db = new DBHandler(getApplicationContext());
			int pp_count = db.getProgramParamCount();
			
	   		if (pp_count > 0)
	   		{
				DBProgramParam pp = db.getLastProgramParam();
				String session_nbr = pp.get_session_nbr();
				int intValue = 0;
				
				try
				{
					WcfSUService wcf = new WcfSUService("UpdateSessionForDate");
					wcf.AddParameter("session_nbr", session_nbr);
					SoapObject so = wcf.getSoapObject();
					
					if (so != null)
					{
						SoapObject soResult = (SoapObject)so.getProperty("UpdateSessionForDateResult");
						// The returned value is only logged and nothing acts on it. Any parse or
						// network failure is logged as a warning and waits for the next run.
						intValue = Integer.valueOf(soResult.getProperty("intValue").toString());
						Log.i("VIALAND", "DB_SESSION_UPDATE, session_nbr : " + session_nbr + ", intValue : " + intValue);
					}
				}
				catch (Exception e)
				{
					Log.w("VIALAND", "DBSESSIONUPDATE, Exception Message : " + e.toString());
				}
	   		}
		}
	}
	
	public long SetLog(DBActvLog obj)
	{
		// Sent empty, because no validation code is computed for log calls.
		String validationCode = "";
		String session_nbr = "", channel_cd = "";
		String class_name = "LogService";
		
		long logId = -1;
		
		String user_uid = obj.get_user_uid();
		
		session_nbr = obj.get_session_nbr();
		channel_cd = obj.get_channel_cd();
		String error_cd = obj.get_error_cd();
		String trans_cd = obj.get_trans_cd();
		String trans_page_nbr = obj.get_trans_page_nbr();
		String actv_log = obj.get_actv_log();	
		String error_desc = obj.get_error_desc();
		String actv_time = obj.get_actv_time();
		String ipAddress = obj.get_ip_address();
		String cityCode = obj.get_city_code();

		try
		{
			WcfLogService wcf = new WcfLogService("SetLog");
			wcf.AddParameter("sessionId", session_nbr);
			wcf.AddParameter("channelCd", channel_cd);
			wcf.AddParameter("validationCode", validationCode);
			wcf.AddParameter("user_uid", user_uid);
			wcf.AddParameter("error_cd", error_cd);
			wcf.AddParameter("trans_cd", trans_cd);
			wcf.AddParameter("trans_page_nbr", trans_page_nbr);
			wcf.AddParameter("actv_log", actv_log);
			wcf.AddParameter("error_desc", error_desc);
			wcf.AddParameter("actv_time", actv_time);
			wcf.AddParameter("ipAddress", ipAddress);
			wcf.AddParameter("cityCode", cityCode);
			SoapObject so = wcf.getSoapObject();
			
			if (so != null)
			{
				SoapObject soResult = (SoapObject)so.getProperty("SetLogResult");
				int result = Integer.valueOf(soResult.getProperty("result").toString());
				// logId stays -1 unless the result equals the success code and longValue parses,
				// so callers treat anything not above 0 as failure.
				if (result == ServiceCode.PUBLIC_SUCCESS_VALUE)
					logId = Long.valueOf(soResult.getProperty("longValue").toString());
			}

			if (logId > 0)
				Log.i("ZARAKI", class_name + ", Activity Log Oluşturuldu. LogId : " + String.valueOf(logId));
		}
		catch (Exception e) 
		{
			logId = -1;
			Log.e("ZARAKI", class_name + ", Error Desc : " + e.toString());
		}
		
		return logId;
	}
	
    @Override
    public IBinder onBind(Intent arg) { return null; }
    
	@Override
	public void onDestroy()
	{
		logTimer.cancel();
		sessionUpdateTimer.cancel();
		super.onDestroy();
	}
}
