/*
 * Main menu screen with four buttons, each starting a different activity (ticket purchase,
 * sold-ticket search, season card, group ticket). Each button passes "MENU" as the PAGE_NAME extra
 * and then finishes this menu. On creation the screen reads the PAGE_NAME extra it was started
 * with and logs it. Pressing back shows a yes/no dialog; answering yes stops the log service and
 * ends the whole process.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import classes.CustomDialog;

import service.connection.LogService;
import service.connection.LogWriter;

import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class Menu extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		btn_menu_ticket_purchase=(Button) findViewById(R.id.btn_menu_ticket_purchase);
		btn_menu_ticket_purchased=(Button) findViewById(R.id.btn_menu_ticket_purchased);
		btn_menu_season_card=(Button) findViewById(R.id.btn_menu_season_card);
		btn_menu_group_ticket=(Button) findViewById(R.id.btn_menu_group_ticket);
		
		// The session code is read from the last stored program parameters, and any exception from
		// that database read is swallowed so the menu still opens.
		try {
			DBHandler dbHandler = new DBHandler(context);
			DBProgramParam dbProgramParam = dbHandler.getLastProgramParam();
			String session_code=dbProgramParam.get_session_code();
		} catch (Exception e) {
		}

		// getExtras() returns null when the intent carries no extras, and the resulting exception
		// is caught here, so REQUEST_PAGE_NAME falls back to "" in that case as well as when the
		// key is missing.
		try {
			Intent request_intent=getIntent();
			if (request_intent.getExtras().getString("PAGE_NAME") != null) {
				REQUEST_PAGE_NAME = request_intent.getExtras().getString("PAGE_NAME");
			} else {
				REQUEST_PAGE_NAME = "";
			}
		} catch (Exception e) {
			REQUEST_PAGE_NAME = "";
		}
		
		btn_menu_ticket_purchase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, IslemSecimBilet.class);
				intent.putExtra("PAGE_NAME", "MENU");
				startActivity(intent);
				// Finishing removes the menu from the back stack, so pressing back in the opened
				// screen does not come back here.
				menu.finish();
				LogWriter.SetLog(context, "Menu", "1","<Activity>Activity Sonlandırılıyor.</Activity>");
			}
		});
		
		btn_menu_ticket_purchased.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, SatilanBiletArama.class);
				intent.putExtra("PAGE_NAME", "MENU");
				startActivity(intent);
				menu.finish();
				LogWriter.SetLog(context, "Menu", "1","<Activity>Activity Sonlandırılıyor.</Activity>");
			}
		});
		
		btn_menu_season_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, IslemSecimSezonKart.class);
				intent.putExtra("PAGE_NAME", "MENU");
				startActivity(intent);
				menu.finish();
			}
		});
		
		btn_menu_group_ticket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this, IslemSecimGrupBilet.class);
				intent.putExtra("PAGE_NAME", "MENU");
				startActivity(intent);
				menu.finish();
				LogWriter.SetLog(context, "Menu", "1","<Activity>Activity Sonlandırılıyor.</Activity>");
			}
		});
		
		// The start entry records which page asked for the menu, for example
		// "<RequestPage></RequestPage>" when no PAGE_NAME was supplied.
		LogWriter.SetLog(context,"Menu","1","<Activity>Activity Başlatıldı.</Activity>"+"<RequestPage>"+REQUEST_PAGE_NAME+"</RequestPage>");
	}
	
	@Override
	public void onBackPressed() {
		String title=getResources().getString(R.string.str_ad_appclosing_title);
		String message=getResources().getString(R.string.str_ad_appclosing_message);
		final CustomDialog customDialog=new CustomDialog(context,CustomDialog.CONFIRMATION_DIALOG,100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		// Each button is wired only if the dialog created it, so a missing yes or no button is
		// simply skipped.
		if (customDialog.btn_yes != null) {
			customDialog.btn_yes.setText(getResources().getString(R.string.str_yes));
			customDialog.btn_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(customDialog.isShowing()) {
						customDialog.dismiss();
					}
					// The log entry is written before LogService is stopped. The home intent then
					// sends the user to the launcher, and killing the process ends the app even if
					// other activities are still alive.
					LogWriter.SetLog(context,"Menu","1","<Activity>Uygulama sonlandırılıyor.</Activity>");
					stopService(new Intent(Menu.this, LogService.class));
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
		
		if (customDialog.btn_no != null) {
			customDialog.btn_no.setText(getResources().getString(R.string.str_no));
			customDialog.btn_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				// Answering no only closes the dialog, and the menu stays open.
				if(customDialog.isShowing()) {
					customDialog.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Both fields refer to this activity, so the anonymous listeners can use it as a context and
	 * call finish on it.
	 */
	Context context=this;	
	Menu menu=this;

	Button btn_menu_ticket_purchase;
	Button btn_menu_ticket_purchased;
	Button btn_menu_season_card;
	Button btn_menu_group_ticket;
	
	String CURRENT_PAGE_NAME="SPLASH_SCREEN";
	String REQUEST_PAGE_NAME="";
}
