/*
 * Looks up reservations by a pnr and last name through the GET_TICKET_BY_PNR service call, lists
 * the returned packages, and from a row opens a detail dialog or moves to SatilanBiletGuncelleme.
 * The preview button fetches printable tickets for BiletOnizleme. onCreate first clears the stored
 * package, bilet and ticket tables and the sba_ reservation fields of the last DBProgramParam,
 * then may repeat the last lookup when reached from SatilanBiletGuncelleme or BiletOnizleme.
 * Service replies are handled in onTaskComplete, which rewrites the DBPaket and DBBilet tables and
 * rebuilds the list; the detail dialog and the preview read those tables, so they depend on a
 * successful lookup since onCreate.
 */
package com.evsaro.vialandandroid;

import adapters.ADPSBADetay;
import adapters.ADPSatilanBiletArama;
import adapters.SBADetayAdapter;
import adapters.SatilanBiletAramaAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import classes.CustomDialog;
import classes.DateHandler;
import classes.ExtensionOperation;

import java.util.ArrayList;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRBilet;
import service.connection.SRDurum;
import service.connection.SRPaket;
import service.connection.SRTicket;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBBilet;
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;
import sqlite.database.DBTicket;

/**
 * Passed as the listener to each AsyncServiceCall it starts, so replies for all three request
 * sites are handled by the single onTaskComplete below.
 */
public class SatilanBiletArama extends Activity implements AsyncServiceCallListener
{
	Context context 					= this;
	SatilanBiletArama satilanBiletArama	= this;
	/**
	 * Built during field initialisation, before onCreate runs, using this activity as its context;
	 * all table reads and writes on this screen go through it.
	 */
	DBHandler dbHandler 				= new DBHandler(context);
	DateHandler dateHandler				= new DateHandler(context);
	
	EditText ed_onay_kodu;
	EditText ed_soyad;
	Button btn_ara;
	Button btn_onizle;
	
	/**
	 * Loaded in onCreate and shown as the detail dialog's explanation for every reservation, in
	 * place of the stored package's own explanation.
	 */
	String eglence_aciklama;
	/**
	 * Error texts for setError on the two inputs when the search button is pressed with an empty
	 * field.
	 */
	String onay_kod_null;
	String edt_control_soyisim;
	
	/**
	 * Filled by SetSatilanBiletAramaAdapter and read only when the Runnable posted in
	 * BindSatilanBiletAramaList runs, so it must be set before binding is called.
	 */
	ADPSatilanBiletArama[] adpSatilanBiletAramaArray;
	ListView lv_satilan_bilet_arama;
	
	/**
	 * Rows for the detail dialog of a single reservationId, rebuilt by SetSBADetayAdapter; it is
	 * an empty array, not null, when no stored bilet matches.
	 */
	ADPSBADetay[] adpSBADetayArray;
	Dialog sbaDetayDialog 	= null;
	ListView lv_sba_detay	= null;
	TextView tv_sba_detay_date;
	TextView tv_sba_detay_explanation;
	TextView tv_sba_detay_total_amount;
	TextView tv_sba_detay_total_currency;
	
	/**
	 * Sent as the PAGE_NAME extra to every activity this screen starts, so the target can tell
	 * where it was opened from.
	 */
	String CURRENT_PAGE_NAME 	= "SATILAN_BILET_ARAMA";
	/**
	 * Set from the incoming PAGE_NAME extra; reset to empty in the catch below if reading it
	 * throws, for example when the intent carries no extras and getExtras() returns null.
	 */
	String REQUEST_PAGE_NAME	= "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satilan_bilet_arama);
		// Portrait is fixed and the soft keyboard starts hidden; onTaskComplete hides the keyboard
		// again after each reply.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		eglence_aciklama 			= context.getResources().getString(R.string.eglence_aciklama);
		ed_onay_kodu 				= (EditText) findViewById(R.id.ed_sba_onay_kodu);
		ed_soyad 					= (EditText) findViewById(R.id.ed_sba_soyad);
		onay_kod_null 				= getResources().getString(R.string.onay_kod_null);
		edt_control_soyisim 		= getResources().getString(R.string.edt_control_soyisim);
		
		try
		{
			// Prefills the fields from the last search that returned packages, as saved by
			// onTaskComplete, and only when both stored values are non-empty; if reading throws,
			// the fields stay empty.
			DBProgramParam pp	= dbHandler.getLastProgramParam();
			
			String pnr 			= pp.get_sba_pnr();
			String lastname 	= pp.get_sba_lastname();
			
			if(!pnr.equals("") && !lastname.equals(""))
			{
				this.ed_onay_kodu.setText(pnr);
				this.ed_soyad.setText(lastname);
			}
		}
		catch(Exception ex)
		{
		}
		
		try
		{
			// Every visit starts with no stored packages, bilets or tickets, so the preview button
			// reports that no search was made until a new lookup succeeds.
			if(dbHandler.GetPaketCount()>0)
			{
				List<DBPaket> dbPaketList = dbHandler.GetPaketList();
				dbHandler.DeletePaketList(dbPaketList);
			}
			if(dbHandler.GetBiletCount()>0)
			{
				List<DBBilet> dbBiletList = dbHandler.GetBiletList();			
				dbHandler.DeleteBiletList(dbBiletList);
			}
			if(dbHandler.GetTicketCount()>0)
			{
				List<DBTicket> dbTicketList = dbHandler.GetTicketList();			
				dbHandler.DeleteTicketList(dbTicketList);
			}
			
			DBProgramParam pp			= dbHandler.getLastProgramParam();
			
			// Clears the reservation values used by the update screen so that none chosen on an
			// earlier visit remains stored; SatilanBiletDegistirHandler sets sba_reservationId
			// again when a row is picked.
			pp.set_sba_reservationId("");
			pp.set_sba_newReservationId("");
			pp.set_sba_diffAmount("");
			pp.set_sba_diffCurrency("");
			pp.set_sba_diffDate("");
			dbHandler.updateProgramParam(pp);
			
			Intent intent = getIntent();
			// The table clearing above has already run before this read, so it happens even when
			// the extra is missing and the catch resets the page name.
			REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			
			// Coming back from the update or preview screen repeats the lookup automatically,
			// using the values prefilled from the program param; empty fields skip the call.
			if(REQUEST_PAGE_NAME.equals("SATILAN_BILET_GUNCELLEME") || REQUEST_PAGE_NAME.equals("BILET_ONIZLEME"))
			{
				String onayKodu 	= ed_onay_kodu.getText().toString();
				String soyad 		= ed_soyad.getText().toString();
				
				if(!soyad.equals("") && !onayKodu.equals(""))
				{
					String methodName	= ServiceCode.GET_TICKET_BY_PNR;
					
					AsyncServiceCall call 								= new AsyncServiceCall(this.context,this.satilanBiletArama);
					List<ServiceParameter> serviceParameterList 		= new ArrayList<ServiceParameter>();
					ServiceParameter serviceParameterPNR		 		= new ServiceParameter("pnr",onayKodu);
					ServiceParameter serviceParameterLastNameRequest 	= new ServiceParameter("lastname",soyad);	
					
					serviceParameterList.add(serviceParameterPNR);
					serviceParameterList.add(serviceParameterLastNameRequest);
					
					ServiceParamTransporter spt = new ServiceParamTransporter(methodName,serviceParameterList);
					// The call runs asynchronously and its reply is handled in onTaskComplete, so
					// the request log below is written before any reply is handled.
					call.execute(spt);
					
					String startLog 			= "<ServiceRequest>";
					String endLog 				= "</ServiceRequest>";
					String methodLog 			= "<MethodName>" + ServiceCode.GET_TICKET_BY_PNR + "</MethodName>";
					String callTypeLog			= "<CallType>1</CallType>";
					String pnrParamLog			= "<ParamInfo><ParamName>pnr</ParamName><ParamValue>" + onayKodu + "</ParamValue></ParamInfo>";
					String lastNameParamLog		= "<ParamInfo><ParamName>lastname</ParamName><ParamValue>" + soyad +"</ParamValue></ParamInfo>";
					// Request log as an XML-like string: method name, call type 1 and both
					// parameters, written under the "SBArama" tag with level "1".
					LogWriter.SetLog( context, "SBArama", "1", startLog + methodLog + callTypeLog + pnrParamLog + lastNameParamLog + endLog);
				}
			}
		}
		catch(Exception ex)
		{
			REQUEST_PAGE_NAME = "";
		}
		
		btn_ara = (Button) findViewById(R.id.btn_sba_ara);
		btn_ara.setOnClickListener
		(
				new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Checks the pnr first: if it is empty only that field gets an error and
						// the last-name field keeps whatever error state it had; otherwise the
						// last name is checked and the pnr error is cleared.
						String onayKodu 	= ed_onay_kodu.getText().toString();
						String soyad 		= ed_soyad.getText().toString();
						
						boolean isReady 	= false;
						
						if(!onayKodu.equals(""))
						{
							ed_onay_kodu.setError(null);
							
							if(!soyad.equals(""))
							{
								ed_soyad.setError(null);
								isReady = true;
							}
							else ed_soyad.setError(edt_control_soyisim);
						}
						else ed_onay_kodu.setError(onay_kod_null);
						
						if(isReady)
						{
							// Same request as the automatic lookup in onCreate, but with the
							// values typed now, so a new pnr or last name can be searched.
							String methodName	= ServiceCode.GET_TICKET_BY_PNR;
							
							AsyncServiceCall call 								= new AsyncServiceCall(context,satilanBiletArama);
							List<ServiceParameter> serviceParameterList 		= new ArrayList<ServiceParameter>();
							ServiceParameter serviceParameterPNR		 		= new ServiceParameter("pnr",onayKodu);
							ServiceParameter serviceParameterLastNameRequest 	= new ServiceParameter("lastname",soyad);	
							
							serviceParameterList.add(serviceParameterPNR);
							serviceParameterList.add(serviceParameterLastNameRequest);
							
							ServiceParamTransporter spt = new ServiceParamTransporter(methodName,serviceParameterList);
							call.execute(spt);
							
							String startLog 			= "<ServiceRequest>";
							String endLog 				= "</ServiceRequest>";
							String methodLog 			= "<MethodName>" + ServiceCode.GET_TICKET_BY_PNR + "</MethodName>";
							String callTypeLog			= "<CallType>1</CallType>";
							String pnrParamLog			= "<ParamInfo><ParamName>pnr</ParamName><ParamValue>" + onayKodu + "</ParamValue></ParamInfo>";
							String lastNameParamLog		= "<ParamInfo><ParamName>lastname</ParamName><ParamValue>" + soyad +"</ParamValue></ParamInfo>";
							LogWriter.SetLog( context, "SBArama", "1", startLog + methodLog + callTypeLog + pnrParamLog + lastNameParamLog + endLog);
						}
						else
						{
							// Shown in addition to the inline field errors set above.
							String title 	= getResources().getString(R.string.str_ad_sba_not_null_title);
							String message 	= getResources().getString(R.string.str_ad_sba_not_null_message);
							
							ShowCustomDialog(title, message);
						}
					}
				}
		);
		
		btn_onizle 	= (Button) findViewById(R.id.btn_sba_onizleme);
		btn_onizle.setOnClickListener
		(
				new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Preview needs at least one stored package, meaning a lookup has returned
						// packages since onCreate cleared the tables. The pnr is taken from the
						// program param saved with that lookup, not from the field, so text edited
						// after the search is not used.
						if(dbHandler.GetPaketCount()>0)
						{
							DBProgramParam pp 	= dbHandler.getLastProgramParam();
							String onayKodu 	= pp.get_sba_pnr();
							
							String methodName	= ServiceCode.GET_TICKET_FOR_PRINT;
							
							AsyncServiceCall call 								= new AsyncServiceCall(SatilanBiletArama.this.context,satilanBiletArama);
							List<ServiceParameter> serviceParameterList 		= new ArrayList<ServiceParameter>();
							ServiceParameter serviceParameterPNR		 		= new ServiceParameter("pnr",onayKodu);
							
							serviceParameterList.add(serviceParameterPNR);
							
							ServiceParamTransporter spt = new ServiceParamTransporter(methodName,serviceParameterList);
							// The reply arrives in onTaskComplete under the GET_TICKET_FOR_PRINT
							// branch, which stores the tickets and opens BiletOnizleme.
							call.execute(spt);
							
							String startLog 			= "<ServiceRequest>";
							String endLog 				= "</ServiceRequest>";
							String methodLog 			= "<MethodName>" + ServiceCode.GET_TICKET_FOR_PRINT + "</MethodName>";
							String callTypeLog			= "<CallType>1</CallType>";
							String pnrParamLog			= "<ParamInfo><ParamName>pnr</ParamName><ParamValue>" + onayKodu + "</ParamValue></ParamInfo>";
							LogWriter.SetLog( SatilanBiletArama.this.context, "SBArama", "1", startLog + methodLog + callTypeLog + pnrParamLog + endLog);
						}
						else
						{
							String title 	= getResources().getString(R.string.str_ad_sba_not_searched_title);
							String message 	= getResources().getString(R.string.str_ad_sba_not_searched_message);
							
							ShowCustomDialog(title, message);
						}
					}
				}
		);
		
		// Logs the screen start together with the page that opened it, or an empty name when the
		// extra could not be read.
		String startLog 		= "<Activity>Activity Başlatılıyor.</Activity><RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>";
		LogWriter.SetLog( context, "SBArama", "1", startLog);
	}
	
	/**
	 * Maps each SRPaket to one list row, keeping array order; reservationId and enable are parsed
	 * from strings, so a non-numeric value throws a NumberFormatException up to the caller. An
	 * empty array gives an empty row array and therefore an empty list.
	 */
	public void SetSatilanBiletAramaAdapter(SRPaket[] srPaketArray)
	{
		adpSatilanBiletAramaArray = new ADPSatilanBiletArama[srPaketArray.length];
		
		int i = 0;
		
		for(SRPaket srPaket: srPaketArray)
		{
			ADPSatilanBiletArama adpSatilanBiletArama = new ADPSatilanBiletArama();
			
			adpSatilanBiletArama.set_reservationId(Long.valueOf(srPaket.get_reservationId()));
			adpSatilanBiletArama.set_date(dateHandler.ConvertLongDateString(srPaket.get_reservationDT()));
			adpSatilanBiletArama.set_explanation(srPaket.get_explanation());
			adpSatilanBiletArama.set_amount(srPaket.get_totalAmount());
			adpSatilanBiletArama.set_currency(srPaket.get_currency());
			adpSatilanBiletArama.set_enable(Integer.valueOf(srPaket.get_enable()));
			
			adpSatilanBiletAramaArray[i] = adpSatilanBiletArama;
			i++;
		}
	}
	
	public void BindSatilanBiletAramaList()
	{
		// The ListView is cached on the first call, but the posted Runnable looks it up again and
		// works on that local copy.
		if(lv_satilan_bilet_arama==null)	lv_satilan_bilet_arama = (ListView) findViewById(R.id.lv_sba);
		
		// Posting moves the adapter swap onto the UI thread's queue; the adapter reads
		// adpSatilanBiletAramaArray only when the Runnable runs.
		lv_satilan_bilet_arama.post
		(
				new Runnable() 
				{
					@Override
					public void run() 
					{
						ListView lv_satilan_bilet_arama = (ListView) SatilanBiletArama.this.findViewById(R.id.lv_sba);
						
						lv_satilan_bilet_arama.refreshDrawableState();
						
						SatilanBiletAramaAdapter adapter = new SatilanBiletAramaAdapter(SatilanBiletArama.this.context,R.layout.row_satilan_bilet_arama, adpSatilanBiletAramaArray);
						
						// Any exception from these adapter calls is ignored so that the adapter is
						// still attached to the list below.
						try 
						{
							adapter.setNotifyOnChange(true);
							adapter.notifyDataSetChanged();
						} 
						catch (Exception e1) 
						{
						}
						
						lv_satilan_bilet_arama.invalidate();
						lv_satilan_bilet_arama.setAdapter(adapter);
						lv_satilan_bilet_arama.invalidate();
					}
				}
		);
	}
	
	/**
	 * Uses the clicked view's parent to find the row's detail button, whose tag is cast to Long; a
	 * tag that is not a Long throws ClassCastException, and a null tag throws on unboxing.
	 */
	public void SatilanBiletDetayHandler(View v) 
	{
		View parent = (View)v.getParent();
		
		if (parent != null)
		{
			Button btn_detay	= (Button)parent.findViewById(R.id.btn_rsba_detay);
			long reservationId	= (Long) btn_detay.getTag();
			
			ShowSBADetayDialog(reservationId);
		}
	}
	
	/**
	 * Finds the row's change button the same way, stores its reservationId in sba_reservationId
	 * for SatilanBiletGuncelleme, then starts that screen and finishes this one.
	 */
	public void SatilanBiletDegistirHandler(View v) 
	{
		View parent = (View)v.getParent();
		
		if (parent != null)
		{
			Button btn_degistir	= (Button)parent.findViewById(R.id.btn_rsba_degistir);
			long reservationId	= (Long) btn_degistir.getTag();
			
			DBProgramParam pp 			= dbHandler.getLastProgramParam();
			pp.set_sba_reservationId(String.valueOf(reservationId));
			// Stored as a string; the onCreate of this screen clears it again when the user comes
			// back.
			dbHandler.updateProgramParam(pp);
			
			String startLog 			= "<Activity>Activity Sonlandırılıyor.(Değiştir Button - SatilanBiletGuncelleme)</Activity>";
			LogWriter.SetLog( context, "SBArama", "1", startLog);
			
			Intent intent = new Intent(SatilanBiletArama.this, SatilanBiletGuncelleme.class);
			intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Builds a new dialog on each call. The date comes from the stored DBPaket whose id matches;
	 * if several share the id the last one wins, and if none match the date and explanation keep
	 * their layout text.
	 */
	public void ShowSBADetayDialog(long reservationId)
	{
		sbaDetayDialog 				= new Dialog(this.context,R.style.custom_orange_dialog);
		sbaDetayDialog.setContentView(R.layout.dialog_sba_detay);
		sbaDetayDialog.setTitle(R.string.str_ds_sba_detay_title);
		// Back cannot close the dialog, so the close button wired below is the only way to dismiss
		// it.
		sbaDetayDialog.setCancelable(false);
		
		tv_sba_detay_date				= (TextView) sbaDetayDialog.findViewById(R.id.tv_sba_detay_date);
		tv_sba_detay_explanation		= (TextView) sbaDetayDialog.findViewById(R.id.tv_sba_detay_explanation);
		tv_sba_detay_total_amount		= (TextView) sbaDetayDialog.findViewById(R.id.tv_sba_detay_total_amount);
		tv_sba_detay_total_currency		= (TextView) sbaDetayDialog.findViewById(R.id.tv_sba_detay_total_currency);
		
		List<DBPaket> dbPaketList = dbHandler.GetPaketList();
		
		for(DBPaket dbPaket: dbPaketList)
		{
			// The stored id is a string parsed here, so a non-numeric value throws out of this
			// method before the dialog is shown.
			long rId = Long.valueOf(dbPaket.get_reservationId());
			
			if(rId==reservationId)
			{
				String date 		= dbPaket.get_reservationDt();
				date 				= dateHandler.ConvertLongDateString(date);
				dbPaket.get_explanation();
				
				tv_sba_detay_date.setText(date);
				tv_sba_detay_explanation.setText(eglence_aciklama);
			}
		}
		
		// Rows, list binding and total run in order inside one try; an exception in any step skips
		// the rest, but the dialog is still shown without that data.
		try
		{
			SetSBADetayAdapter(reservationId);
			BindSBADetayAdapter(sbaDetayDialog);
			SetSBADetayTotalAmount(tv_sba_detay_total_amount,tv_sba_detay_total_currency,reservationId);
		}
		catch(Exception ex){}
		
		Button btnClose=(Button)sbaDetayDialog.findViewById(R.id.btn_sba_detay_close);
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(sbaDetayDialog.isShowing())
				{
					sbaDetayDialog.dismiss();
				}
			}
		});
		
		sbaDetayDialog.show();
	}
	
	/**
	 * Two passes over the stored bilet list: the first counts rows with this reservationId to size
	 * the array exactly, the second fills it in list order. Example: stored ids 5, 7, 5 with
	 * reservationId 5 give a two-element array holding the first and third rows.
	 */
	public void SetSBADetayAdapter(long reservationId)
	{
		if(dbHandler.GetBiletCount()>0)
		{
			int biletCount 				= 0;
			List<DBBilet> dbBiletList 	= dbHandler.GetBiletList();
			
			for(DBBilet dbBilet: dbBiletList)
			{
				long rId = Long.valueOf(dbBilet.get_reservationId());
				
				if(rId==reservationId)
				{
					biletCount++;
				}
			}
			
			if(biletCount>0)
			{
				// The second loop uses the same comparison as the count, so i never exceeds
				// biletCount - 1.
				this.adpSBADetayArray = new ADPSBADetay[biletCount];
				
				int i = 0;
				
				for(DBBilet dbBilet: dbBiletList)
				{
					long rId 	= Long.valueOf(dbBilet.get_reservationId());
					
					if(reservationId==rId)
					{
						ADPSBADetay adpSBADetay = new ADPSBADetay();
						
						adpSBADetay.set_reservationId(Long.valueOf(dbBilet.get_reservationId()));
						adpSBADetay.set_reservationDetailId(Long.valueOf(dbBilet.get_reservationDetailId()));
						adpSBADetay.set_ticketCount(Integer.valueOf(dbBilet.get_ticketCount()));
						adpSBADetay.set_explanation(dbBilet.get_explanation());
						adpSBADetay.set_price(dbBilet.get_price());
						adpSBADetay.set_amount(dbBilet.get_amount());
						adpSBADetay.set_currency(dbBilet.get_currency());
						
						adpSBADetayArray[i] = adpSBADetay;
						i++;
					}
				}
			}
			else
			{
				// Both empty cases leave an empty array rather than null, so the adapter built in
				// BindSBADetayAdapter still gets a valid array.
				adpSBADetayArray 			= new ADPSBADetay[0];
			}
		}
		else
		{
			adpSBADetayArray 				= new ADPSBADetay[0];
		}
	}
	
	public void BindSBADetayAdapter(final Dialog dialog)
	{
		try
		{
			// Looked up in each new dialog: a list of an earlier one no longer runs what is posted to it.
			lv_sba_detay = (ListView) dialog.findViewById(R.id.lv_sba_detay);
			
			lv_sba_detay.post
			(
					new Runnable() 
					{
						@Override
						public void run() 
						{
							// Looked up again through the dialog passed in; the adapter reads
							// adpSBADetayArray at run time, so the rows from SetSBADetayAdapter
							// must be set before this runs.
							ListView lv_sba_detay 	= (ListView) dialog.findViewById(R.id.lv_sba_detay);
							
							lv_sba_detay.refreshDrawableState();
							SBADetayAdapter sbaDetayAdapter = new SBADetayAdapter(SatilanBiletArama.this.context,R.layout.row_sba_detay, adpSBADetayArray);
							
							try 
							{
								sbaDetayAdapter.setNotifyOnChange(true);
								sbaDetayAdapter.notifyDataSetChanged();
							} 
							catch (Exception e1) 
							{
							}
							
							lv_sba_detay.invalidate();
							lv_sba_detay.setAdapter(sbaDetayAdapter);
							lv_sba_detay.invalidate();
						}
					}
			);
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * Same two-pass scan as SetSBADetayAdapter. Amount strings have commas turned into dots before
	 * parsing, so "10,00" and "12,50" sum to 22.5. A value such as "1.234,50" becomes "1.234.50"
	 * and throws. The currency shown is that of the last matching row. reservationId is a boxed
	 * Long unboxed for each comparison.
	 */
	public void SetSBADetayTotalAmount(TextView tvAmount,TextView tvCurrency,Long reservationId)
	{
		if(dbHandler.GetBiletCount()>0)
		{
			int biletCount 				= 0;
			List<DBBilet> dbBiletList 	= dbHandler.GetBiletList();
			
			for(DBBilet dbBilet: dbBiletList)
			{
				long rId = Long.valueOf(dbBilet.get_reservationId());
				
				if(rId==reservationId)
				{
					biletCount++;
				}
			}
			
			if(biletCount>0)
			{
				double totalAmount 	= 0;
				String currencySymbol = "";
				
				for(DBBilet dbBilet: dbBiletList)
				{
					long rId 	= Long.valueOf(dbBilet.get_reservationId());
					
					if(rId==reservationId)
					{
						double dbBiletAmount 	= Double.parseDouble(dbBilet.get_amount().replaceAll(",","."));
						totalAmount 			+= dbBiletAmount;
						
						currencySymbol			= dbBilet.get_currency();
					}
				}
				
				// The sum is rounded to two places and shown with String.valueOf(double), so 20
				// shows as "20.0" and 0.1 + 0.2 as "0.3". The empty cases below show "0"
				// instead.
				tvAmount.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)));
				tvCurrency.setText(currencySymbol);
			}
			else
			{
				tvAmount.setText("0");
				tvCurrency.setText("");
			}
		}
		else
		{
			tvAmount.setText("0");
			tvCurrency.setText("");
		}
	}
	
	/**
	 * Replaces the whole stored package table with the given array: existing rows are deleted,
	 * then all new rows are added with one AddPaketList call. An empty array leaves no packages,
	 * which makes the preview button report that no search was made.
	 */
	public void UpdateDBPaketList(SRPaket[] srPaketArray) 
	{		
		List<DBPaket> dbPaketList 	= null;
		int dbPaketCount 			= dbHandler.GetPaketCount();
		
		if(dbPaketCount==0)
		{
			dbPaketList	= new ArrayList<DBPaket>();	
		}
		else
		{
			dbPaketList = dbHandler.GetPaketList();	
			dbHandler.DeletePaketList(dbPaketList);
			dbPaketList	= new ArrayList<DBPaket>();		
		}
		
		for(SRPaket srPaket: srPaketArray)
		{
			DBPaket dbPaket = new DBPaket();
			
			dbPaket.set_reservationId(srPaket.get_reservationId());
			dbPaket.set_explanation(srPaket.get_explanation());
			// Only the first 10 characters of the server date are kept; a shorter string throws
			// StringIndexOutOfBoundsException after the old rows were already deleted. The stored
			// text is converted by DateHandler later, when it is displayed.
			String serverDate 	= srPaket.get_reservationDT().substring(0, 10);
			dbPaket.set_reservationDt(serverDate);
			dbPaket.set_totalTicketCount(srPaket.get_totalTicketCount());
			dbPaket.set_totalAmount(srPaket.get_totalAmount());
			dbPaket.set_discountType(srPaket.get_discountType());
			dbPaket.set_discountAmount(srPaket.get_discountAmount());
			dbPaket.set_maxPrice(srPaket.get_maxPrice());
			dbPaket.set_currency(srPaket.get_currency());
			dbPaket.set_packageId(srPaket.get_packageId());
			dbPaket.set_session_nbr(srPaket.get_session_nbr());
			dbPaket.set_status(srPaket.get_status());
			dbPaket.set_channelCd(srPaket.get_channelCd());
			dbPaket.set_priceTypeId(srPaket.get_priceTypeId());
			dbPaket.set_enable(srPaket.get_enable());
			
			dbPaketList.add(dbPaket);
		}	
		
		dbHandler.AddPaketList(dbPaketList);
	}
	
	/**
	 * Same replace-all scheme as UpdateDBPaketList for the bilet table, which the detail dialog
	 * and its total read by reservationId.
	 */
	public void UpdateDBBiletList(SRBilet[] srBiletArray) 
	{	
		List<DBBilet> dbBiletList	= null;
		int dbBiletCount 			= dbHandler.GetBiletCount();
		
		if(dbBiletCount==0)
		{
			dbBiletList = new ArrayList<DBBilet>();
		}
		else
		{
			dbBiletList	= dbHandler.GetBiletList();	
			dbHandler.DeleteBiletList(dbBiletList);
			dbBiletList = new ArrayList<DBBilet>();	
		}
		
		for(SRBilet srBilet: srBiletArray)
		{
			DBBilet dbBilet = new DBBilet();
			
			dbBilet.set_reservationDetailId(srBilet.get_reservationDetailId());
			dbBilet.set_reservationId(srBilet.get_reservationId());
			dbBilet.set_explanation(srBilet.get_explanation());
			String serverDate 		= srBilet.get_reservationDT().substring(0, 10);
			dbBilet.set_reservationDt(serverDate);
			dbBilet.set_ticketTypeId(srBilet.get_ticketTypeId());
			dbBilet.set_ticketCount(srBilet.get_ticketCount());
			dbBilet.set_price(srBilet.get_price());
			dbBilet.set_amount(srBilet.get_amount());
			dbBilet.set_discountType(srBilet.get_discountType());
			dbBilet.set_discountAmount(srBilet.get_discountAmount());
			dbBilet.set_maxPrice(srBilet.get_maxPrice());
			dbBilet.set_currency(srBilet.get_currency());
			dbBilet.set_priceTypeId(srBilet.get_priceTypeId());
			dbBilet.set_packageId(srBilet.get_packageId());
			dbBilet.set_minAge(srBilet.get_minAge());
			dbBilet.set_maxAge(srBilet.get_maxAge());
			
			dbBiletList.add(dbBilet);
		}
		
		dbHandler.AddBiletList(dbBiletList);
	}
	
	/**
	 * Logs the result first, ignoring any logging failure, then branches on result code and method
	 * name. Only PUBLIC_SUCCESS_VALUE changes stored data or moves on. The five session and
	 * authority codes below open the session dialog, and any other code shows nothing.
	 */
	public void onTaskComplete(ReturnPackage returnPackage)
	{
		try
		{
			String startLog 			= "<ServiceResult>";
			String endLog 				= "</ServiceResult>";
			String methodLog 			= "<MethodName>" + returnPackage.get_methodName() + "</MethodName>";
			String callTypeLog			= "<CallType>" + returnPackage.get_call_type() + "</CallType>";
			String resultLog			= "<ResultInfo><Result>" + String.valueOf(returnPackage.get_result()) + "</Result><Description>" + returnPackage.get_description() + "</Description></ResultInfo>";
			LogWriter.SetLog( context, "SBArama", String.valueOf(returnPackage.get_result()), startLog + methodLog + callTypeLog + resultLog + endLog);
		}
		catch(Exception ex)
		{
		}
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		boolean state = false;
		
		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE)
		{
			if(returnPackage.get_methodName().equals(ServiceCode.GET_TICKET_BY_PNR))
			{
				SRDurum srDurum			= returnPackage.get_durum();
				SRPaket[] srPaketArray 	= returnPackage.get_paketArray();
				SRBilet[] srBiletArray 	= returnPackage.get_biletArray();
				
				// With errorCode "0" both tables are replaced even when the package array is
				// empty. The search values are saved only when at least one package came back, so
				// the next onCreate prefills only a search that found something.
				if(srDurum.get_errorCode().equals("0"))
				{
					UpdateDBPaketList(srPaketArray);
					UpdateDBBiletList(srBiletArray);
					
					if(srPaketArray.length>0)
					{
						try
						{
							DBProgramParam pp 	= dbHandler.getLastProgramParam();
							// Saved from the fields as they read when the reply arrives, not from
							// the request parameters.
							String onayKodu 	= ed_onay_kodu.getText().toString();
							String soyad 		= ed_soyad.getText().toString();
							
							pp.set_sba_pnr(onayKodu);
							pp.set_sba_lastname(soyad);
							
							dbHandler.updateProgramParam(pp);
						}
						catch(Exception ex)
						{
							
						}
						
						
					}
					
					// Bound after the tables are written, so the detail and change handlers of the
					// new rows find their reservation in DBPaket and DBBilet.
					SetSatilanBiletAramaAdapter(srPaketArray);
					BindSatilanBiletAramaList();
				}
				else
				{
					// A zero-length array empties the visible list and the stored packages after a service-side error.
					SRPaket[] srPaketNullArray 		= new SRPaket[0];
					UpdateDBPaketList(srPaketNullArray);
					SetSatilanBiletAramaAdapter(srPaketNullArray);
					BindSatilanBiletAramaList();
				}
			}
			else if(returnPackage.get_methodName().equals(ServiceCode.GET_TICKET_FOR_PRINT))
			{
				state = false;
				
				// state stays false when the ticket array is null or empty, which leads to the
				// error dialog below instead of navigation.
				if(returnPackage.get_ticketArray()!=null)
				{
					SRTicket[] srTicketArray 		= returnPackage.get_ticketArray();
					
					DBProgramParam pp 				= dbHandler.getLastProgramParam();
					// Every stored ticket is stamped with the pnr saved at search time, the same
					// value the preview request sent.
					String pnr						= pp.get_sba_pnr();
					
					if(srTicketArray.length>0)
					{
						state = true;
						
						String startLog 			= "<Activity>Activity Sonlandırılıyor.(Onizleme)</Activity>";
						LogWriter.SetLog( context, "SBArama", "1", startLog);
						
						// The ticket table is emptied before the new tickets are added, so only
						// this reply's tickets remain stored.
						if(dbHandler.GetTicketCount()>0)
						{
							List<DBTicket> dbTicketList = dbHandler.GetTicketList();
							dbHandler.DeleteTicketList(dbTicketList);
						}
						
						List<DBTicket> dbTicketList = new ArrayList<DBTicket>();
						
						for(SRTicket srTicket: srTicketArray)
						{
							DBTicket dbTicket 	= new DBTicket();
							// Unlike packages and bilets, the ticket date is cut to 10 characters
							// and converted by DateHandler before it is stored.
							String date 		= srTicket.get_date().substring(0, 10);
							date 				= dateHandler.ConvertLongDateString(date);
							
							dbTicket.set_pnr(pnr);
							dbTicket.set_ticket(srTicket.get_ticket());
							dbTicket.set_channel(srTicket.get_channel());
							dbTicket.set_date(date);
							dbTicket.set_name(srTicket.get_name());
							dbTicket.set_age(srTicket.get_age());
							dbTicket.set_price(srTicket.get_price());
							dbTicket.set_currency(srTicket.get_currency());
							dbTicket.set_ticketType(srTicket.get_ticketType());
							
							dbTicketList.add(dbTicket);
						}	
						
						// Tickets are written before BiletOnizleme starts; finish() then removes
						// this screen from the back stack.
						dbHandler.AddTicketList(dbTicketList);
						
						Intent intent = new Intent(satilanBiletArama, BiletOnizleme.class);
						intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
						startActivity(intent);
						finish();
					}
				}

				if(!state)
				{
					String title 	= getResources().getString(R.string.str_ad_sba_ticket_call_err_title);
					String message 	= getResources().getString(R.string.str_ad_sba_ticket_call_err_message);
					
					ShowCustomDialog(title, message);
				}
			}
		}
		else if (returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE
		|| returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE
		|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE
		|| returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE
		|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE)
		{
			ShowCustomDialogForSessionFall();
		}
	}
	
	/**
	 * Information dialog whose OK button only dismisses it; title and message are set after
	 * show(), and nothing is wired when btn_ok is null.
	 */
	public void ShowCustomDialog(String title,String message)
	{
		final CustomDialog customDialog = new CustomDialog(context,CustomDialog.INFORMATION_DIALOG,120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		if(customDialog.btn_ok!=null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener
			(
					new View.OnClickListener() 
					{	
						public void onClick(View v) 
						{
							if(customDialog.isShowing())
							{
								customDialog.dismiss();
							}
						}
					}
			);
		}
	}
	
	/**
	 * Same information dialog, but OK also logs with level "-1", starts SplashScreen and finishes
	 * this activity.
	 */
	public void ShowCustomDialogForSessionFall()
	{
		String title 	= getResources().getString(R.string.str_ad_session_fall_title);
		String message 	= getResources().getString(R.string.str_ad_session_fall_message);
		
		final CustomDialog customDialog = new CustomDialog(context,CustomDialog.INFORMATION_DIALOG,120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		if(customDialog.btn_ok!=null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			
			customDialog.btn_ok.setOnClickListener
			(
					new View.OnClickListener() 
					{	
						public void onClick(View v) 
						{
							if(customDialog.isShowing())
							{
								customDialog.dismiss();
							}
							
							String startLog1 		= "<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>";
							LogWriter.SetLog( context, "SBArama", "-1", startLog1);
							
							Intent intent = new Intent(SatilanBiletArama.this, SplashScreen.class);
							intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
							startActivity(intent);
							finish();
						}
					}
			);
		}
	}
	
	/**
	 * Back leads to Menu whatever screen opened this one, logging first and then finishing this
	 * activity.
	 */
	public void onBackPressed() 
	{
		String startLog1 		= "<Activity>Activity Sonlandırılıyor.(BackPressed - Menu)</Activity>";
		LogWriter.SetLog( context, "SBArama", "1", startLog1);
		
		Intent intent = new Intent(SatilanBiletArama.this, Menu.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}
}// Class_End
