/*
 * Shows a preview list of the tickets stored in the local database, each row carrying a QR image
 * made from that ticket's text. onCreate reads every ticket through DBHandler, copies its fields
 * into an ADPOnizleme row model and encodes the QR bitmap, then posts the adapter setup to the
 * list view. The on-screen back button and the system back key both log the exit, open
 * SatilanBiletArama with this page's name as PAGE_NAME and finish this activity.
 */
package com.evsaro.vialandandroid;

import adapters.ADPOnizleme;
import adapters.OnizlemeAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import classes.DateHandler;
import classes.QRCodeEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.List;

import service.connection.LogWriter;

import sqlite.database.DBHandler;
import sqlite.database.DBTicket;

public class BiletOnizleme extends Activity {
	Context context = this;
	BiletOnizleme biletOnizleme = this;
	/**
	 * Created during field initialization with this activity as its context, before onCreate runs.
	 */
	DBHandler dbHandler = new DBHandler(context);
	DateHandler dateHandler = new DateHandler(context);
	
	
	ADPOnizleme[] adpOnizlemeArray = null;
	ListView lv_onizleme = null;
	
	
	Button btn_geri;
	/**
	 * Sent as PAGE_NAME to the next screen so it can tell which page opened it.
	 */
	String CURRENT_PAGE_NAME = "BILET_ONIZLEME";
	String REQUEST_PAGE_NAME = "";
	@Override
	public 	void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bilet_onizleme);
		
		try { 
			Intent intent = getIntent();
		    // If the intent has no extras this line throws; the outer catch then skips the whole
		    // list, but the back button below is still wired.
		    REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
		    
			List<DBTicket> dbTicketList = dbHandler.GetTicketList();
			// Sized to the ticket count so index i matches each ticket's place in the list; an
			// empty list gives a zero-length array.
			adpOnizlemeArray = new ADPOnizleme[dbTicketList.size()];
			int i = 0;
			for (DBTicket dbTicket: dbTicketList)
			{
				ADPOnizleme adpOnizleme = new ADPOnizleme();
				adpOnizleme.set_pnr(dbTicket.get_pnr());
				adpOnizleme.set_channel(dbTicket.get_channel());
				adpOnizleme.set_date(dbTicket.get_date());
				adpOnizleme.set_name(dbTicket.get_name());
				adpOnizleme.set_age(dbTicket.get_age());
				adpOnizleme.set_price(dbTicket.get_price());
				adpOnizleme.set_currency(dbTicket.get_currency());
				adpOnizleme.set_ticketType(dbTicket.get_ticketType());
				
				// QR CODE Bitmap oluştur
				int qrCodeDimention = 250;
				QRCodeEncoder qrCodeEncoder = null;
				try {
					// A failed encoding is only printed; the row is still added, just without a
					// bitmap.
					qrCodeEncoder = new QRCodeEncoder(dbTicket.get_ticket(), null, "TEXT_TYPE",  BarcodeFormat.QR_CODE.toString(), qrCodeDimention);
					adpOnizleme.set_bitmap(qrCodeEncoder.encodeAsBitmap());
				} catch (WriterException e) {
					e.printStackTrace();
				}
				
				adpOnizlemeArray[i] = adpOnizleme;
				i++;
			}
			    
			// With no tickets the field stays null, so the post call below throws and control
			// falls to the outer catch, leaving the list without an adapter.
			if (lv_onizleme == null && adpOnizlemeArray.length > 0){
				lv_onizleme = (ListView) findViewById(R.id.lv_boi);
			}
			 
			// Posting queues the adapter setup on the UI thread, so it runs after onCreate
			// returns.
			lv_onizleme.post( new Runnable() {
	            @Override
	            public void run() 
	            {
		    		// Looks the list up again inside the runnable; the adapter reads
		    		// adpOnizlemeArray as filled in the loop above.
		    		ListView lv_onizleme = (ListView) findViewById(R.id.lv_boi);
		    		lv_onizleme.refreshDrawableState();
		    		OnizlemeAdapter adapter = new OnizlemeAdapter(context, R.layout.row_bilet_onizleme, adpOnizlemeArray);
			   		
			    	 // Errors from the change notification are ignored so that setAdapter below
			    	 // still runs.
			    	 try {
			    		 adapter.setNotifyOnChange(true);
			    		adapter.notifyDataSetChanged();
			    	 }catch (Exception ex){} 
			    	 lv_onizleme.invalidate();
			    	 lv_onizleme.setAdapter(adapter);
			    	 lv_onizleme.invalidate();		  
	            }
	        });
		}
		catch (Exception e){ e.printStackTrace(); }
		
		
		btn_geri  = (Button) findViewById(R.id.btn_boi_geri);
		btn_geri.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) 
		    {
		    	LogWriter.SetLog(context, "SBOnizleme", "1", "<Activity>Activity Sonlandırılıyor.(Geri Butonu - SatilanBiletArama)</Activity>");
		    	Intent intent = new Intent(biletOnizleme, SatilanBiletArama.class);
		    	intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		    	startActivity(intent);
		    	finish();
		    }

		});	
		 
		
	}
	
	/**
	 * Replaces the default back behaviour with the same steps as the on-screen back button.
	 */
	@Override
	public void onBackPressed() 
	{
		LogWriter.SetLog(context, "SBOnizleme", "1", "<Activity>Activity Sonlandırılıyor.(BackPressed - SatilanBiletArama)</Activity>");
	    Intent intent = new Intent(this, SatilanBiletArama.class);
	    intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
	    finish();
	}	
		
}
