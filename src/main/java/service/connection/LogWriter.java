/*
 * Queues an activity log row in the local database, filling user, session, channel and address
 * from the last program parameter row. LogService later uploads and deletes these rows.
 */
package service.connection;

import android.content.Context;

import classes.DateHandler;

import sqlite.database.DBActvLog;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class LogWriter 
{
	public LogWriter() { }
	
	public static void SetLog(Context context, String trans_cd, String error_cd, String actv_log)
	{
		String user_uid = "";
		String session_nbr = "";
		String channel_cd = "";
		String trans_page_nbr = "00";
		String error_desc = "";
		String actv_time = "";
		String ip_address = "";
		String city_code = "";

		try
		{
			DBHandler db = new DBHandler(context);
			DBProgramParam pp = db.getLastProgramParam();
			
			user_uid = pp.get_user_uid();
			session_nbr = pp.get_session_nbr();
			channel_cd = pp.get_channel_cd();
			ip_address = pp.get_ip_address();
			// Fixed to "0", just as trans_page_nbr is fixed to "00" above.
			city_code = "0";
			actv_time = (new DateHandler(context)).getDateByFormat(3);
		}
		catch (Exception e) { }

		try
		{
			DBHandler db = new DBHandler(context);
			DBActvLog actvLog = new DBActvLog();
			
			actvLog.set_user_uid(user_uid);
			actvLog.set_session_nbr(session_nbr);
			actvLog.set_channel_cd(channel_cd);
			actvLog.set_error_cd(error_cd);
			actvLog.set_trans_cd(trans_cd);
			actvLog.set_trans_page_nbr(trans_page_nbr);
			actvLog.set_actv_log(actv_log);
			actvLog.set_error_desc(error_desc);
			actvLog.set_actv_time(actv_time);
			actvLog.set_ip_address(ip_address);
			actvLog.set_city_code(String.valueOf(city_code));
			
			db.addActvLog(actvLog);
		}
		catch (Exception e) { }
	}
}
