/*
 * Fills three text views from the last program-parameter row in the local database: the changed
 * date (converted from its long form by DateHandler), the surname and the PNR. Every way out
 * starts another screen and finishes this one. Closing and the back key go to SplashScreen, and
 * the query button goes to SatilanBiletArama. Each passes this screen's name as PAGE_NAME. The log
 * records the start, with the page that opened the screen, and each exit.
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

import classes.DateHandler;

import service.connection.LogWriter;

import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

/**
 * Shows the new date, surname and PNR of a sold ticket whose date was changed.
 */
public class SatilanBiletSonuc extends Activity {

	Context context = this;
	TextView tv_sbs_tarih, tv_sbs_soyad, tv_sbs_onayKodu;
	Button btn_sbs_kapat, btn_sbs_bilet_sorgula;
	/**
	 * Built during field initialisation, with the activity as its context, before onCreate runs.
	 */
	DBHandler dbHandler = new DBHandler(context);
	DateHandler dateHandler = new DateHandler(context);
	
	String CURRENT_PAGE_NAME = "SATILAN_BILET_SONUC";
	String REQUEST_PAGE_NAME = "";
	
	@Override
	public 	void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satilan_bilet_sonuc);
		
		tv_sbs_tarih = (TextView) findViewById(R.id.tv_sbs_tarih);
		tv_sbs_soyad = (TextView) findViewById(R.id.tv_sbs_soyad);
		tv_sbs_onayKodu = (TextView) findViewById(R.id.tv_sbs_onayKodu);
		
		Intent intent = getIntent();
		// This is null when the caller sent no PAGE_NAME; the value is only written into the start
		// log.
		REQUEST_PAGE_NAME = intent.getStringExtra("PAGE_NAME");
		
		// Without an SMS the first description block is collapsed, as in BiletSonuc.
		if (intent.getBooleanExtra("isSend", false) == false){
			RelativeLayout rl_sbs_desc_1_container = (RelativeLayout) findViewById(R.id.rl_sbs_desc_1_container);
			// A height of 0 hides the block. The new params carry only the BELOW rule, so any
			// other rule the layout gave this container is dropped.
			RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
			rl_param.addRule(RelativeLayout.BELOW, R.id.img_sbs);
			rl_sbs_desc_1_container.setLayoutParams(rl_param);
		}
		
		DBProgramParam pp = dbHandler.getLastProgramParam();
		tv_sbs_tarih.setText(dateHandler.ConvertLongDateString(pp.get_sba_diffDate()));
		tv_sbs_soyad.setText(pp.get_sba_lastname());
		tv_sbs_onayKodu.setText(pp.get_sba_pnr());
		
		btn_sbs_kapat = (Button) findViewById(R.id.btn_sbs_kapat);
		btn_sbs_kapat.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) 
		    {
		    	// Going through onBackPressed lets closing and the back key share one log entry
		    	// and one target screen.
		    	onBackPressed();
		    }
		});
		
		btn_sbs_bilet_sorgula = (Button) findViewById(R.id.btn_sbs_bilet_sorgula);
		btn_sbs_bilet_sorgula.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) 
		    {
				LogWriter.SetLog(context, "SBSonuc", "1", "<Activity>Activity Sonlandırılıyor.(Bilet Sorgula Butonu - SatilanBiletArama)</Activity>");
				Intent intent = new Intent(SatilanBiletSonuc.this, SatilanBiletArama.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
		    }
		});
		
		LogWriter.SetLog(context, "SBSonuc", "1", "<Activity>Activity Başlatılıyor.</Activity><RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");
	}
	
	@Override
	public void onBackPressed() 
	{
		LogWriter.SetLog(context, "SBSonuc", "1", "<Activity>Activity Sonlandırılıyor.(Kapat - SplashScreen)</Activity>");
		Intent intent = new Intent(this, SplashScreen.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}
}
