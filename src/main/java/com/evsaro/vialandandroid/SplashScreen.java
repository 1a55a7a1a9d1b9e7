/*
 * Startup screen that waits one second, clears the cached package, ticket and guest-ticket rows,
 * and creates or refreshes the program-parameter record with the installed version. It then asks
 * the service to create a session. A background thread posts a Message to a Handler bound to the
 * main thread, so the database work and the service call start on the UI thread. The service reply
 * comes back through onTaskComplete. It either stores the session number and opens Menu, or shows
 * one of three dialogs. The failed-session dialog can resend the same request, whose reply again
 * lands in onTaskComplete.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import classes.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogService;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRSession;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBBilet;
import sqlite.database.DBBiletMisafir;
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

/**
 * Implements the listener so that each AsyncServiceCall built with this activity reports its reply
 * to onTaskComplete.
 */
public class SplashScreen  extends Activity implements AsyncServiceCallListener {
	/**
	 * Thread that waits briefly before the startup work and session request
	 */
	private Thread mMainThread;

	/**
	 * Set in onDestroy and checked by the handler, so no cleanup or session request runs if the
	 * activity is destroyed during the one-second delay; both run on the main thread.
	 */
	private boolean mDestroyed = false;

	/**
	 * Aliases of this, so the anonymous handler and click listeners can pass the activity without
	 * writing SplashScreen.this.
	 */
	Context context = this;
	SplashScreen splashScreen = this;
	/**
	 * Field-level handler used by the startup work; onTaskComplete and the retry path each build
	 * their own local DBHandler.
	 */
	DBHandler db = new DBHandler(this);
	
	/**
	 * Sent to Menu as the PAGE_NAME extra so the next screen can tell where it was opened from.
	 */
	String CURRENT_PAGE_NAME = "SPLASH_SCREEN";
	/**
	 * Filled from the incoming PAGE_NAME extra and used only in the startup log entry.
	 */
	String REQUEST_PAGE_NAME = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The log service is started here; only the decline path of appSessinNotFoundAlert stops
		// it before killing the process.
		startService(new Intent(this, LogService.class));

		//INCOME PAGE NAME INFO
		try {
			Intent myIntent = getIntent();
			// getExtras() returns null when the activity is launched without extras, for example
			// from the launcher; the resulting exception is caught below and leaves the name
			// empty.
			if(myIntent.getExtras().getString("PAGE_NAME")!=null){
				REQUEST_PAGE_NAME = myIntent.getExtras().getString("PAGE_NAME");
			} else {
				REQUEST_PAGE_NAME = "";
			}
		}catch(Exception e){
			REQUEST_PAGE_NAME = "";
		}
		
		
		// One Message instance, filled and sent once by the delay thread.
		final Message msg = new Message();

		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// arg1 == 1 is the marker set by the delay thread; any other message is ignored
				// and the callback returns false.
				if (msg.arg1 == 1 && !mDestroyed) {
					
					//SPLASH SCREEN ILK ACILISTA PROGRAM ALANLARININ TEMIZLEME YERI
					try{
					
							// Each table is cleared by fetching all its rows and passing that list
							// back for deletion; the count check skips the fetch when the table is
							// already empty.
							int paketCount = db.GetPaketCount();
							if (paketCount>0)
							{
								List<DBPaket> paketList = db.GetPaketList();
								db.DeletePaketList(paketList);
							}
							
							int biletCount = db.GetBiletCount();
							if (biletCount>0)
							{
								List<DBBilet> biletList = db.GetBiletList();
								db.DeleteBiletList(biletList);
							}

							int biletMisafirCount = db.GetBiletMisafirCount();
							if (biletMisafirCount>0)
							{
								List<DBBiletMisafir> biletMisafirList = db.GetBiletMisafirList();
								db.DeleteBiletMisafirList(biletMisafirList);
							}
							
							int count = db.getProgramParamCount();
							// First run inserts a default record with user uid "0" and sepet count
							// "1". Later runs keep the stored user uid and name but reset the
							// session number to "0", clear the session code and set sepet count to
							// "0". For example, a stored uid "42" stays "42" while its session
							// number becomes "0".
							if (count==0)
							{
								String version_name = "";
								String version_code = "";
								PackageInfo pInfo;
								try {
									pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
									version_name = pInfo.versionName;
									version_code = String.valueOf(pInfo.versionCode);
								} catch (PackageManager.NameNotFoundException e) {/*NONE*/}
								
								DBProgramParam p = new DBProgramParam();
								p.set_user_uid("0");
								p.set_user_name("");
								p.set_session_nbr("0");
								p.set_channel_cd("ANDROID");
								p.set_ip_address("");
								p.set_version_code(version_code);
								p.set_version_name(version_name);
								p.set_session_code("");
								p.set_sepet_count("1");
								
								db.addProgramParam(p);
							}
							else
							{
								String version_name = "";
								String version_code = "";
								PackageInfo pInfo;
								try {
									pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
									version_name = pInfo.versionName;
									version_code = String.valueOf(pInfo.versionCode);
								} catch (PackageManager.NameNotFoundException e) {/*NONE*/}
								
								DBProgramParam p = db.getLastProgramParam();
								p.set_session_nbr("0");
								p.set_channel_cd("ANDROID");
								p.set_ip_address("");
								p.set_version_code(version_code);
								p.set_version_name(version_name);
								p.set_session_code("");
								p.set_sepet_count("0");
								
								db.updateProgramParam(p);
							}
						
					}catch (Exception e){/*NONE*/}
					
					String logSTR = "<Activity>Activity Başlatıldı.</Activity>"+
									"<RequestPage>"+REQUEST_PAGE_NAME+"</RequestPage>";
					LogWriter.SetLog(context, "SScreen", "1", logSTR);
					
					//SERVISE CAGRI NOKTASI
					try
					{
						// Reads the record written just above, so the request carries the stored
						// user uid ("0" on first run) and the ip address that was just set to an
						// empty string.
						DBProgramParam p = db.getLastProgramParam();
						
						String method_name = ServiceCode.CREATE_SESSION;
						AsyncServiceCall call = new AsyncServiceCall(context, splashScreen);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter("userUid",p.get_user_uid()));
						serviceParameterList.add(new ServiceParameter("statusCd","sACTV"));
						serviceParameterList.add(new ServiceParameter("ticket",""));/*BUNA İHTİYAÇ YOK SURDUGU GIBI GONDERIYORUZ*/
						serviceParameterList.add(new ServiceParameter("ipAdress",p.get_ip_address()));
						ServiceParamTransporter spt = new ServiceParamTransporter(method_name, serviceParameterList);
						// The call runs asynchronously and its result arrives later in
						// onTaskComplete; the request log below is written right after it is
						// issued.
						call.execute(spt);
						
						//LOG KAYDI
						String methodNODE = "<MethodName>"+ServiceCode.CREATE_SESSION+"</MethodName>";								
						String userNODE = "<ParamInfo><ParamName>userUid</ParamName><ParamValue>"+p.get_user_uid()+"</ParamValue></ParamInfo>";
						String ipNODE = "<ParamInfo><ParamName>ipAdress</ParamName><ParamValue>"+p.get_ip_address()+"</ParamValue></ParamInfo>";
						logSTR = "<ServiceRequest>"+
								 "<Description>Activity ilk kez açıldıktan sonra session alınıyor.</Description>"+methodNODE+
								 "<CallType>1</CallType>"+
								 userNODE+
								 "<ParamInfo><ParamName>statusCd</ParamName><ParamValue>sACTV</ParamValue></ParamInfo>"+
								 "<ParamInfo><ParamName>ticket</ParamName><ParamValue></ParamValue></ParamInfo>"+
								 ipNODE+
								 "</ServiceRequest>";
						LogWriter.SetLog(context, "SScreen", "1", logSTR);
					}catch(Exception e){
						appSessinNotFoundAlert();
					}
				}
				return false;
			}
		});

		mMainThread = new Thread() {
			@Override
			public void run() {
				try {
					// wait() must hold the monitor of the object it is called on, hence the
					// synchronized block on the thread itself. An interruption is swallowed and
					// the message is still sent.
					synchronized (this) {
						// Wait given period of time
						wait(1000);
					}
				} catch (Exception ex) {
					/*NONE*/
				}
				msg.arg1 = 1;
				// Hands control back to the main thread, where the callback above does the actual
				// work.
				handler.sendMessage(msg);
			}
		};

		mMainThread.start();
	}

	@Override
	protected void onDestroy() {
		// Set before the superclass teardown so a message still pending in the handler sees the
		// flag.
		mDestroyed = true;
		super.onDestroy();
	}

	@Override
	public void onTaskComplete(final ReturnPackage returnPackage) 
	{
		// Every reply is logged first, with its result value passed as the log level string,
		// before it is dispatched.
		String methodNODE = "<MethodName>"+returnPackage.get_methodName()+"</MethodName>";								
		String callNODE = "<CallType>"+returnPackage.get_call_type()+"</CallType>";								
		String rpNODE = "<ResultInfo><Result>"+returnPackage.get_result()+"</Result>"+
						"<Description>"+returnPackage.get_description()+"</Description></ResultInfo>";
		String SR_logSTR = "<ServiceResult>"+methodNODE+callNODE+rpNODE+"</ServiceResult>";
		LogWriter.SetLog(context, "SScreen", String.valueOf(returnPackage.get_result()), SR_logSTR);

		// Only session-creation replies are acted on; any other method name is just logged.
		if (returnPackage.get_methodName().equals(ServiceCode.CREATE_SESSION))
		{	
			if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE)
			{
				SRSession[] sessionArray = returnPackage.get_sessionArray();
				boolean isSessionOK = false;
				int currVersionCode = GetVersionCode();

				// The session is accepted if any element has a version code no greater than the
				// installed one and an isAlive above 0. With installed code 12, elements (version
				// 10, alive 1) and (15, 1) pass through the first. With only (15, 1), versionAlert
				// is shown.
				for (SRSession srSession : sessionArray) 
				{
					int versioncode = Integer.valueOf(srSession.get_version_code());
					
					
					//MEVCUT VERSION KOD SESSIONDAKINDEN BUYUK VEYA ESITSE VE isAlive > 0 ISE SESSION GECERLI
					if (currVersionCode >= versioncode)
					{
						if (Integer.valueOf(srSession.get_isAlive())>0)
							isSessionOK = true;
					}
				}

				//ÖCELIKLE ULAIM SISTEMININ KONTROLÜ YAPILIYOR.
				if (sessionArray[0].get_session_id().equals("-999"))
				{
					String title = getResources().getString(R.string.str_ad_session_bakim_title);//TITLE
					String message = getResources().getString(R.string.str_ad_session_bakim_message);//MESAJ
					ShowCustomDialog(title, message);
				}
				else
				{
					if (isSessionOK)
					{
						// The first element's id is stored even when a different element passed
						// the version check.
						String session_id = sessionArray[0].get_session_id();

						// A new local handler shadows the field db for this update.
						DBHandler db = new DBHandler(context);
						DBProgramParam p = db.getLastProgramParam();
						p.set_session_nbr(session_id);
						db.updateProgramParam(p);

						Intent myIntent = new Intent(this, Menu.class);
						myIntent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);//NEW PAGE REQUEST VALUE
						startActivity(myIntent);

						// finish() keeps Back in Menu from returning here; it only schedules
						// teardown, so the log line after it still runs.
						finish();

						String logSTR = "<Activity>Activity Sonlandırılıyor.</Activity>";
						LogWriter.SetLog(context, "SScreen", "1", logSTR);						
					}
					else
					{
						versionAlert();							
					}
				}
			}
			else
			{
				appSessinNotFoundAlert();						
			}
		}
	}

	/**
	 * Returns the installed versionCode, or 0 when the lookup fails. With 0, the session check
	 * above passes only for session versions of 0 or less.
	 */
	private int GetVersionCode()
	{
		String version_code = "";
		boolean packageState = false;
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version_code = String.valueOf(pInfo.versionCode);
			packageState = true;
		} catch (PackageManager.NameNotFoundException e) {/*NONE*/}
		int versionCode = 0;
		if (packageState) {
			versionCode = Integer.valueOf(version_code);
		}
		return versionCode;
	}
	
	
	/*****************************************
	 * MININ VERSIN ALERT TANIMLAMASI.
	 ****************************************/
	public void versionAlert() {

		String title = getResources().getString(R.string.str_ad_version_update_title);//TITLE
		String message = getResources().getString(R.string.str_ad_version_update_message);//MESAJ

		final CustomDialog customDialog = new CustomDialog(this,CustomDialog.CONFIRMATION_DIALOG,120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		// Each button is configured only if the dialog exposes it as non-null.
		if (customDialog.btn_yes != null) 
		{
			customDialog.btn_yes.setText(getResources().getString(R.string.str_yes));
			customDialog.btn_yes.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (customDialog.isShowing()) 
					{
						customDialog.dismiss();
					}
					
					//GOOGLE PLAY SAYFASI ACILACAK
					String logSTR = "<Activity>Uygulama sonlandırılıyor.(Upgrade App Version)</Activity>";
					LogWriter.SetLog(context, "SScreen", "1", logSTR);
					
					// Yes opens this package's Google Play listing through ACTION_VIEW and then
					// closes the splash screen.
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evsaro.vialandandroid"));
					startActivity(myWebLink);
					finish();
				}
			});
		}

		if (customDialog.btn_no != null) 
		{
			customDialog.btn_no.setText(getResources().getString(R.string.str_no));
			customDialog.btn_no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}

					String logSTR = "<Activity>Version arttırmak istemedi ve uygulama sonlandırılıyor.</Activity>";
					LogWriter.SetLog(context, "SScreen", "1", logSTR);
					// No sends the user to the home screen, finishes, and kills the process so the
					// app does not stay resident.
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(startMain);
					
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
	}
	
	/*********************************************************************************************
	 * SISTEME BAGLANILIRKEN SESSION OLUSTURMA DURUMUNDA HATA OLUSMASI SONUCUNDA OLAN DURUM
	 *********************************************************************************************/
	public void appSessinNotFoundAlert() 
	{
		String title = 	getResources().getString(R.string.str_ad_session_not_create_title);//TITLE
		String message = 	getResources().getString(R.string.str_ad_session_not_create_message);//MESAJ
	
		final CustomDialog customDialog = new CustomDialog(this,CustomDialog.CONFIRMATION_DIALOG,120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
	
		if (customDialog.btn_yes != null) {
			customDialog.btn_yes.setText(getResources().getString(R.string.str_yes));
			customDialog.btn_yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
	
					try
					{
						// Builds the same request as the startup handler, with a different log
						// description. Any exception is ignored after the dialog has already been
						// dismissed.
						DBHandler db = new DBHandler(getApplicationContext());
						DBProgramParam p = db.getLastProgramParam();
						
						String method_name = ServiceCode.CREATE_SESSION;
						AsyncServiceCall call = new AsyncServiceCall(context, splashScreen);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter("userUid",p.get_user_uid()));
						serviceParameterList.add(new ServiceParameter("statusCd","sACTV"));
						serviceParameterList.add(new ServiceParameter("ticket",""));/*BUNA İHTİYAÇ YOK SURDUGU GIBI GONDERIYORUZ*/
						serviceParameterList.add(new ServiceParameter("ipAdress",p.get_ip_address()));
						ServiceParamTransporter spt = new ServiceParamTransporter(method_name, serviceParameterList);
						// The reply again goes to onTaskComplete, which may show this same dialog
						// again.
						call.execute(spt);
						
						//LOG KAYDI
						String methodNODE = "<MethodName>"+ServiceCode.CREATE_SESSION+"</MethodName>";								
						String userNODE = "<ParamInfo><ParamName>userUid</ParamName><ParamValue>"+p.get_user_uid()+"</ParamValue></ParamInfo>";
						String ipNODE = "<ParamInfo><ParamName>ipAdress</ParamName><ParamValue>"+p.get_ip_address()+"</ParamValue></ParamInfo>";
						String logSTR = "<ServiceRequest>"+
								 "<Description>Activity açılırken session alınamamış. Tekrar deneniyor.</Description>"+methodNODE+
								 "<CallType>1</CallType>"+
								 userNODE+
								 "<ParamInfo><ParamName>statusCd</ParamName><ParamValue>sACTV</ParamValue></ParamInfo>"+
								 "<ParamInfo><ParamName>ticket</ParamName><ParamValue></ParamValue></ParamInfo>"+
								 ipNODE+
								 "</ServiceRequest>";
						LogWriter.SetLog(context, "SScreen", "1", logSTR);
					}catch(Exception e){/*NONE*/}
				}
			});
		}
	
		if (customDialog.btn_no != null) {
			customDialog.btn_no.setText(getResources().getString(R.string.str_no));
			customDialog.btn_no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
					
					String logSTR = "<Activity>Session Alınamamış ve tekrar almak istemediği için uygulama sonlandırılıyor.</Activity>";
					LogWriter.SetLog(context, "SScreen", "1", logSTR);
					
					// Unlike the decline path in versionAlert, this one stops the log service
					// before going home and killing the process.
					stopService(new Intent(SplashScreen.this,LogService.class));
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(startMain);
					
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
	}

	/**
	 * Information dialog with a single OK button. It is used for the "-999" reply, and its OK ends
	 * the process with status 1 if the dialog is still showing.
	 */
	public void ShowCustomDialog(String title, String message)
	{
		final CustomDialog customDialog = new CustomDialog(this,CustomDialog.INFORMATION_DIALOG,100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null) {
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
						System.exit(1);
					}
				}
			});
		}
	}
}
