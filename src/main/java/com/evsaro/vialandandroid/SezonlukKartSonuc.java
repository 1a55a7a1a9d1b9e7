/*
 * Shows the result screen of the season card flow: it displays the PNR from the last stored
 * program parameters, may collapse a description block, and logs its start and exit. The close
 * button and the back key both open SplashScreen, tagged with this page's name, and finish this
 * activity, so the user cannot return here.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import service.connection.LogWriter;

import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class SezonlukKartSonuc extends Activity {
	TextView tv_bso_pnr;
	Context context = this;
	Button btn_bso_kapat;
	/**
	 * This is created at construction with context, which is this activity.
	 */
	DBHandler dbHandler = new DBHandler(context);
	String LOG_PAGE_NAME = "SKSonuc";
	String CURRENT_PAGE_NAME = "SEZONLUK_KART_SONUC";
	String REQUEST_PAGE_NAME = "";
	
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.sezonluk_kart_sonuc);
	    tv_bso_pnr = (TextView)findViewById(R.id.tv_bso_pnr);
	    
	    Intent intent = getIntent();
		// Bundle.getBoolean returns false when the key is absent, so a missing flag also collapses
		// the description block.
		boolean isSend = intent.getExtras().getBoolean("isSend");
		// This is the caller's page name, written into the start log; it stays empty when not
		// supplied.
		String requestPageName = intent.getStringExtra("PAGE_NAME");
		if (requestPageName != null){
			REQUEST_PAGE_NAME = requestPageName;
		}
		if (!isSend){
			RelativeLayout rl_bso_desc_1_container = (RelativeLayout)findViewById(R.id.rl_bso_desc_1_container);
			// A height of 0 with full width, anchored below img_bso, hides the first description
			// container while keeping it in the layout.
			RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
			rl_param.addRule(RelativeLayout.BELOW, R.id.img_bso);
			rl_bso_desc_1_container.setLayoutParams(rl_param);
		}
	    
	    DBProgramParam pp = dbHandler.getLastProgramParam();
		String pnr = pp.get_pnr();			
	    tv_bso_pnr.setText(pnr);
	    
	    // Writes back the same record that was read above.
	    dbHandler.updateProgramParam(pp);
		
	    btn_bso_kapat = (Button)findViewById(R.id.btn_bso_kapat);
		btn_bso_kapat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Kapat Butonu - SplashScreen)</Activity>");
				// Passes CURRENT_PAGE_NAME so SplashScreen knows which page sent it, and finish
				// removes this screen from the back stack.
				Intent intent = new Intent(SezonlukKartSonuc.this, SplashScreen.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		});
		
		// Logged last, after the views, the PNR and the close handler are set up.
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Başlatılıyor.</Activity><RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");		
	}
	
	@Override
	public void onBackPressed() {
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Back Pressed - SplashScreen)</Activity>");
		
		Intent intent = new Intent(this, SplashScreen.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}
}
