/*
 * Shows the PNR held in the latest program parameter record and saves it, with the first guest's
 * surname, into that record's sba PNR and sba surname fields. When the isSend extra is false, the
 * first description container is collapsed to zero height. The close button and the back key open
 * SplashScreen, the query button opens SatilanBiletArama; each logs the exit, passes BILET_SONUC
 * as PAGE_NAME and finishes this activity. A start entry naming the calling page is logged last,
 * after the buttons are wired.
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

import java.util.List;

import service.connection.LogWriter;

import sqlite.database.DBBiletMisafir;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class BiletSonuc extends Activity {

	Context context = this;
	TextView tv_bso_pnr;
	Button btn_bso_kapat, btn_bso_bilet_sorgula;
	DBHandler dbHandler = new DBHandler(context);
	
	String CURRENT_PAGE_NAME = "BILET_SONUC";
	String REQUEST_PAGE_NAME = "";
	
	
	@Override
	public 	void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bilet_sonuc);
		
		tv_bso_pnr = (TextView) findViewById(R.id.tv_bso_pnr);		
		
		Intent intent = getIntent();
		// getExtras throws if the intent has no extras at all; a missing isSend key reads as
		// false.
		boolean isSend = intent.getExtras().getBoolean("isSend");
		REQUEST_PAGE_NAME = intent.getStringExtra("PAGE_NAME");
		
		// MATCH_PARENT width with height 0 hides the container while keeping it placed below
		// img_bso.
		if (isSend == false){
 			RelativeLayout rl_bso_desc_1_container = (RelativeLayout) findViewById(R.id.rl_bso_desc_1_container);
			RelativeLayout.LayoutParams rl_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
			rl_param.addRule(RelativeLayout.BELOW, R.id.img_bso);
			rl_bso_desc_1_container.setLayoutParams(rl_param);			
		}
		
		// Stays empty when there are no guests or when reading them fails.
		String lastname = "";
		// İlk misafirin soyadını program parametresine kaydetmek için
		try {
			if (dbHandler.GetBiletMisafirCount() > 0) {
				List<DBBiletMisafir> dbBiletMisafirList = dbHandler.GetBiletMisafirList();
				// Only the first guest is used; the loop breaks after one pass.
				for (DBBiletMisafir dbBiletMisafir: dbBiletMisafirList) {					
					
					// Surnames longer than one character have every '#' removed, so "A#B" becomes
					// "AB"; a one-character surname is kept as it is, so a lone "#" is stored
					// unchanged.
					if (dbBiletMisafir.get_surname().length() > 1) {
						lastname = dbBiletMisafir.get_surname().replaceAll("#", "");
					}
					else {
						lastname = dbBiletMisafir.get_surname();
					}
					break;
				}
			}
		}
		catch (Exception ex){}
				
		// Son sorgulanan PNR değerini program parametre tablosunda güncelleyelim
		DBProgramParam pp = dbHandler.getLastProgramParam();
		// The PNR is both shown on screen and copied into the sba PNR field of the same record.
		String pnr = pp.get_pnr();
		tv_bso_pnr.setText(pnr);
		
		pp.set_sba_pnr(pnr);
		pp.set_sba_lastname(lastname);		
		// Both sba fields are written back in a single update.
		dbHandler.updateProgramParam(pp);
		
		// Kapat düğmesi
		btn_bso_kapat  = (Button) findViewById(R.id.btn_bso_kapat);
		btn_bso_kapat.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) 
		    {
		    	LogWriter.SetLog(context, "BiletSonuc", "1", "<Activity>Activity Sonlandırılıyor.(Kapat Butonu - SplashScreen)</Activity>");
		    	Intent intent = new Intent(BiletSonuc.this, SplashScreen.class);
		    	intent.putExtra("PAGE_NAME", "BILET_SONUC");
		    	startActivity(intent);
		    	finish();
		    }
		    
		});
		
		btn_bso_bilet_sorgula  = (Button) findViewById(R.id.btn_bso_bilet_sorgula);
		btn_bso_bilet_sorgula.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) 
		    {
				LogWriter.SetLog(context, "BiletSonuc", "1", "<Activity>Activity Sonlandırılıyor.(Bilet Sorgula Butonu - SatilanBiletArama)</Activity>");
				Intent intent = new Intent(BiletSonuc.this, SatilanBiletArama.class);
				intent.putExtra("PAGE_NAME", "BILET_SONUC");
				startActivity(intent);
				finish();		        
		    }
		    
		});
		
		// REQUEST_PAGE_NAME is null when no PAGE_NAME extra was sent, and is then logged as the
		// text "null".
		LogWriter.SetLog(context, "BiletSonuc", "1", "<Activity>Activity Başlatılıyor.</Activity><RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");  
    
	}	
	
	/**
	 * Replaces the default back behaviour with the same steps as the close button.
	 */
	@Override
	public void onBackPressed() 
	{
		LogWriter.SetLog(context, "BiletSonuc", "1", "<Activity>Activity Sonlandırılıyor.(Back Pressed - SplashScreen)</Activity>");
		Intent intent = new Intent(this, SplashScreen.class);
    	intent.putExtra("PAGE_NAME", "BILET_SONUC");
    	startActivity(intent);
		finish();
	}	
	
	
}
