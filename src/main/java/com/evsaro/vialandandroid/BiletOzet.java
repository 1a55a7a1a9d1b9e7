/*
 * Shows the basket summary screen. It lists the stored packages and their price rows and totals
 * them. From here the user can delete a package, open its ticket lines, enter guest names and
 * birth dates, and apply one discount code. Package, ticket, guest and program-parameter rows live
 * in the local database behind dbHandler, and every server reply arrives in onTaskComplete, which
 * rewrites those rows and redraws the lists through UpdateUIValues. Price rows exist twice:
 * fiyatTable holds service-style rows, and setFiyatBilgisiRepeater turns them into
 * adpOzetFiyatArray, which SetOzetFiyatAdapter then reconciles with the stored packages. hashMap
 * maps reservation ids to campaign ids and decides which packages may take a discount.
 */
package com.evsaro.vialandandroid;

import adapters.ADPOzetDetay;
import adapters.ADPOzetFiyat;
import adapters.ADPOzetPaket;
import adapters.OzetDetayAdapter;
import adapters.OzetFiyatAdapter;
import adapters.OzetPaketAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.CustomDialog;
import classes.DateHandler;
import classes.ExtensionOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRBilet;
import service.connection.SRDisCode;
import service.connection.SRFiyatTable;
import service.connection.SRPaket;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBBilet;
import sqlite.database.DBBiletMisafir;
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

/**
 * The activity is also the AsyncServiceCallListener for every call it starts, so deletion replies
 * and discount-code replies both come back to onTaskComplete and are told apart there by method
 * name.
 */
public class BiletOzet extends Activity implements AsyncServiceCallListener{
	/**
	 * Reference to the activity that click listeners hand to AsyncServiceCall. Inside an anonymous
	 * listener, this would name the listener instead of the activity.
	 */
	BiletOzet biletOzet = this;
	Context context = this;
	DBHandler dbHandler = new DBHandler(context);
	DateHandler dateHandler = new DateHandler(context);
	
	//UI
	Button btn_bo_devam, btn_bo_geri, btn_bo_yeni_gun, btn_bo_indirim_kodu;
	/**
	 * Both list views are looked up on the first bind and reused by every later rebind, since
	 * UpdateUIValues runs again after each server reply.
	 */
	ListView lv_paket = null, lv_fiyat = null;
	/**
	 * Replaced by a new Dialog on every showDetayDialog call. The close button's listener reads
	 * this field, so it always closes the most recent dialog.
	 */
	Dialog detayDialog = null;
	ListView lv_detay = null;
	/**
	 * Built in showIndirimKoduDialog. The discount service call is only started from inside this
	 * dialog, so the field is set by the time onTaskComplete dismisses it or writes to its info
	 * line.
	 */
	Dialog indirimDialog = null;
	/**
	 * The guest dialog now on screen. The birth-date listener and the save button both find the
	 * generated guest fields inside it by id.
	 */
	Dialog misafirDialog = null;
	EditText ed_doik_indirim_kodu;
	Button btn_doik_indirim_kodu;
	/**
	 * Status line inside the discount dialog. Validation and discount replies write their red
	 * messages here.
	 */
	TextView tv_doik_info;
	TextView tv_od_date, tv_od_explanation, tv_od_total_amount, tv_od_total_currency;
	//
	
	//GENEL
	String CURRENT_PAGE_NAME = "BILET_OZET";
	/**
	 * Page name of the caller, taken from the PAGE_NAME extra. It is only written into the start
	 * log entry.
	 */
	String REQUEST_PAGE_NAME = "";
	/**
	 * Scratch value reused by every loop that looks up a package's campaign id in hashMap. It is
	 * set to -2 when no entry exists or the lookup fails, and a value of 0 or below counts as no
	 * campaign.
	 */
	String campaignId = "-1";
	/**
	 * Last code typed into the discount dialog, uppercased. It becomes the discount_code of the
	 * discount row that is built from the reply.
	 */
	String code = "";
	/**
	 * Passed to the payment screen. setFiyatBilgisiRepeater refreshes it from any discount row,
	 * and it is cleared when the discounted package is deleted.
	 */
	String discountCode = "";
	/**
	 * Raw discount value from the reply. Depending on the code's discount type it is either a
	 * fixed amount per ticket or a percent of the ticket price.
	 */
	String indirim_discount_amount = "0";
	/**
	 * Sum of the per-ticket discounts for the chosen package. It is reset to zero each time a code
	 * is applied, then accumulated.
	 */
	double indirimToplam = 0.0;
	/**
	 * String form of indirimToplam handed to the payment screen. It holds "0" while no discount is
	 * applied.
	 */
	String discount_amount = "0";
	/**
	 * Reservation id of the package that carries the discount, or "0" when none does. When that
	 * package is deleted, the discount fields are reset.
	 */
	String discountReservationId = "0";
	//
	
	//ADAPTER
	ADPOzetPaket[] adpOzetPaketArray;
	/**
	 * Adapter rows of the price list. Type 1 rows add to the total, while types 2 and 3 are
	 * discount rows that SetGenelToplam subtracts.
	 */
	ADPOzetFiyat[] adpOzetFiyatArray;
	/**
	 * Ticket lines of the package shown in the detail dialog. The array is rebuilt for each dialog
	 * that opens.
	 */
	ADPOzetDetay[] adpOzetDetayArray;
	//
	
	//ResultPackage
	HashMap<String, String> hashMap = new HashMap<String, String>();
	//
	
	//RESOURCE
	String err_alfabe, err_bosluk, err_d_tarih, err_isim, err_soyisim, eglence_aciklama;
	//RESOURCE
	
	//SRFiyat
	List<SRFiyatTable> fiyatTable = new ArrayList<SRFiyatTable>();
	//
	
	String indirim = "";
	/**
	 * Message shown in the discount dialog when the typed code is not exactly ten characters long.
	 */
	String indirim_control;
	/**
	 * Message shown when the discount reply throws while it is being processed.
	 */
	String hatali_kod;
	/**
	 * Title and message of the notice dialog shown when the screen opens with the indirim extra
	 * set to "evet".
	 */
	String discount_code;
	String discount_code_clean;
	/**
	 * Text appended after the package date in the discount row's explanation.
	 */
	String dis_explanation;
	/**
	 * Becomes true only after a code is applied on this screen. Only then do the navigation paths
	 * forward the indirim extra to the next screen.
	 */
	boolean containsIndirim = false;
	//
	
	//MISAFIR_DIALOG
	List<Misafir> misafirList;
	Button btn_dom_kaydet, btn_dom_iptal;
	//
	
	String dis = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//UI
		setContentView(R.layout.bilet_ozet);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        btn_bo_devam = (Button)findViewById(R.id.btn_bo_devam);
        btn_bo_geri = (Button)findViewById(R.id.btn_bo_geri);
        btn_bo_yeni_gun = (Button)findViewById(R.id.btn_bo_yeni_gun);
        btn_bo_indirim_kodu = (Button)findViewById(R.id.btn_bo_indirim_kodu);
        
        //RESURCE
        err_isim = getResources().getString(R.string.edt_control_isim);
        err_soyisim = getResources().getString(R.string.edt_control_soyisim);
        err_alfabe = getResources().getString(R.string.edt_control_alf);
        err_bosluk = getResources().getString(R.string.edt_control_bosluk);
        err_d_tarih = getResources().getString(R.string.edt_control_dogumtarihi);
        eglence_aciklama = getResources().getString(R.string.eglence_aciklama);
        indirim_control = getResources().getString(R.string.indirim);
        hatali_kod = getResources().getString(R.string.hatali_kod);
        discount_code = getResources().getString(R.string.discount_code);
        discount_code_clean = getResources().getString(R.string.discount_code_clean);
        dis_explanation = getResources().getString(R.string.dis_explanation);
        //
        
        //SetIntentParams
        Intent intent = getIntent();
		// Any failure while reading the extras, such as an intent with no extras bundle, falls
		// into the catch. The catch seeds hashMap with a -2 campaign entry and a 0 reservation
		// entry.
		try{
			if(intent.getExtras().getString("PAGE_NAME") != null)
			{
				REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			}
			else
			{
				REQUEST_PAGE_NAME = "";
			}
			@SuppressWarnings("unchecked")
			HashMap<String,String>intentHashMap =(HashMap<String,String>) intent.getSerializableExtra("hashMap");
			// The caller's map from reservation id to campaign id replaces the empty default. A
			// missing hashMap extra leaves the field null, and the later lookups then fail inside
			// their try blocks and use -2.
			hashMap = intentHashMap;
		}
		catch(Exception e)
		{
			hashMap.put("campaignId", "-2");
			hashMap.put("reservationId", "0");
			REQUEST_PAGE_NAME = "";
		}
		
		//INDIRIM KONTROLU
		try{
			// The indirim extra reports that a discount was in play on the previous screen. A
			// missing value or any failure reads as an empty string.
			if(intent.getExtras().getString("indirim") != null)
			{
				indirim = intent.getExtras().getString("indirim");
			}
			else
			{
				indirim = "";
			}
		}
		catch(Exception e)
		{
			indirim = "";
		}
		
		// An incoming "evet" only shows the notice dialog. It does not set containsIndirim, so the
		// flag is passed on again only if a code is applied on this screen.
		if(indirim.equals("evet"))
        {
        	ShowCustomDialog(discount_code, discount_code_clean);
        }
		
		DBProgramParam dbProgramParam = dbHandler.getLastProgramParam();
		// The discount button is enabled only when the stored isDiscount parameter is exactly "1".
		// The campaign check further down can still hide the button.
		dis = dbProgramParam.get_isDiscount();
		if(dis.equals("1")){
		btn_bo_indirim_kodu.setEnabled(true);
		}
		else{
			btn_bo_indirim_kodu.setEnabled(false);
		}
        //
        
        //DEVAM
        btn_bo_devam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Continue needs at least one stored package. With none, an explanatory dialog
				// appears and the screen stays open.
				if(dbHandler.GetPaketCount() > 0)
				{
					LogWriter.SetLog(context, "BiletOzet", "1", "<Activity>Activity Sonlandırılıyor.(Devam Butonu - BiletOdemeOnay)</Activity>");
					Intent intent = new Intent(BiletOzet.this, BiletOdemeOnay.class);
					// The discount fields are sent even when no code was applied. In that case
					// they carry an empty code, a "0" amount and a "0" reservation id.
					intent.putExtra("discountCode", discountCode);
					intent.putExtra("discountAmount", discount_amount);
					intent.putExtra("discountReservationId", discountReservationId);
					intent.putExtra("hashMap", hashMap);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					if(containsIndirim)
					{
						intent.putExtra("indirim", indirim);
					}
					startActivity(intent);
					finish();
				}
				else
				{
					String title = getResources().getString(R.string.str_ad_bo_next_title);
					String message = getResources().getString(R.string.str_ad_bo_next_message);
					ShowCustomDialog(title, message);
				}
			}
		});
        //
        
        //GERI
        btn_bo_geri.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogWriter.SetLog(context, "BiletOzet", "1", "<Activity>Activity Sonlandırılıyor.(Geri Butonu - BiletSecim)</Activity>");
				// Back returns to ticket selection without hashMap or the discount fields. Only
				// the page name goes along, plus the indirim flag when a code was applied here.
				Intent intent = new Intent(BiletOzet.this, BiletSecim.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				if(containsIndirim)
				{
					intent.putExtra("indirim", indirim);
				}
				startActivity(intent);
				finish();
			}
		});
        //
        
        //YENIGUN
        btn_bo_yeni_gun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Adding a new day raises the stored basket count by one before leaving. A
					// non-numeric count throws, the catch ignores it, and navigation still
					// happens.
					DBProgramParam dbProgramParam = dbHandler.getLastProgramParam();
					int sepetCount = Integer.valueOf(dbProgramParam.get_sepet_count());
					sepetCount++;
					dbProgramParam.set_sepet_count(String.valueOf(sepetCount));
					dbHandler.updateProgramParam(dbProgramParam);
				}
				catch(Exception e)
				{
					
				}
				LogWriter.SetLog(context, "BiletOzet", "1", "<Activity>Activity Sonlandırılıyor.(Yeni Gun Ekle Butonu - BiletSecim)</Activity>");
				Intent intent = new Intent(BiletOzet.this, BiletSecim.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				// Unlike Back, this path carries hashMap and the discount reservation id to the
				// selection screen.
				intent.putExtra("hashMap", hashMap);
				intent.putExtra("discountReservationId", discountReservationId);
				if(containsIndirim)
				{
					intent.putExtra("indirim", indirim);
				}
				startActivity(intent);
				finish();
			}
		});
        //
        
        //INDIRIM
        btn_bo_indirim_kodu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showIndirimKoduDialog();
			}
		});
        
        //
        UpdateUIValues();
        //
        
        //
        boolean isNonCampaignExists = false;
        // The discount button stays visible only if some package has a campaign id of 0 or below.
        // A missing entry or a failed lookup counts as -2 and so qualifies. With no packages the
        // flag stays false and the button is hidden.
        List<DBPaket> paketList = dbHandler.GetPaketList();
        for(int i = 0 ; i < dbHandler.GetPaketCount() ; i++)
        {
        	try{
        		campaignId = hashMap.get(paketList.get(i).get_reservationId());
        		if(campaignId == null)
        		{
        			campaignId = "-2";
        		}
        	}
        	catch(Exception e)
        	{
        		campaignId = "-2";
        	}
        	
        	if(Integer.valueOf(campaignId) <= 0)
        	{
        		isNonCampaignExists = true;
        	}
        }
        if(!isNonCampaignExists)
        {
        	btn_bo_indirim_kodu.setVisibility(View.INVISIBLE);
        }
        
        LogWriter.SetLog(context, "BiletOzet", "1", "<Activity>Activity Başlatılıyor.</Activity><RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");
	}
	//
	
	//METHODS
	private void UpdateUIValues()
	{
		//Paket
		SetOzetPaketAdapter();
		// Rebuilds the package list, then the price list, then the total. The order matters
		// because SetGenelToplam reads adpOzetFiyatArray, so it must run after SetOzetFiyatAdapter
		// has refreshed it.
		BindOzetPaketList();
		
		//Fiyat
		SetOzetFiyatAdapter();
		BindOzetFiyatList();
		
		//GENEL TOPLAM
		SetGenelToplam();
	}
    //
	
	//GENEL TOPLAM
	@SuppressWarnings("unused")
	private void SetGenelToplam()
	{
		//UI
		TextView tv_amount = (TextView)findViewById(R.id.tv_bo_total_amount);
		TextView tv_currency = (TextView)findViewById(R.id.tv_bo_total_currency);
		
		String totalAmountString;
		String currencyString;
		// Type 1 rows add and every other type subtracts, and the currency shown is that of the
		// last row. For example, rows of 150 and 200 of type 1 and a type 2 row of 30 give 320. A
		// null or empty array shows "0,00" TL.
		if(adpOzetFiyatArray != null)
		{
			if(adpOzetFiyatArray.length > 0)
			{
				double totalAmount = 0.0;
				String currency = "";
				for(ADPOzetFiyat adpOzetFiyat : adpOzetFiyatArray)
				{
					if(adpOzetFiyat.get_amountType() == 1)
					{
						totalAmount = totalAmount + ExtensionOperation.ConvertToDouble(adpOzetFiyat.get_amount());
					}
					else
					{
						totalAmount = totalAmount - ExtensionOperation.ConvertToDouble(adpOzetFiyat.get_amount());
					}
					
					currency = adpOzetFiyat.get_currency();
				}
				
				// Amounts are parsed by ExtensionOperation.ConvertToDouble and the sum is rounded
				// to two places before it becomes text.
				totalAmountString = String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount));
				currencyString = currency;
			}
			else
			{
				totalAmountString = "0,00";
				currencyString = "TL";
			}
		}
		else
		{
			totalAmountString = "0,00";
			currencyString = "TL";
		}
		
		//UPDATE
		DBProgramParam pp = dbHandler.getLastProgramParam();
		// The total and its currency are also written into the latest program-parameter row on
		// every refresh, not only shown on screen.
		pp.set_total_amount(totalAmountString);
		pp.set_total_amount_currency(currencyString);
		dbHandler.updateProgramParam(pp);
		//
		
		//UI
		tv_amount.setText(totalAmountString);
		tv_currency.setText(currencyString);
	}
	//
	
	//SEPET COUNT
    public int GetSepetCount()
    {
    	int sepetCount;
    	DBProgramParam pp = dbHandler.getLastProgramParam();
    	// An empty stored count reads as 1. Any other text goes through Integer.valueOf, which
    	// throws NumberFormatException on a non-number and ends the caller's work.
    	if(!pp.get_sepet_count().equals(""))
    	{
    		sepetCount = Integer.valueOf(pp.get_sepet_count());
    	}
    	else
    	{
    		sepetCount = 1;
    	}
    	return sepetCount;
    }
    //
    
    //PAKET
	private void SetOzetPaketAdapter()
	{
		// Builds one adapter row per stored package, numbered from 1 in list order. The array is
		// sized by GetPaketCount but filled from GetPaketList, so the two must agree for the
		// indexes to fit.
		List<DBPaket> dbPaketList = dbHandler.GetPaketList();
		

		adpOzetPaketArray = new ADPOzetPaket[dbHandler.GetPaketCount()];
		int identity = 1;
		if(dbPaketList.size() > 0)
		{
			for(DBPaket dbPaket : dbPaketList)
			{
				ADPOzetPaket adpOzetPaket = new ADPOzetPaket();
				adpOzetPaket.set_identity(String.valueOf(identity));
				
				//Server dan gelen tarihler ISO Standartinda long formatta olduğu için düzeltiliyor
				String date = dbPaket.get_reservationDt();
				date = dateHandler.ConvertLongDateString(date);
				//
				
				adpOzetPaket.set_date(date);
				adpOzetPaket.set_explanation(dbPaket.get_explanation());
				adpOzetPaket.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
				
				// The 1-based identity doubles as the array index after subtracting one: identity
				// 1 goes to slot 0, identity 2 to slot 1.
				adpOzetPaketArray[identity - 1] = adpOzetPaket;
				
				identity++;
			}
		}
	}

	private void BindOzetPaketList()
	{
		if(lv_paket == null)
		{
        	lv_paket = (ListView)findViewById(R.id.lv_bo_paket);
		}
    		
		lv_paket.refreshDrawableState();
		
    	// A fresh adapter is built over the current array on every call and replaces the old one.
    	// Changes to adpOzetPaketArray therefore show up only after a rebind.
    	OzetPaketAdapter adapter = new OzetPaketAdapter(context, R.layout.row_ozet_paket, adpOzetPaketArray);
    	adapter.setNotifyOnChange(true);
    	adapter.notifyDataSetChanged();
    	lv_paket.invalidate();
    	lv_paket.setAdapter(adapter);
	}
	
	public void ShowDetayDialogHandler(View v)
	{
		// Goes from the clicked view to its parent row and reads the reservation id from that
		// row's detail button tag. The cast requires the tag to hold a Long.
		View parent = (View) v.getParent();
		if(parent != null)
		{
			Button btn_detay = (Button)parent.findViewById(R.id.btn_rop_detay);
			long reservationId = (Long) btn_detay.getTag();
			
			showDetayDialog(reservationId);
		}
	}
	public void ShowMisafirDialogHandler(View v)
	{
		View parent = (View) v.getParent();
		
		if(parent != null)
		{
			// Same lookup as the detail handler, but it reads the guest button's tag and opens the
			// guest dialog for that reservation.
			Button btn_misafir = (Button)parent.findViewById(R.id.btn_rop_misafir);
			long reservationId = (Long) btn_misafir.getTag();
			
			showMisafirDialog(reservationId);
		}
	}
	public void DeletePaketHandler(View v)
	{
		View parent = (View) v.getParent();
		
		if(parent != null)
		{
			Button btn_delete = (Button)parent.findViewById(R.id.btn_rop_delete);
			// Declared final so the confirmation listener below can send it to the service.
			final long reservationId = (Long) btn_delete.getTag();
			
			
			String title = getResources().getString(R.string.str_ad_bo_del_reservation_title);
			String message = getResources().getString(R.string.str_ad_bo_del_reservation_message);
			// Confirmation dialog. Its title, message and button texts are set after show, and
			// either button closes it.
			final CustomDialog customDialog = new CustomDialog(context, CustomDialog.CONFIRMATION_DIALOG, 120);
			
			customDialog.show();
			
			customDialog.tv_title.setText(title);
			customDialog.tv_message.setText(message);
			
			if(customDialog.btn_yes != null)
			{
				customDialog.btn_yes.setText(getResources().getString(R.string.str_yes));
				customDialog.btn_yes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(customDialog.isShowing())
						{
							customDialog.dismiss();
						}
						
						// Deletion sends the reservation id along with the current basket count.
						// The reply is handled in onTaskComplete under DEL_RESERVATION_BY_ID,
						// which lowers the count and resyncs packages and tickets.
						int sepet_count = GetSepetCount();
						
						String methodName = ServiceCode.DEL_RESERVATION_BY_ID;
						AsyncServiceCall call = new AsyncServiceCall(context, biletOzet);
				        List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
				        serviceParameterList.add(new ServiceParameter("reservationId", Long.valueOf(reservationId)));
				        serviceParameterList.add(new ServiceParameter("sepetCount", Integer.valueOf(sepet_count)));
				        ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
				        call.execute(spt);
					}
				});
			}
			
			if(customDialog.btn_no != null)
			{
				customDialog.btn_no.setText(getResources().getString(R.string.str_no));
				customDialog.btn_no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(customDialog.isShowing())
						{
							customDialog.dismiss();
						}
					}
				});
			}
		}
	}
	//
	
	//FIYAT
	 @SuppressWarnings("unused")
	private void SetOzetFiyatAdapter()
	 {
		
		// There are three cases. When no array exists yet, or the array is empty, one type 1 row
		// is built per package. Otherwise the existing rows, including discount rows from
		// setFiyatBilgisiRepeater, are reconciled with the packages still stored.
		List<DBPaket> dbPaketList = dbHandler.GetPaketList();
		
		if(adpOzetFiyatArray!= null)
		{
			if(adpOzetFiyatArray.length == 0)
			{
				// Same row shape as the null branch below: detail id 0, type 1, an explanation
				// made of the raw stored date plus the label, and the package's total, currency
				// and discount type.
				adpOzetFiyatArray = new ADPOzetFiyat[dbPaketList.size()];
			
			
				int index = 0;
				for(DBPaket dbPaket : dbPaketList)
				{
					 ADPOzetFiyat adpOzetFiyat = new ADPOzetFiyat();
					 adpOzetFiyat.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
					 adpOzetFiyat.set_reservationDetailId(0L);
					 adpOzetFiyat.set_amountType(1); // SIFIR KALMASIN DİYE. 1 eklendi.
					 adpOzetFiyat.set_explanation("(" + dbPaket.get_reservationDt() + ") " + eglence_aciklama);
					 adpOzetFiyat.set_date(dbPaket.get_reservationDt());
					 adpOzetFiyat.set_amount(dbPaket.get_totalAmount());
					 adpOzetFiyat.set_currency(dbPaket.get_currency());
					 adpOzetFiyat.set_discountCode(dbPaket.get_discountType());
					 adpOzetFiyat.set_discountInfo("");
					 adpOzetFiyatArray[index] = adpOzetFiyat;
					 index++;
				}
			}
			else
			{
				//Sil
				List<ADPOzetFiyat> adpOzetFiyatList = new ArrayList<ADPOzetFiyat>();
				
				// Discount rows of types 2 and 3 are kept here without checking their package.
				// Other rows survive only if a stored package has their reservation id.
				for(ADPOzetFiyat adpOzetFiyat : adpOzetFiyatArray)
				{
					long adpRId = adpOzetFiyat.get_reservationId();
					int amountType = adpOzetFiyat.get_amountType();
					
					//İndirim satırları paket kontrolü olmadan korunur
					if(amountType == 2 || amountType == 3)
					{
						//indirim yükler
						adpOzetFiyatList.add(adpOzetFiyat);
					}
					else
					{
						//sadece elemanın varlığını kontrol et
						for(DBPaket dbPaket : dbPaketList)
						{
							long rId = Long.valueOf(dbPaket.get_reservationId());
							//Sadece hala var olan paketlerin kayıtlarını tut
							if(rId == adpRId)
							{
								adpOzetFiyatList.add(adpOzetFiyat);
								break;
							}
						}
					}
				}
				
				// At most one discount row is removed. The first type 2 or 3 row in the kept list
				// goes only when no discount row shares its reservation id with another kept row.
				// With rows [package 5, discount for 5] nothing is removed; with [package 7,
				// discount for 5] the discount row is dropped.
				boolean willItDelete = true;
				for(int i = 0 ; i < adpOzetFiyatList.size() ; i++)
				{
					if(adpOzetFiyatList.get(i).get_amountType() == 2 || adpOzetFiyatList.get(i).get_amountType() == 3)
					{
						for(int j = 0; j < adpOzetFiyatList.size() ; j++)
						{
							if(adpOzetFiyatList.get(j).get_reservationId() == adpOzetFiyatList.get(i).get_reservationId())
							{
								if(i != j)
								{
									willItDelete = false;
									break;
								}
							}
						}
					}
				}
				
				//Başka kayıdı mı yok kontrolu, sonrada silme işlemi
				if(willItDelete)
				{
					for(int i = 0 ; i < adpOzetFiyatList.size() ; i++)
					{
						if(adpOzetFiyatList.get(i).get_amountType() == 2 || adpOzetFiyatList.get(i).get_amountType() == 3)
						{
							adpOzetFiyatList.remove(i);
							break;
						}
					}
				}
				//
				
				//Ekle
				for(DBPaket dbPaket : dbPaketList)
				{
					// A package gets a new type 1 row only when no row of the old array, not the
					// filtered list, carries its reservation id. Packages that already had a row
					// are not added twice.
					long dbRId = Long.valueOf(dbPaket.get_reservationId());
					
					//eklenebilme kontrolü
					boolean isOk = true;
					for(ADPOzetFiyat adpOzetFiyat : adpOzetFiyatArray)
					{
						long adpRId = adpOzetFiyat.get_reservationId();
						
						if(dbRId == adpRId)
						{
							isOk = false;
						}
					}
					
					//ekleme işlemi
					if(isOk)
					{
						ADPOzetFiyat adpOzetFiyat = new ADPOzetFiyat();
						adpOzetFiyat.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
						adpOzetFiyat.set_reservationDetailId(0L);
						adpOzetFiyat.set_amountType(1); // SIFIR KALMASIN DİYE. 1 eklendi.
						adpOzetFiyat.set_explanation("(" + dbPaket.get_reservationDt() + ") " + eglence_aciklama);
						adpOzetFiyat.set_date(dbPaket.get_reservationDt());
						adpOzetFiyat.set_amount(dbPaket.get_totalAmount());
						adpOzetFiyat.set_currency(dbPaket.get_currency());
						adpOzetFiyat.set_discountCode(dbPaket.get_discountType());
						adpOzetFiyat.set_discountInfo("");
						 
						//eklenicekler
						adpOzetFiyatList.add(adpOzetFiyat);
					}
				}
				//
				
				//adpOzetFiyatArray yerine Güncel listeyi Ata
				adpOzetFiyatArray = adpOzetFiyatList.toArray(new ADPOzetFiyat[0]);
				//
			}
		}
		else
		{
			// Reached on the first call, before any price rows exist.
			adpOzetFiyatArray = new ADPOzetFiyat[dbPaketList.size()];
			int index = 0;
			for(DBPaket dbPaket : dbPaketList)
			{
				 ADPOzetFiyat adpOzetFiyat = new ADPOzetFiyat();
				 adpOzetFiyat.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
				 adpOzetFiyat.set_reservationDetailId(0L);
				 adpOzetFiyat.set_amountType(1); // SIFIR KALMASIN DİYE. 1 eklendi.
				 adpOzetFiyat.set_explanation("(" + dbPaket.get_reservationDt() + ") " + eglence_aciklama);
				 adpOzetFiyat.set_date(dbPaket.get_reservationDt());
				 adpOzetFiyat.set_amount(dbPaket.get_totalAmount());
				 adpOzetFiyat.set_currency(dbPaket.get_currency());
				 adpOzetFiyat.set_discountCode(dbPaket.get_discountType());
				 adpOzetFiyat.set_discountInfo("");
				 adpOzetFiyatArray[index] = adpOzetFiyat;
				 index++;
			}
		}
  }
	 

    private void BindOzetFiyatList()
    {
    	if(lv_fiyat == null)
    	{
        	lv_fiyat = (ListView)findViewById(R.id.lv_bo_fiyat);
    	}
    		
        lv_fiyat.refreshDrawableState();
    		
        // Rebuilt with a new adapter on each call, like the package list, so the view always
        // reflects the latest array.
        OzetFiyatAdapter adapter = new OzetFiyatAdapter(context, R.layout.row_ozet_fiyat, adpOzetFiyatArray);
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
        lv_fiyat.invalidate();
        lv_fiyat.setAdapter(adapter);
    }
    //
	
	//DETAY
    public void showDetayDialog(long reservationId)
    {
    	// A new dialog is built on every call and cannot be cancelled with the back key. Only its
    	// close button dismisses it.
    	detayDialog = new Dialog(context, R.style.custom_orange_dialog);
    	detayDialog.setContentView(R.layout.dialog_ozet_detay);
    	detayDialog.setTitle(R.string.str_ds_ozet_detay_title);
    	detayDialog.setCancelable(false);
    	
    	tv_od_date = (TextView)detayDialog.findViewById(R.id.tv_dod_date);
    	tv_od_explanation = (TextView)detayDialog.findViewById(R.id.tv_dod_explanation);
    	tv_od_total_amount = (TextView)detayDialog.findViewById(R.id.tv_dod_total_amount);
    	tv_od_total_currency = (TextView)detayDialog.findViewById(R.id.tv_dod_total_currency);
    	
    	List<DBPaket> dbPaketList = dbHandler.GetPaketList();
    	// For the package with this reservation id, fills in the converted date and a fixed
    	// resource label. If no package matches, the text views keep their layout defaults.
    	for(DBPaket dbPaket : dbPaketList)
    	{
    		long rId = Long.valueOf(dbPaket.get_reservationId());
    		
    		if(rId == reservationId)
    		{
    			String date = dbPaket.get_reservationDt();
    			
    			//Server dan gelen tarihler ISO Standartinda long formatta olduğu için düzeltiliyor
    			date = dateHandler.ConvertLongDateString(date);
    			//
    			
    			String explanation = dbPaket.get_explanation();
    			
    			tv_od_date.setText(date);
    			tv_od_explanation.setText(eglence_aciklama);
    		}
    	}
    	
    	// Failures while building the ticket lines or their total are swallowed, so the dialog
    	// still opens with whatever had been filled.
    	try{
    		SetOzetDetayAdapter(reservationId);
    		BindOzetDetayAdapter(detayDialog);
    		setOzetDetayTotalAmount(tv_od_total_amount, tv_od_total_currency, reservationId);
    	}
    	catch(Exception e)
    	{}
    	
    	 Button btnDeleteAll = (Button)detayDialog.findViewById(R.id.btn_dod_close);
         btnDeleteAll.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 if(detayDialog.isShowing())
                 {
                 	detayDialog.dismiss();
                 }
             }
         });
         
         detayDialog.show();
    }
    
    public void SetOzetDetayAdapter(long reservationId)
    {
    	
    	// Makes two passes over the ticket rows. The first counts the rows of this reservation to
    	// size the array, and the second fills it in stored order. No tickets at all, or none for
    	// this reservation, gives an empty array.
    	if(dbHandler.GetBiletCount() > 0)
    	{
    		int biletCount = 0;
    		List<DBBilet> dbBiletList = dbHandler.GetBiletList();
    		for(DBBilet dbBilet : dbBiletList)
    		{
    			long rId = Long.valueOf(dbBilet.get_reservationId());
    			
    			if(rId == reservationId)
    			{
    				biletCount++;
    			}
    		}
    		
    		if(biletCount > 0)
    		{
    			adpOzetDetayArray = new ADPOzetDetay[biletCount];
        		
    			int i = 0;
    			for(DBBilet dbBilet : dbBiletList)
        		{
    				long rId = Long.valueOf(dbBilet.get_reservationId());
        			
        			if(reservationId == rId)
        			{
        				ADPOzetDetay adpOzetDetay = new ADPOzetDetay();
            			adpOzetDetay.set_reservationId(Long.valueOf(dbBilet.get_reservationId()));
            			adpOzetDetay.set_reservationDetailId(Long.valueOf(dbBilet.get_reservationDetailId()));
            			adpOzetDetay.set_ticketCount(Integer.valueOf(dbBilet.get_ticketCount()));
            			adpOzetDetay.set_explanation(dbBilet.get_explanation());
            			adpOzetDetay.set_price(dbBilet.get_price());
            			adpOzetDetay.set_amount(dbBilet.get_amount());
            			adpOzetDetay.set_currency(dbBilet.get_currency());
            			adpOzetDetayArray[i] = adpOzetDetay;
            			
            			i++;
        			}
        		}
    		}
    		else
    		{
    			adpOzetDetayArray = new ADPOzetDetay[0];
    		}
    	}
    	else
    	{
    		adpOzetDetayArray = new ADPOzetDetay[0];
    	}
    }
    
    /**
     * lv_detay is looked up in the given dialog, because every showDetayDialog builds a new Dialog
     * and a list of an earlier one no longer runs what is posted to it.
     */
    public void BindOzetDetayAdapter(final Dialog dialog)
    {
    	try{
        	// The adapter is set inside a posted runnable, which runs later on the UI thread after
        	// showDetayDialog has already moved on to the total and show calls.
        	lv_detay = (ListView)dialog.findViewById(R.id.lv_dod_detay);
    	//UIThread
        lv_detay.post(new Runnable() {
            @Override
            public void run() {
            	ListView lv_detay = (ListView) dialog.findViewById(R.id.lv_dod_detay);
            	lv_detay.refreshDrawableState();
            	// adpOzetDetayArray is read when the runnable runs, not when it is posted, so it
            	// holds whatever SetOzetDetayAdapter last built.
            	OzetDetayAdapter ozetDetayAdapter = new OzetDetayAdapter(context, R.layout.row_ozet_detay, adpOzetDetayArray);
            	try{
                    ozetDetayAdapter.setNotifyOnChange(true);
                    ozetDetayAdapter.notifyDataSetChanged();
            	}catch(Exception e)
            	{
            		
            	}
                
                lv_detay.invalidate();
                lv_detay.setAdapter(ozetDetayAdapter);
                lv_detay.invalidate();
            }
        });
        //
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    }
    
    public void setOzetDetayTotalAmount(TextView tvAmount, TextView tvCurrency, Long reservationId)
    {
    	// Sums the amount of every ticket row of this reservation, turning a decimal comma into a
    	// dot first: "12,50" and "7,50" give 20.0. The currency is taken from the last matching
    	// row. With no matching rows it shows "0" and an empty currency.
    	if(dbHandler.GetBiletCount() > 0)
    	{
    		int biletCount = 0;
    		List<DBBilet> dbBiletList = dbHandler.GetBiletList();
    		for(DBBilet dbBilet : dbBiletList)
    		{
    			long rId = Long.valueOf(dbBilet.get_reservationId());
    			
    			if(rId == reservationId)
    			{
    				biletCount++;
    			}
    		}
    		
    		if(biletCount > 0)
    		{
    			double totalAmount = 0.0;
    			String currency = "";
    			
    			for(DBBilet dbBilet : dbBiletList)
        		{
    				long rId = Long.valueOf(dbBilet.get_reservationId());
        			
        			if(rId == reservationId)
        			{
        				totalAmount = totalAmount + Double.parseDouble(dbBilet.get_amount().replaceAll(",", "."));
        				currency = dbBilet.get_currency();
        			}
        		}
    			
    			//UI
    			tvAmount.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)));
    			tvCurrency.setText(currency);
    		}
    		else
    		{
    			//UI
    			tvAmount.setText("0");
    			tvCurrency.setText("");
    		}
    	}
    	else
    	{
    		//UI
			tvAmount.setText("0");
			tvCurrency.setText("");
    	}
    }
    //
    
    //MISAFIR_DIALOG
    private class Misafir
    {
    	/**
    	 * Per-guest view ids are built as identity_id * 100 plus one of these offsets, so each
    	 * guest's views get distinct ids. For example, guest 3 gets name field 312, date field 315
    	 * and picker dialog id 331. The ids stay apart while every offset is below 100.
    	 */
    	public static final int MAIN_CONTAINER_ID = 1;
    	public static final int TITLE_CONTAINER_ID = 2;
    	public static final int NAME_CONTAINER_ID = 3;
    	public static final int DATE_CONTAINER_ID = 4;
    	
    	public static final int TV_IDENTITY_ID = 10;
    	public static final int TV_TITLE_ID = 11;
    	public static final int ED_NAME_ID = 12;
    	public static final int ED_SURNAME_ID = 13;
    	public static final int RL_NAME_SPT_ID = 14;
    	public static final int ED_DATE_ID = 15;
    	public static final int BTN_DATE_ID = 16;
    	public static final int DATE_DIALOG_ID = 31;
    	/**
    	 * Computed ids, filled in by CreateMisafirList for each guest.
    	 */
    	public int rl_main_container_id, rl_title_container_id, rl_name_container_id, rl_date_container_id;
    	public int tv_identity_id, tv_title_id, ed_name_id, ed_surname_id, rl_name_spt_id, ed_date_id,btn_date_id;
    	public int date_dialog_id;
    	
    	/**
    	 * Position of the guest within its reservation, taken from the stored guest row. The value
    	 * 1 marks the guest whose row sits at the top of the dialog.
    	 */
    	public int identity_id;
    	public String name, surname, date;
    	/**
    	 * Strings copied from the stored guest row. ticketTypeId, minAge and maxAge are parsed
    	 * with Integer.valueOf wherever they are used.
    	 */
    	public String ticketType, reservationId, ticketTypeId;
    	public String maxAge, minAge, reservationDate;
    	
    	// the callback received when the user "sets" the date in the dialog
        DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
            	
                // Formats the picked date as dd.MM.yyyy with zero padding. monthOfYear is 0-based,
                // so day 7 with monthOfYear 0 becomes "07.01." followed by the year.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    int mYear = year;
                    int mMonth = monthOfYear;
                    int mDay = dayOfMonth;
                    
                    String bilet_toast = getResources().getString(R.string.bilet_toast);
                    String bilet_toast_max = getResources().getString(R.string.bilet_toast_max);
                    String bilet_toast_should = getResources().getString(R.string.bilet_toast_should);
                    
                    String dayString, monthString, yearString;
                    
                    if(mDay < 10)
                    {
                    	dayString = "0" + String.valueOf(mDay);
                    }
                    else
                    {
                    	dayString = String.valueOf(mDay);
                    }
                    
                    int localMonth = mMonth +1;
                    if(localMonth < 10)
                    {
                    	monthString = "0" + localMonth;
                    }
                    else
                    {
                    	monthString = Integer.toString(localMonth);
                    }
                    
                    yearString = Integer.toString(mYear);
                    
                    // The date is accepted only when CompareDateForBirthDate agrees with the
                    // guest's minAge and maxAge relative to reservationDate. Otherwise the field
                    // is cleared, marked with an error, and a toast names both ages.
                    String selectedDate = dayString + "." + monthString + "." + yearString;
                    
                    // set the date selected in the EditText
                    if(dateHandler.CompareDateForBirthDate(selectedDate, Integer.valueOf(minAge), Integer.valueOf(maxAge), reservationDate))
                    {
                    	try{
                            // The field is looked up by its generated id in the guest dialog now
                            // on screen. A null result leaves the field untouched.
                            EditText ed_date = (EditText)misafirDialog.findViewById(ed_date_id);
                            if(ed_date != null)
                            {
                            	ed_date.setText(selectedDate);
                            	ed_date.setError(null);
                            }
                        }
                        catch(Exception e)
                        {
                        	
                        }
                    }
                    else
                    {
                    	try{
                            EditText ed_date = (EditText)misafirDialog.findViewById(ed_date_id);
                            if(ed_date != null)
                            {
                            	String errorMsg = bilet_toast + " " + minAge + " " + bilet_toast_max + " " + maxAge + " " + bilet_toast_should;
                            	Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                            	ed_date.setText("");
                            	ed_date.setError(errorMsg);
                            }
                        }
                        catch(Exception e)
                        {
                        	
                        }
                    }
                }
        };
    }
    
    
	@SuppressWarnings("deprecation")
	public void showMisafirDialog(long reservationId)
    {
    	// Builds the guest dialog for one reservation. misafirList is rebuilt from that
    	// reservation's stored guest rows, and one row per guest is created in code inside
    	// rl_dom_center.
    	misafirDialog = new Dialog(context, R.style.custom_blue_dialog);
    	misafirDialog.setContentView(R.layout.dialog_ozet_misafir);
    	misafirDialog.setTitle(R.string.str_ds_bilet_misafir_title);
    	misafirDialog.setCancelable(false);
    	
    	misafirList = CreateMisafirList(reservationId);
    	
    	RelativeLayout rl_main = (RelativeLayout) misafirDialog.findViewById(R.id.rl_dom_center);
    	
    	SetMisafirUIValues(rl_main, misafirList);
    	
    	btn_dom_kaydet = (Button)misafirDialog.findViewById(R.id.btn_dom_kaydet);
    	btn_dom_kaydet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//DB BİLET MİSAFİR LİST
				List<DBBiletMisafir> dbBiletMisafirList = dbHandler.GetBiletMisafirList();
				
				// Save does nothing, and the dialog stays open, when this reservation has no
				// guests or no guest rows are stored at all.
				if(misafirList.size() > 0 && dbBiletMisafirList.size() > 0)
				{
					boolean isOk = true;
					// Validation stops at the first guest with a bad field, so only that guest's
					// fields get error marks.
					for(Misafir misafir : misafirList)
					{
						EditText ed_name = (EditText)misafirDialog.findViewById(misafir.ed_name_id);
						EditText ed_surname = (EditText)misafirDialog.findViewById(misafir.ed_surname_id);
						EditText ed_date = (EditText)misafirDialog.findViewById(misafir.ed_date_id);
						
						String name = ed_name.getText().toString();
						String surname = ed_surname.getText().toString();
						String date = ed_date.getText().toString();
						
						// Colons and semicolons become # because the log line below joins guest
						// fields with : and ends each guest with ;. The # then fails the
						// letters-only test, so such a name is reported instead of saved.
						name = name.replaceAll(":", "#");
						name = name.replaceAll(";", "#");
						surname = surname.replaceAll(":", "#");
						surname = surname.replaceAll(";", "#");
						
						misafir.name = name;
						misafir.surname = surname;
						misafir.date = date;
						
					    // Name checks run in this order: empty, then letters and spaces only, then
					    // blank. A name made only of spaces passes the letters test, so the third
					    // test is the one that catches it.
					    if(name.equals(""))
				        {
				            ed_name.setError(err_isim);
				            ed_name.requestFocus();
				        }
				        else if(!name.matches("[a-zA-Z ]+"))
				        {
				            ed_name.setError(err_alfabe);
				            ed_name.requestFocus();
				        }
				        else if(name.matches("\\s*"))
				        {
				            ed_name.setError(err_bosluk);
				            ed_name.requestFocus();
				        }
					    
					    if(surname.equals(""))
				        {
				            ed_surname.setError(err_soyisim);
				            ed_surname.requestFocus();
				        }
				        else if(!surname.matches("[a-zA-Z ]+"))
				        {
				            ed_surname.setError(err_alfabe);
				            ed_surname.requestFocus();
				        }
				        else if(surname.matches("\\s*"))
				        {
				            ed_surname.setError(err_bosluk);
				            ed_surname.requestFocus();
				        }
					    
					    if(date.equals(""))
				        {
				            ed_date.setError(err_d_tarih);
				        }
					    
					    // Repeats the same tests on both fields, plus an empty date, to decide
					    // whether to stop. The error marks were already set above.
					    if(name.equals("") || !name.matches("[a-zA-Z ]+") || name.matches("\\s*") || surname.equals("") || !surname.matches("[a-zA-Z ]+") || surname.matches("\\s*") || date.equals(""))
					    {
					    	isOk = false;
					    	break;
					    }
					    
					}
					
					if(isOk)
					{
						
						// Any guest of ticket type 4 or 5 switches on the age checks below.
						boolean familyState = false;
						
						for(Misafir misafir : misafirList)
						{
							if(Integer.valueOf(misafir.ticketTypeId) == 4 || Integer.valueOf(misafir.ticketTypeId) == 5)
							{
								familyState = true;
							}
						}
						
						if(familyState)
						{
							
							// Counts only type 4 and 5 guests: k_1 counts those aged 18 or more at
							// the reservation date, and k_2 those aged 14 or more. Saving needs
							// k_1 of at least 1 and k_2 of at most 2. Ages 40, 38 and 10 give k_1
							// 2 and k_2 2 and pass; ages 40, 38 and 15 give k_2 3 and fail.
							int k_1 = 0, k_2 = 0;
							
							//K1&K2
							for(Misafir misafir : misafirList)
							{
								EditText ed_date = (EditText)misafirDialog.findViewById(misafir.ed_date_id);

								String date = ed_date.getText().toString();
								// The age comes from the typed birth date measured against the
								// guest's own reservation date by DateHandler.
								int age = dateHandler.ConvertToAge(date, misafir.reservationDate);
								
								if(Integer.valueOf(misafir.ticketTypeId) == 4 || Integer.valueOf(misafir.ticketTypeId) == 5)
								{
									//k1
									if(age >= 18)
									{
										k_1++;	
									}
									
									if(age >= 14)
									{
										k_2++;
									}
								}	
							}
							//
							
							if(k_1 >= 1)
							{
								if(k_2 <= 2)
								{
									//DB BİLET MİSAFİR DELETE
									dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);
									//
									
									StringBuilder sb = new StringBuilder();
									// The log entry lists each saved guest as fields joined by :
									// and closed with ;, which is why those characters were
									// replaced in names.
									sb.append("<ParamInfo>");
									sb.append("<ParamName>GuestInfo</ParamName>");
									for(DBBiletMisafir dbBiletMisafir : dbBiletMisafirList)
									{
										long rId = Long.valueOf(dbBiletMisafir.get_reservationId());
										int identityId = Integer.valueOf(dbBiletMisafir.get_identityId());
										
										for(Misafir misafir : misafirList)
										{											
											long misafirRId = Long.valueOf(misafir.reservationId);
											int misafirIdentityId = misafir.identity_id;
											
											// Stored rows and dialog guests are matched on both
											// reservation id and identity id, so guests of other
											// reservations keep their stored values.
											if(rId == misafirRId && identityId == misafirIdentityId)
											{
												dbBiletMisafir.set_name(misafir.name);
												dbBiletMisafir.set_surname(misafir.surname);
												dbBiletMisafir.set_date(misafir.date);
												
												sb.append("<ParamValue>" + misafir.name + ":" + misafir.surname + ":" + misafir.date 
														+ ":" + misafir.ticketType + ":" + misafir.reservationId 
														+ ":" + misafir.ticketTypeId + ":" + misafir.minAge 
														+ ":" + misafir.maxAge + ";" + "</ParamValue>");
												
												break;
											}
										}
									}
									sb.append("</ParamInfo>");
									LogWriter.SetLog(context, "BiletOzet", "1", sb.toString());
									
									//DB BİLET MİSAFİR ADD
									dbHandler.AddBiletMisafirList(dbBiletMisafirList);
									//
									
									if(misafirDialog.isShowing())
										{
											misafirDialog.dismiss();
										}
								}
								else
								{
									// Rejected by the k_2 limit. The dialog stays open and nothing
									// is written.
									String title = getResources().getString(R.string.str_ad_k_2_title);
									String message = getResources().getString(R.string.str_ad_k_2_message);
									ShowCustomDialog(title, message);
								}
							}
							else
							{
								// Rejected because no type 4 or 5 guest is 18 or older. The dialog
								// stays open and nothing is written.
								String title = getResources().getString(R.string.str_ad_k_1_title);
								String message = getResources().getString(R.string.str_ad_k_1_message);
								ShowCustomDialog(title, message);
							}
						}
						else
						{
							//DB BİLET MİSAFİR DELETE
							dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);
							//
							
							//DB BİLET MİSAFİR UPDATE
							for(DBBiletMisafir dbBiletMisafir : dbBiletMisafirList)
							{
								// Without type 4 or 5 guests the same clear, update and rewrite
								// runs, but without the age checks and without the log line.
								long rId = Long.valueOf(dbBiletMisafir.get_reservationId());
								int identityId = Integer.valueOf(dbBiletMisafir.get_identityId());
								
								for(Misafir misafir : misafirList)
								{
									long misafirRId = Long.valueOf(misafir.reservationId);
									int misafirIdentityId = misafir.identity_id;
									
									if(rId == misafirRId && identityId == misafirIdentityId)
									{
										dbBiletMisafir.set_name(misafir.name);
										dbBiletMisafir.set_surname(misafir.surname);
										dbBiletMisafir.set_date(misafir.date);
										break;
									}
								}
							}
							//
							
							//DB BİLET MİSAFİR ADD
							dbHandler.AddBiletMisafirList(dbBiletMisafirList);
							//
							
							if(misafirDialog.isShowing())
							{
								misafirDialog.dismiss();
							}
						}
					}
					else
					{
						// Reached when a field failed validation. The dialog stays open so the
						// marked fields can be corrected.
						String title = getResources().getString(R.string.str_ad_bmb_field_null_title);
						String message = getResources().getString(R.string.str_ad_not_field_null_message);
						ShowCustomDialog(title, message);
					}
				}
			}
		});
    	
    	// Cancel closes without writing. Typed values are lost because the next open rebuilds the
    	// list from the database.
    	btn_dom_iptal = (Button)misafirDialog.findViewById(R.id.btn_dom_iptal);
    	btn_dom_iptal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(misafirDialog.isShowing())
				{
					misafirDialog.dismiss();
				}
			}
		});
    	
    	misafirDialog.show();
    }
    
    private List<Misafir> CreateMisafirList(long reservationId)
    {
    	// Builds one Misafir per stored guest row of the reservation, in stored order, with view
    	// ids derived from identity_id. A parsing failure stops the scan and returns the guests
    	// collected so far.
    	List<Misafir> misafirList = new ArrayList<Misafir>();
    	try{
    		List<DBBiletMisafir> dbBiletMisafirList = dbHandler.GetBiletMisafirList();
    		for(DBBiletMisafir dbBiletMisafir : dbBiletMisafirList)
    		{
    			long rId = Long.valueOf(dbBiletMisafir.get_reservationId());
	    		if(rId == reservationId)
	    		{
	    			int identity_id = Integer.valueOf(dbBiletMisafir.get_identityId());
	    			String ticketType = dbBiletMisafir.get_ticketType();
	    			String ticketTypeId = dbBiletMisafir.get_ticketTypeId();
	    			String name = dbBiletMisafir.get_name();
	    			String surname = dbBiletMisafir.get_surname();
	    			String date = dbBiletMisafir.get_date();
	    			String minAge = dbBiletMisafir.get_minAge();
	    			String maxAge = dbBiletMisafir.get_maxAge();
	    			String reservationDate = dbBiletMisafir.get_reservationDate();
	    			
	    			Misafir misafir = new Misafir();
	    			
	    			// For example, guest 2 gets row container 201, title container 202, name
	    			// container 203 and date container 204.
	    			misafir.rl_main_container_id = (identity_id * 100) + Misafir.MAIN_CONTAINER_ID;
	    			misafir.rl_title_container_id = (identity_id * 100) + Misafir.TITLE_CONTAINER_ID;
	    			misafir.rl_name_container_id = (identity_id * 100) + Misafir.NAME_CONTAINER_ID;
	    			misafir.rl_date_container_id = (identity_id * 100) + Misafir.DATE_CONTAINER_ID;
	    			
	    			misafir.tv_identity_id = (identity_id * 100) + Misafir.TV_IDENTITY_ID;
	    			misafir.tv_title_id = (identity_id * 100) + Misafir.TV_TITLE_ID;
	    			misafir.ed_name_id = (identity_id * 100) + Misafir.ED_NAME_ID;
	    			misafir.ed_surname_id = (identity_id * 100) + Misafir.ED_SURNAME_ID;
	    			misafir.rl_name_spt_id = (identity_id * 100) + Misafir.RL_NAME_SPT_ID;
	    			misafir.ed_date_id = (identity_id * 100) + Misafir.ED_DATE_ID;
	    			misafir.btn_date_id = (identity_id * 100) + Misafir.BTN_DATE_ID;
	    			misafir.date_dialog_id = (identity_id * 100) + Misafir.DATE_DIALOG_ID;
	    			
	    			misafir.identity_id = identity_id;
	    			misafir.name = name;
	    			misafir.surname = surname;
	    			misafir.date = date;
	    			misafir.ticketType = ticketType;
	    			misafir.reservationId = String.valueOf(rId);
	    			misafir.ticketTypeId = ticketTypeId;
	    			misafir.minAge = minAge;
	    			misafir.maxAge = maxAge;
	    			misafir.reservationDate = reservationDate;
	    			misafirList.add(misafir);
	    		}
    		}
            return misafirList;
    	}
    	catch(Exception e)
    	{
    		
    	}
        return misafirList;
    }
    
    private void SetMisafirUIValues(RelativeLayout rl_main, final List<Misafir> misafirList)
    {
    	// Checks the size of the field misafirList but iterates the parameter. showMisafirDialog
    	// passes the field, so both refer to the same list.
    	if(this.misafirList.size() > 0)
    	{
    		for(Misafir misafir : misafirList)
    		{
    			long reservationId = Long.valueOf(misafir.reservationId);
                
                //main
                RelativeLayout rl_row = new RelativeLayout(context);
  		       	RelativeLayout.LayoutParams rl_row_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		       	
  		       	// Rows stack by identity. Guest 1 sits at the top and every other guest sits below
  		       	// the row of the guest numbered one less, so guest 3's row goes below container
  		       	// 201.
  		       	if(misafir.identity_id == 1)
  		       	{
  		       	   rl_row_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
  		       	}
  		       	else
  		       	{
  		       		int aboveRowId = GetAboveId(misafirList, misafir.identity_id);
  		       	   rl_row_params.addRule(RelativeLayout.BELOW, aboveRowId);
  		       	}
  		       	
  		       	// Each row gets a 2 dp margin on every side, converted to pixels for the current
  		       	// screen density.
  		       	int rl_row_margin = ConvertToDip(2);
  		       	rl_row_params.setMargins(rl_row_margin, rl_row_margin, rl_row_margin, rl_row_margin);
  		       	rl_row.setId(misafir.rl_main_container_id);
  		       	// The row background, badge shape and title colour all follow the ticket type id.
  		       	// Unknown types fall back to default colours and an empty title.
  		       	rl_row.setBackgroundColor(GetRowLightColorByTypeId(Integer.valueOf(misafir.ticketTypeId)));
  		       	rl_row.setLayoutParams(rl_row_params);
  		       	//
  		       	
  		       	//title
  		       	RelativeLayout rl_title = new RelativeLayout(context);
  		       	RelativeLayout.LayoutParams rl_title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(50));
  		       	rl_title_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
  		       	rl_title.setId(misafir.rl_title_container_id);
  		       	rl_title.setLayoutParams(rl_title_params);
  		       	
  		       	//Misafirin sıra numarası
  		       	TextView tv_identity = new TextView(context);
  		       	RelativeLayout.LayoutParams tv_identity_params = new RelativeLayout.LayoutParams(ConvertToDip(40), ConvertToDip(40));
  		       	tv_identity_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
  		       	tv_identity_params.addRule(RelativeLayout.CENTER_VERTICAL);
  		       	tv_identity_params.setMargins(ConvertToDip(5), ConvertToDip(5), ConvertToDip(5), ConvertToDip(5));
  		       	tv_identity.setId(misafir.tv_identity_id);
  		       	tv_identity.setGravity(Gravity.CENTER);
  		    	tv_identity.setTextSize(15);
  		    	// The round badge shows the guest's identity number.
  		    	tv_identity.setText(String.valueOf(misafir.identity_id));
  		    	tv_identity.setTextColor(getResources().getColor(R.color.white));
  		    	
  		    	tv_identity.setBackgroundDrawable(GetDarkShapeDrawableByTypeId(Integer.valueOf(misafir.ticketTypeId)));
  		       	tv_identity.setLayoutParams(tv_identity_params);
  		       	rl_title.addView(tv_identity);
  		       	
  		       	TextView tv_title = new TextView(context);
  		       	RelativeLayout.LayoutParams tv_title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		       	tv_title_params.addRule(RelativeLayout.RIGHT_OF, misafir.tv_identity_id);
  		       	tv_title_params.setMargins(ConvertToDip(2), ConvertToDip(2), ConvertToDip(2), ConvertToDip(2));
  		       	tv_title_params.addRule(RelativeLayout.CENTER_VERTICAL);
  		       	tv_identity.setTypeface(null, Typeface.BOLD);
  		    	tv_title.setGravity(Gravity.CENTER);
  		    	tv_title.setTextSize(17);
  		    	tv_title.setText(GetTitleStringByTypeId(Integer.valueOf(misafir.ticketTypeId)));
  		    	tv_title.setTextColor(GetRowDarkColorByTypeId(Integer.valueOf(misafir.ticketTypeId)));
  		    	tv_title.setLayoutParams(tv_title_params);
  		       	rl_title.addView(tv_title);
  		       	
  		       	//title
  		       	rl_row.addView(rl_title);
  		       	//
  		       	
  		       	//name
  		       	RelativeLayout rl_name = new RelativeLayout(context);
  		       	RelativeLayout.LayoutParams rl_name_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(60));
  		       	rl_name_params.addRule(RelativeLayout.BELOW, misafir.rl_title_container_id);
  		       	rl_name.setId(misafir.rl_name_container_id);
  		       	rl_name.setLayoutParams(rl_name_params);
  		       	
  		       	// A zero-size spacer is centred in the name row. The name field is laid to its
  		       	// left and the surname field to its right, which splits the row into two halves.
  		       	RelativeLayout rl_name_spt = new RelativeLayout(context);
  		       	RelativeLayout.LayoutParams rl_name_spt_params = new RelativeLayout.LayoutParams(ConvertToDip(0), 0);
  		       	rl_name_spt_params.addRule(RelativeLayout.CENTER_IN_PARENT);
  		       	rl_name_spt.setId(misafir.rl_name_spt_id);
  		       	rl_name_spt.setLayoutParams(rl_name_spt_params);
  		       	rl_name.addView(rl_name_spt);
  		       	
  		       	
  		       	EditText ed_name = new EditText(context);
  		  		RelativeLayout.LayoutParams ed_name_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		  		ed_name_params.addRule(RelativeLayout.LEFT_OF, misafir.rl_name_spt_id);
  		  		ed_name_params.setMargins(ConvertToDip(2), ConvertToDip(2), ConvertToDip(2), ConvertToDip(2));
  		  		ed_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
  		  		ed_name.setId(misafir.ed_name_id);
  		  		ed_name.setTextSize(16);
  		  		ed_name.setHint(getResources().getString(R.string.bmb_edit_hint_name));
  		  		ed_name.setTextColor(getResources().getColor(R.color.black));
  		  		
  		  		String name = misafir.name;
  		  		// Stored names may hold # from the save step, and these are removed before
  		  		// display. A one-character value is shown as it is.
  		  		if(name.length() > 1)
  		  			name = name.replaceAll("#", "");
  		  		ed_name.setText(name);
  		  		ed_name.setLayoutParams(ed_name_params);
  		  		rl_name.addView(ed_name);
  		  		
  		  		EditText ed_surname = new EditText(context);
  		  		RelativeLayout.LayoutParams ed_surname_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		  		ed_surname_params.addRule(RelativeLayout.RIGHT_OF, misafir.rl_name_spt_id);
  		  		ed_surname_params.setMargins(ConvertToDip(2), ConvertToDip(2), ConvertToDip(2), ConvertToDip(2));
  		  		ed_surname_params.addRule(RelativeLayout.CENTER_VERTICAL);
  		  		ed_surname.setId(misafir.ed_surname_id);
  		  		ed_surname.setTextSize(16);
  		  		ed_surname.setHint(getResources().getString(R.string.bmb_edit_hint_surname));
  		  		ed_surname.setTextColor(getResources().getColor(R.color.black));
  		  		
  		  		String surname = misafir.surname;
  		  		if(surname.length() > 1)
  		  			surname = surname.replaceAll("#", "");
	  		  	ed_surname.setText(surname);
	  		  	ed_surname.setLayoutParams(ed_surname_params);
  		  		rl_name.addView(ed_surname);
  		  		
  		  		rl_row.addView(rl_name);
  		  		//
  		  		
  		  		//date
  		  		RelativeLayout rl_date = new RelativeLayout(context);
  		       	RelativeLayout.LayoutParams rl_date_params = new RelativeLayout.LayoutParams(ConvertToDip(235), ConvertToDip(60));
  		       	rl_date_params.addRule(RelativeLayout.BELOW, misafir.rl_name_container_id);
  		       	rl_date_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
  		       	rl_date.setId(misafir.rl_date_container_id);
  		       	rl_date.setLayoutParams(rl_date_params);
  		       	
  		       	ImageButton btn_date = new ImageButton(context);
	  		  	RelativeLayout.LayoutParams btn_date_params = new RelativeLayout.LayoutParams(ConvertToDip(50), ConvertToDip(50));
	  		  	btn_date_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	  		  	btn_date_params.setMargins(ConvertToDip(5), ConvertToDip(7), ConvertToDip(5), ConvertToDip(3));
	  		  	btn_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
	  		  	btn_date.setId(misafir.btn_date_id);
	  		  	btn_date.setBackgroundResource(R.drawable.calendernew);
	  		  	btn_date.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The clicked button's id identifies the guest whose picker opens, since
						// each guest's date button has its own id.
						ImageButton btn_date = (ImageButton)v;
						int id = btn_date.getId();
						
						for(Misafir misafirBtn : misafirList)
						{
							if(misafirBtn.btn_date_id == id)
							{
								// The picker dialog is created through onCreateDialog with the
								// guest's own id. Managed dialogs are created once per id, and ids
								// repeat across reservations, so the old picker is removed first.
								removeDialog(misafirBtn.date_dialog_id);
								showDialog(misafirBtn.date_dialog_id);
							}
						}
					}
				});
	  		  	btn_date.setLayoutParams(btn_date_params);
	  		  	rl_date.addView(btn_date);
	  		  	
	  		  	EditText ed_date = new EditText(context);
	  		  	RelativeLayout.LayoutParams ed_date_params = new RelativeLayout.LayoutParams(ConvertToDip(160), ConvertToDip(50));
	  		  	ed_date_params.addRule(RelativeLayout.LEFT_OF, misafir.btn_date_id);
	  		  ed_date_params.setMargins(ConvertToDip(5), ConvertToDip(7), ConvertToDip(5), ConvertToDip(3));
	  		  ed_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
	  		  ed_date.setId(misafir.ed_date_id);
	  		  ed_date.setTextSize(18);
	  		  // The date field is disabled, so only the picker listener can fill it.
	  		  ed_date.setEnabled(false);
	  		  ed_date.setGravity(Gravity.CENTER);
	  		  ed_date.setHint(getResources().getString(R.string.bmb_edit_hint_date));
	  		  ed_date.setTextColor(getResources().getColor(R.color.black));
	  		  // Shows the stored birth date in the same dd.MM.yyyy form that the picker writes and
	  		  // onCreateDialog parses.
	  		  ed_date.setText(misafir.date);
	  		  ed_date.setLayoutParams(ed_date_params);
	  		  rl_date.addView(ed_date);
	  		  //date
	  		  
	  		  rl_row.addView(rl_date);
	  		  
	  		  //RL_MAIN
	  		  rl_main.addView(rl_row);
	  		  //
    		}
    	}
    }
    
    private int ConvertToDip(int value)
	 {
		 // Converts dp to pixels using the display density and truncates the result: 50 dp at
		 // density 1.5 gives 75 px, and 5 dp at 1.5 gives 7 px.
		 return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
		          value, getResources().getDisplayMetrics());
	 }
    
    private int GetAboveId(List<Misafir> misafirList, int id)
    {
    	// Returns the row container id of the guest whose identity is one less, or 0 when no such
    	// guest exists.
    	int rowId = 0;
    	for(Misafir misafir : misafirList)
    	{
    		if(misafir.identity_id == (id - 1))
    		{
    			rowId = misafir.rl_main_container_id;
    		}
    	}
    	return rowId;
    }
    
    private String GetTitleStringByTypeId(int ticketTypeId)
	 {
		 String title = "";
		 // Types 4 and 5 share one title. Any id outside 1 to 6 gives an empty string.
		 switch(ticketTypeId)
		 {
		 	case 1:
		 		title = getResources().getString(R.string.bmb_full);
		 		break;
		 	case 2:
		 		title = getResources().getString(R.string.bmb_old);
		 		break;
		 	case 3:
		 		title = getResources().getString(R.string.bmb_kid);
		 		break;
		 	case 4:
		 		title = getResources().getString(R.string.bmb_family);
		 		break;
		 	case 5:
		 		title = getResources().getString(R.string.bmb_family);
		 		break;
		 	case 6:
		 		title = getResources().getString(R.string.bmb_baby);
		 		break;
	 	}
		 return title;
	 }
    
    private int GetRowLightColorByTypeId(int ticketTypeId)
	 {
		 int color;
		 // Types 4 and 5 share a colour. Any other id uses the basket background colour.
		 switch(ticketTypeId)
		 {
		 	case 1:
		 		color = getResources().getColor(R.color.vialand_light_blue);
		 		break;
		 	case 2:
		 		color = getResources().getColor(R.color.vialand_light_green);
		 		break;
		 	case 3:
		 		color = getResources().getColor(R.color.vialand_light_orange);
		 		break;
		 	case 4:
		 		color = getResources().getColor(R.color.vialand_light_purple);
		 		break;
		 	case 5:
		 		color = getResources().getColor(R.color.vialand_light_purple);
		 		break;
		 	case 6:
		 		color = getResources().getColor(R.color.vialand_light_yellow);
		 		break;
		 	default:
		 		color = getResources().getColor(R.color.sepet_background);
		 		break;
	 	}
		 return color;
	 }
	 
	 private int GetRowDarkColorByTypeId(int ticketTypeId)
	 {
		 int color;
		 // Same mapping for the dark text colour, with a gray default for unknown ids.
		 switch(ticketTypeId)
		 {
		 	case 1:
		 		color = getResources().getColor(R.color.vialand_dark_blue);
		 		break;
		 	case 2:
		 		color = getResources().getColor(R.color.vialand_dark_green);
		 		break;
		 	case 3:
		 		color = getResources().getColor(R.color.vialand_dark_orange);
		 		break;
		 	case 4:
		 		color = getResources().getColor(R.color.vialand_dark_purple);
		 		break;
		 	case 5:
		 		color = getResources().getColor(R.color.vialand_dark_purple);
		 		break;
		 	case 6:
		 		color = getResources().getColor(R.color.vialand_dark_yellow);
		 		break;
		 	default:
		 		color = getResources().getColor(R.color.vialand_dark_gray);
		 		break;		
	 	}
		 return color;
	 }
    
    private Drawable GetDarkShapeDrawableByTypeId(int ticketTypeId)
	 {
		 // Starts from the gray oval so that ids outside 1 to 6 keep it.
		 Drawable drawable = getResources().getDrawable(R.drawable.shape_dark_oval_gray);
		 switch(ticketTypeId)
		 {
		 	case 1:
		 		drawable = getResources().getDrawable(R.drawable.shape_dark_oval_blue);
		 		break;
		 	case 2:
		 		drawable = getResources().getDrawable(R.drawable.shape_dark_oval_green);
		 		break;
		 	case 3:
		 		drawable = getResources().getDrawable(R.drawable.shape_dark_oval_orange);
		 		break;
		 	case 4:
		 		drawable = getResources().getDrawable(R.drawable.shape_dark_oval_purple);
		 		break;
		 	case 5:
		 		drawable = getResources().getDrawable(R.drawable.shape_dark_oval_purple);
		 		break;
		 	case 6:
		 		drawable = getResources().getDrawable(R.drawable.shape_dark_oval_yellow);
		 		break;
	 	}
		 return drawable;
	 }
    
    //
	//

    //UPDATE_VALUES
    
	public void UpdateDBPaketList(SRPaket[] srPaketArray)
    {
		
		// Replaces all stored packages with the server list. The existing rows are deleted first,
		// then one row per server package is added in server order.
		HashMap<String, String> tempHashMap = new HashMap<String, String>();
		
    	int dbPaketCount = dbHandler.GetPaketCount();
    	List<DBPaket> dbPaketList;
    	if(dbPaketCount == 0)
    	{
    		dbPaketList = new ArrayList<DBPaket>();
    	}
    	else
    	{
    		List<DBPaket> existingPaketList = dbHandler.GetPaketList();
    		dbHandler.DeletePaketList(existingPaketList);
    		dbPaketList = new ArrayList<DBPaket>();
    	}
    	
    	for(SRPaket srPaket : srPaketArray)
    	{	
    		DBPaket dbPaket = new DBPaket();
    		dbPaket.set_reservationId(srPaket.get_reservationId());
    		dbPaket.set_explanation(srPaket.get_explanation());
    		String serverDate = srPaket.get_reservationDT();
    		// Only the first 10 characters of the server date are kept. A shorter string makes
    		// substring throw.
    		serverDate = serverDate.substring(0, 10);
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
    		
    		try{
    			// Campaign entries are carried over only for packages the server still returns.
    			// The rebuilt hashMap therefore holds no ids of deleted packages.
    			if(hashMap.get(srPaket.get_reservationId()) != null)
    			{
    				tempHashMap.put(String.valueOf(srPaket.get_reservationId()), hashMap.get(srPaket.get_reservationId()));
    			}
    		}
    		catch(Exception e)
    		{
    			
    		}
    		
    		dbPaketList.add(dbPaket);
    	}
    	
    	hashMap = tempHashMap;
    	
    	dbHandler.AddPaketList(dbPaketList);
    }
    
    public void UpdateDBBiletList(SRBilet[] srBiletArray)
    {
    	// Replaces all stored tickets the same way as packages, then prunes the guest rows to
    	// match the new tickets.
    	int dbBiletCount = dbHandler.GetBiletCount();
    	List<DBBilet> dbBiletList;
    	if(dbBiletCount == 0)
    	{
    		dbBiletList = new ArrayList<DBBilet>();
    	}
    	else
    	{
    		List<DBBilet> existingBiletList = dbHandler.GetBiletList();
    		dbHandler.DeleteBiletList(existingBiletList);
    		dbBiletList = new ArrayList<DBBilet>();
    	}
    	
    	for(SRBilet srBilet : srBiletArray)
    	{
    		DBBilet dbBilet = new DBBilet();
    		dbBilet.set_reservationDetailId(srBilet.get_reservationDetailId());
    		dbBilet.set_reservationId(srBilet.get_reservationId());
    		dbBilet.set_explanation(srBilet.get_explanation());
    		String serverDate = srBilet.get_reservationDT();
    		// Keeps the first 10 characters of the date, as the package rows do.
    		serverDate = serverDate.substring(0, 10);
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
    	
    	// Stored guest rows are read, deleted, and then written back below. Only reservations that
    	// still have ticket rows are kept.
    	int dbBiletMisafirCount = dbHandler.GetBiletMisafirCount();
    	List<DBBiletMisafir> dbBiletMisafirList;
    	if(dbBiletMisafirCount == 0)
    	{
    		dbBiletMisafirList = new ArrayList<DBBiletMisafir>();
    	}
    	else
    	{ 
    		dbBiletMisafirList = dbHandler.GetBiletMisafirList();
    		dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);
    	}
    	
    	// When guest i belongs to a reservation with no ticket rows, every guest of that
    	// reservation from i to the end is removed, walking backwards so the indexes stay valid.
    	// i-- then makes the next pass recheck index i. For guests [A, A, B] with tickets only for
    	// B, the first pass removes both A rows and B is then kept.
    	for(int i = 0 ; i < dbBiletMisafirList.size() ; i++)
    	{
    		boolean willDelete = true;
    		for(int j = 0; j < dbBiletList.size() ;j++)
    		{
    			if(dbBiletList.get(j).get_reservationId().equals(dbBiletMisafirList.get(i).get_reservationId()))
    			{
    				willDelete = false;
    			}
    		}
    		
    		if(willDelete)
    		{
    			String reservationId = dbBiletMisafirList.get(i).get_reservationId();
    			for(int j = dbBiletMisafirList.size() - 1 ; j >= i ; j--)
    			{
    				if(reservationId.equals(dbBiletMisafirList.get(j).get_reservationId()))
    				{
    					dbBiletMisafirList.remove(j);
    				}
    			}
    			i--;
    		}
    	}
    	
    	dbHandler.AddBiletMisafirList(dbBiletMisafirList);
    }
    //
    
    //INDIRIM
    public void showIndirimKoduDialog()
    {
    	indirimDialog = new Dialog(context, R.style.custom_blue_dialog);
    	indirimDialog.setContentView(R.layout.dialog_ozet_indirim_kodu);
    	indirimDialog.setTitle(R.string.str_ds_ozet_indirim_kodu_title);
    	indirimDialog.setCancelable(false);
    	
    	ed_doik_indirim_kodu = (EditText)indirimDialog.findViewById(R.id.ed_doik_indirim_kodu);
    	btn_doik_indirim_kodu = (Button)indirimDialog.findViewById(R.id.btn_doik_indirim_kodu);
    	tv_doik_info = (TextView)indirimDialog.findViewById(R.id.tv_doik_info);
    	btn_doik_indirim_kodu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_doik_info.setText("");
				String indirimKodu = ed_doik_indirim_kodu.getText().toString();
				indirimKodu = indirimKodu.toUpperCase();
				ed_doik_indirim_kodu.setText(indirimKodu);
				
				code = indirimKodu;
				// The service is called only for a code of exactly 10 characters after
				// uppercasing. Anything else shows the length message in the dialog.
				if(indirimKodu.length() == 10)
				{
					// Sends the code with today's date converted to the server format. The reply
					// is handled under GET_DISCOUNT_CODES_BY_CODE in onTaskComplete.
					String date = dateHandler.getDate();
					date = dateHandler.ConvertToServerDate(date);
					
					String methodName = ServiceCode.GET_DISCOUNT_CODES_BY_CODE;
					AsyncServiceCall call = new AsyncServiceCall(context, biletOzet);
			        List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
			        serviceParameterList.add(new ServiceParameter("code", indirimKodu));
			        serviceParameterList.add(new ServiceParameter("date", date));
			        serviceParameterList.add(new ServiceParameter("explanation", "10"));
			        ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
			        call.execute(spt);
				}
				else
				{
					//UI
					tv_doik_info.setTextColor(getResources().getColor(R.color.red));
					tv_doik_info.setText(indirim_control);
				}
			}
		});
    	
    	 // OK and close both only dismiss the dialog. A code that was already applied stays
    	 // applied either way.
    	 Button btnOk = (Button)indirimDialog.findViewById(R.id.btn_doik_ok);
         btnOk.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
            	 if(indirimDialog.isShowing())
                 {
            		 indirimDialog.dismiss();
                 }
             }
         });
         
    	 Button btnClose = (Button)indirimDialog.findViewById(R.id.btn_doik_close);
         btnClose.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
            	 if(indirimDialog.isShowing())
                 {
            		 indirimDialog.dismiss();
                 }
             }
         });
         
         indirimDialog.show();
    }
    //
    
    //SERVICE
	@Override
	public void onTaskComplete(ReturnPackage returnPackage)
	{
		// Every reply is logged first with its method, call type, result and description. A
		// failure while logging is ignored.
		try{
			StringBuilder sb = new StringBuilder();
        	sb.append("<ServiceResult>");
        	sb.append("<MethodName>"+returnPackage.get_methodName()+"</MethodName>");
            sb.append("<CallType>"+returnPackage.get_call_type()+"</CallType>");
            sb.append("<ResultInfo><Result>"+String.valueOf(returnPackage.get_result())+"</Result><Description>"+ returnPackage.get_description()+"</Description></ResultInfo>");
            sb.append("</ServiceResult>");
			LogWriter.SetLog(context, "BiletOzet", String.valueOf(returnPackage.get_result()), sb.toString());
	    }
	    catch(Exception e)
	    {
	    	
	    }
		// Only success replies are acted on by method name. The session-related failure codes at
		// the end open the session dialog, and other results do nothing here.
		if(returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE)
		{
			if(returnPackage.get_methodName().equals(ServiceCode.DEL_RESERVATION_BY_ID))
			{
				try{
					// Lowers the stored basket count by one for the deleted package.
					int sepetCount = GetSepetCount();
					sepetCount--;
			        DBProgramParam pp = dbHandler.getLastProgramParam();
			        pp.set_sepet_count(String.valueOf(sepetCount));
			        dbHandler.updateProgramParam(pp);
			        
			        //DATA_SYNCHRONIZE
			        if(returnPackage.get_paketArray() != null)
			        {
			        	// Server arrays resync local data. A null array leaves that table
			        	// untouched, an empty array clears it, and a non-empty array replaces it.
			        	SRPaket[] srPaketArray = returnPackage.get_paketArray();
				        if(srPaketArray.length > 0)
				        {
				            UpdateDBPaketList(srPaketArray);
				        }
				        else
				        {
				        	List<DBPaket> dbPaketList;
				        	if(dbHandler.GetPaketCount() > 0)
				        	{
				        		dbPaketList = dbHandler.GetPaketList();
				        		dbHandler.DeletePaketList(dbPaketList);
				        	}
				        }
			        }
			        
			        if(returnPackage.get_biletArray() != null)
			        {
			        	SRBilet[] srBiletArray = returnPackage.get_biletArray();
			            if(srBiletArray.length > 0)
			            {
			                UpdateDBBiletList(srBiletArray);
			            }
			            else
			            {
			            	List<DBBilet> dbBiletList;
			            	if(dbHandler.GetBiletCount() > 0)
			            	{
			            		dbBiletList = dbHandler.GetBiletList();
			            		dbHandler.DeleteBiletList(dbBiletList);
			            	}
			            }
			        }
			        //
			        
			        UpdateUIValues();
			        
			        // A discount whose package was deleted is dropped, and the button takes a new code.
			        boolean indirimPaketiVar = false;
			        for(DBPaket dbPaket : dbHandler.GetPaketList())
			        {
			        	indirimPaketiVar = indirimPaketiVar || dbPaket.get_reservationId().equals(discountReservationId);
			        }
			        if(!indirimPaketiVar)
			        {
			        	discountCode = "";
			        	discount_amount = "0";
			        	discountReservationId = "0";
			        	btn_bo_indirim_kodu.setClickable(true);
			        }
			        
			        // While packages remain in the basket the screen stays and only logs. At a
			        // count of 0 or below it returns to ticket selection without hashMap or
			        // discount data.
			        if(sepetCount > 0)
			        {
			        	LogWriter.SetLog(context, "BiletOzet", "1", "1 adet Paket silindi, sepette hala paket var.");
			        }
			        else
			        {
			        	LogWriter.SetLog(context, "BiletOzet", "1", "<Activity>Activity Sonlandırılıyor.(Del Reservation - BiletSecim)</Activity>");
			        	Intent intent = new Intent(BiletOzet.this, BiletSecim.class);
			        	intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
			            startActivity(intent);
			            finish();
			        }
				}
				catch(Exception e)
				{
					
				}
	        }
			else if(returnPackage.get_methodName().equals(ServiceCode.GET_DISCOUNT_CODES_BY_CODE))
			{
				// Package and ticket rows are read once, and the loops below index into these
				// lists.
				List<DBPaket> paketList = dbHandler.GetPaketList();
				List<DBBilet> biletList = dbHandler.GetBiletList();
				
				//BİLET KONTROL
                if(returnPackage.get_disCodeArray() != null)
                {
                	
                    try
                    {
                    	SRDisCode[] srDisCodeArray = returnPackage.get_disCodeArray();
                        // Nothing happens when the basket is empty.
                        if(dbHandler.GetPaketCount() > 0 )
                        {
                            
                            indirim_discount_amount = "0";
                            String indirim_currency = "TL";

                            if (srDisCodeArray != null)
                            {
                                if (srDisCodeArray[0].get_discountType() != null)
                                {
                                    if (srDisCodeArray.length > 0)
                                    {
                                        // Only the first returned code is used: its ticket-count
                                        // limit, discount type, discount value, and allowed ticket
                                        // types. The allowed types are a string that is checked
                                        // with contains against each ticket's type id.
                                        int indirim_ticket_count = Integer.valueOf(srDisCodeArray[0].get_ticketCount());
                                        String indirim_discount_type = srDisCodeArray[0].get_discountType();
                                        
                                        indirim_discount_amount = srDisCodeArray[0].get_discountAmount();
                                        String indirimTicketTypes = srDisCodeArray[0].get_ticketTypes();

                                        boolean indirim_state = true, countUygunMu = false;
                                        int reservation_id = -1, reservation_detail_id = -1;
                                        double toplamTutar = 0;
                                        String discount_explanation = "";
                                        int j = 0;
                                        // Picks the one package that receives the discount. Only
                                        // packages with campaign id 0 or below whose ticket count
                                        // is within the code's limit qualify. The first qualifying
                                        // package sets reservation_id, and j advances only when a
                                        // ticket of that package has an allowed type. After that,
                                        // a cheaper qualifying package with an allowed ticket type
                                        // replaces the pick. For example, with eligible totals 200
                                        // and 150 the discount lands on the 150 package.
                                        for (int i = 0; i < dbHandler.GetPaketCount(); i++)
                                        {
                                            int siradakiTicketCount = Integer.valueOf(paketList.get(i).get_totalTicketCount());

                                            try{
                                        		campaignId = hashMap.get(paketList.get(i).get_reservationId());
                                        		if(campaignId == null)
                                        		{
                                        			campaignId = "-2";
                                        		}
                                        	}
                                        	catch(Exception e)
                                        	{
                                        		campaignId = "-2";
                                        	}
                                            
                                            if(Integer.valueOf(campaignId) <= 0)
                                            {
                                            	if (siradakiTicketCount <= indirim_ticket_count)
                                            	{
	                                                countUygunMu = true;
	                                                if (j == 0)
	                                                {
	                                                    toplamTutar = Double.valueOf(paketList.get(i).get_totalAmount().replaceAll(",", "."));
	                                                    reservation_id = Integer.valueOf(paketList.get(i).get_reservationId());
	
	                                                    boolean tipUygunMu = false;
	                                                    for (int k = 0; k < biletList.size(); k++)
	                                                    {
	                                                        if (biletList.get(k).get_reservationId().equals(String.valueOf(reservation_id)))
	                                                        {
	                                                            tipUygunMu = indirimTicketTypes.contains(biletList.get(k).get_ticketTypeId());
	                                                        }
	                                                    }
	                                                    if (tipUygunMu)
	                                                    {
	                                                        j++;
	                                                    }
	                                                }
	                                                else
	                                                {
	                                                    boolean ucuzTipUygunMu = false;
	                                                    for (int k = 0; k < biletList.size(); k++)
	                                                    {
	                                                        if (biletList.get(k).get_reservationId().equals(paketList.get(i).get_reservationId())
	                                                                && indirimTicketTypes.contains(biletList.get(k).get_ticketTypeId()))
	                                                        {
	                                                            ucuzTipUygunMu = true;
	                                                        }
	                                                    }
	                                                    if (ucuzTipUygunMu && toplamTutar > Double.valueOf(paketList.get(i).get_totalAmount().replaceAll(",", ".")))
	                                                    {
	                                                        toplamTutar = Double.valueOf(paketList.get(i).get_totalAmount().replaceAll(",", "."));
	                                                        reservation_id = Integer.valueOf(paketList.get(i).get_reservationId());
	                                                    }
	                                                }
                                            	}
                                            }
                                            else
                                            {
                                            	// A package with a campaign id above 0 only writes a
                                            	// message to the dialog. The loop carries on, so a
                                            	// later eligible package can still take the
                                            	// discount.
                                            	if(Integer.valueOf(campaignId) == 29)
                                            	{
                                            		tv_doik_info.setTextColor(getResources().getColor(R.color.red));
                    								tv_doik_info.setText("Bu indirim kodu seçtiğiniz biletler için uygun değildir.");
                                            	}
                                            	else
                                            	{
                                            		tv_doik_info.setTextColor(getResources().getColor(R.color.red));
                    								tv_doik_info.setText("Bu indirim kodu seçtiğiniz biletler için uygun değildir.");
                                            	}
                                            }
                                        }

                                        // Reached when at least one package passed both the
                                        // campaign test and the ticket-count test.
                                        if (countUygunMu == true)
                                        {
                                            boolean tipKontrolu = false;
                                            
                                            // The final pick is checked again here, because the
                                            // loop's first test reads only the last ticket row;
                                            // here any single allowed ticket row is enough.
                                            for (int i = 0; i < biletList.size(); i++)
                                            {
                                            	String rIid = biletList.get(i).get_reservationId();
                                            	String resIid = String.valueOf(reservation_id);
                                            	
                                                if (rIid.equals(resIid))
                                                {
                                                    if (indirimTicketTypes.contains(biletList.get(i).get_ticketTypeId()))
                                                    {
                                                        tipKontrolu = true;
                                                        break;
                                                    }
                                                    else
                                                    {
                                                        tipKontrolu = false;
                                                    }
                                                }
                                                else
                                                {
                                                	Log.e("MAYDAY", "girmedi.");
                                                }
                                            }

                                            List<SRFiyatTable> fList = new ArrayList<SRFiyatTable>();
                                            // setUiValues first syncs fiyatTable with the stored
                                            // packages, so the check below sees the current price
                                            // rows.
                                            setUiValues();
                                            if (tipKontrolu)
                                            {
                                                //uyguluyoruz...
                                                for (int i = 0; i < fiyatTable.size(); i++)
                                                {
                                                    // A type 2 or 3 row already in fiyatTable means a
                                                    // discount is applied. A second code is refused and
                                                    // the button stops taking clicks.
                                                    int lamount_type = Integer.valueOf(fiyatTable.get(i).getAmount_type());
                                                    if (lamount_type == 2 || lamount_type == 3)
                                                    {
                                                        indirim_state = false;
                                                        btn_bo_indirim_kodu.setClickable(false);
                                                    }
                                                }
                                            	
                                                if (indirim_state)
                                                {
                                                    //indirim uygulanabilir...

                                                    for (int i = 0; i < paketList.size(); i++)
                                                    {
                                                        // Finds the chosen package again to build the
                                                        // explanation from its date and to record
                                                        // discountReservationId. A non-numeric id reads as
                                                        // 0.
                                                        int rId = 0;
                                                        try{
                                                        rId = Integer.valueOf(paketList.get(i).get_reservationId());
                                                        }
                                                 		catch(Exception e)
                                                 		{
                                                 			
                                                 		}
                                                        if (rId == reservation_id)
                                                        {
                                                            String dtTemp = paketList.get(i).get_reservationDt();
                                                            
                                                            discount_explanation = dtTemp + " ";
                                                            discount_explanation += dis_explanation;
                                                            
                                                            discountReservationId = String.valueOf(rId);
                                                            
                                                            break;
                                                        }
                                                    }

                                                    int indirimResId = 0, indirimATId = -1;
                                                    String indirimAciklama = "", indirimBirim = "", indirimKod = "";
                                                    // Type "T" means a fixed amount per ticket and gives
                                                    // row type 2. Any other type is a percent of the
                                                    // ticket price and gives row type 3. A fixed 10 over
                                                    // 3 tickets gives 30; 20 percent of a price of 50
                                                    // over 2 tickets gives 20.
                                                    indirimToplam = 0;

                                                    //İndirim tutarı hesaplanıyor
                                                    for (int i = 0; i < biletList.size(); i++)
                                                    {
                                                        int rId = Integer.valueOf(biletList.get(i).get_reservationId());
                                                        if (rId == reservation_id)
                                                        {
                                                            double price = Double.valueOf(biletList.get(i).get_price().replaceAll(",", "."));
                                                            int amount_type;
                                                            int ticket_count = Integer.valueOf(biletList.get(i).get_ticketCount());
                                                            double amount;
                                                            if (indirim_discount_type.equals("T"))
                                                            {
                                                                amount_type = 2;
                                                                amount = Double.valueOf(indirim_discount_amount.replaceAll(",", "."));
                                                                amount = amount * ticket_count;
                                                            }
                                                            else
                                                            {
                                                                amount_type = 3;
                                                                amount = price * (Double.valueOf(indirim_discount_amount.replaceAll(",", ".")) / 100);
                                                                amount = amount * ticket_count;
                                                            }
                                                            indirimResId = reservation_id;
                                                            indirimATId = amount_type;
                                                            indirimAciklama = discount_explanation;
                                                            indirimToplam += amount;
                                                            indirimBirim = indirim_currency;
                                                            indirimKod = code;
                                                        }
                                                    }
                                                    // The summed discount is stored as text for the
                                                    // payment screen and used as the discount row's
                                                    // amount.
                                                    discount_amount = String.valueOf(indirimToplam);

                                                    // The discount row takes detail id -1, the chosen
                                                    // reservation id, the row type from the loop, the TL
                                                    // currency and "-" as info. setFiyatBilgisiRepeater
                                                    // keeps its detail id because it is a discount row.
                                                    SRFiyatTable dr_fiyat = new SRFiyatTable();
                                                    dr_fiyat.setReservation_id(String.valueOf(indirimResId));
                                                    dr_fiyat.setReservation_detail_id(String.valueOf(reservation_detail_id));
                                                    dr_fiyat.setAmount_type(String.valueOf(indirimATId));
                                                    dr_fiyat.setExplanation(indirimAciklama);
                                                    dr_fiyat.setAmount(discount_amount);
                                                    dr_fiyat.setCurrency(indirimBirim);
                                                    dr_fiyat.setDiscount_code(indirimKod);
                                                    dr_fiyat.setDiscount_info("-");

                                                    try{
                                                    	StringBuilder sb = new StringBuilder();
                                                    	sb.append("<ServiceResult>");
                                                    	sb.append("<DiscountButton>Click</DiscountButton>");
                                                    	sb.append("<reservation_id>"+dr_fiyat.getReservation_id()+"</reservation_id>");
                                                        sb.append("<reservation_detail_id>"+dr_fiyat.getReservation_detail_id()+"</reservation_detail_id>");
                                                        sb.append("<amount_type>"+dr_fiyat.getAmount_type()+"</amount_type>");
                                                        sb.append("<explanation>"+dr_fiyat.getExplanation()+"</explanation>");
                                                        sb.append("<amount>"+dr_fiyat.getAmount()+"</amount>");
                                                        sb.append("<currency>"+dr_fiyat.getCurrency()+"</currency>");
                                                        sb.append("<discount_code>"+dr_fiyat.getDiscount_code()+"</discount_code>");
                                                        sb.append("<discount_info>"+dr_fiyat.getDiscount_info()+"</discount_info>");
                                                        sb.append("</ServiceResult>");
                                    					LogWriter.SetLog(context, "BiletOzet", String.valueOf(returnPackage.get_result()), sb.toString());
                                                    }
                                                    catch(Exception e)
                                                    {
                                                    	
                                                    }
                                                    
                                                    
                                                    // Adding the row and calling setUiValues rebuilds
                                                    // adpOzetFiyatArray with the discount included, and
                                                    // SetGenelToplam then subtracts it from the total.
                                                    fiyatTable.add(dr_fiyat);
                                                    containsIndirim = true;
                                                    // Marks the discount so the next screen receives
                                                    // indirim set to "evet".
                                                    indirim = "evet";
                                                    if(indirimDialog.isShowing())
                                                	{
                                                		indirimDialog.dismiss();
                                                	}
                                                    setUiValues();
                                                    // One code per visit: the button stops taking clicks
                                                    // until the discounted package is deleted.
                                                    btn_bo_indirim_kodu.setClickable(false);
                                                    
                                                }
                                                else
                                                {
                                                	//UI
                                                	if(indirimDialog.isShowing())
                                                	{
                                                		// When a discount is already applied, the dialog
                                                		// just closes without a message.
                                                		indirimDialog.dismiss();
                                                	}
                                                }

                                            }
                                            else
                                            {
                                                //UI
                                                tv_doik_info.setTextColor(getResources().getColor(R.color.red));
            									tv_doik_info.setText("Bu indirim kodu seçtiğiniz biletler için uygun değildir.");
                                            }
                                        }
                                        else
                                        {
                                            //UI
                                            tv_doik_info.setTextColor(getResources().getColor(R.color.red));
        									tv_doik_info.setText("Bu indirim kodu seçtiğiniz biletler için uygun değildir.");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    	// Any failure while reading the reply, such as an empty code array or a
                    	// non-numeric field, shows the invalid-code message.
                    	tv_doik_info.setTextColor(getResources().getColor(R.color.red));
        				tv_doik_info.setText(hatali_kod);
                    }
                }
			}
		}
		else if(returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE || returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE || returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE || returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE || returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE)
		{
			// All of these session result codes end in the same dialog, whose OK button restarts
			// the flow at SplashScreen.
			ShowCustomDialogForSessionFall();
		}
	}
	//
	
	//CUSTOM
	public void ShowCustomDialogForSessionFall()
    {
    	String title = getResources().getString(R.string.str_ad_session_fall_title);
        String message = getResources().getString(R.string.str_ad_session_fall_message);
        // Information dialog for a broken session. Its OK button logs, opens SplashScreen and
        // finishes this screen.
        final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 120);
        
        customDialog.show();
        
        customDialog.tv_title.setText(title);
        customDialog.tv_message.setText(message);
        if(customDialog.btn_ok != null)
        {
        	customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
	        customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(customDialog.isShowing())
					{
						customDialog.dismiss();
					}
					LogWriter.SetLog(context, "BiletOzet", "-1", "<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					Intent intent = new Intent(BiletOzet.this, SplashScreen.class);
		        	intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}
			});
        }
    }
	
	public void ShowCustomDialog(String title, String message)
    {
        // Information dialog whose OK button only closes it. It is used for validation, rule and
        // notice messages.
        final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 100);
        
        customDialog.show();
        
        customDialog.tv_title.setText(title);
        customDialog.tv_message.setText(message);
        if(customDialog.btn_ok != null)
        {
        	customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
	        customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(customDialog.isShowing())
					{
						customDialog.dismiss();
					}
				}
			});
        }
    }
    //
    
	@Override
    protected Dialog onCreateDialog(int id) {
		// Called for showDialog ids. It builds a date picker only for the guest whose
		// date_dialog_id matches and returns null for any other id.
		Dialog dialog = null;
		if(misafirList != null)
		{
			for(Misafir misafir : misafirList)
			{
				if(misafir.date_dialog_id == id)
				{
					// The picker starts from the guest's stored birth date, or from today's date
					// when none is stored, parsed as dd.MM.yyyy. Calendar's 0-based month is what
					// DatePickerDialog expects.
					int year, month, day = 1;
		            try{
		            	String misafirDate;
			            SimpleDateFormat sdf;
			            Calendar cal;
			            if(!misafir.date.equals(""))
			            {
			            	misafirDate = misafir.date;
			            	
			            	sdf = new SimpleDateFormat("dd.MM.yyyy");
			        		
				            cal = Calendar.getInstance();
				            cal.setTime(sdf.parse(misafirDate));
				            year = cal.get(Calendar.YEAR);
				            month = cal.get(Calendar.MONTH);
				            day = cal.get(Calendar.DAY_OF_MONTH);
			            }
			            else
			            {
			            	String date = dateHandler.getDate();
			            	misafirDate = date;
			            	
			            	sdf = new SimpleDateFormat("dd.MM.yyyy");
			        		
				            cal = Calendar.getInstance();
				            cal.setTime(sdf.parse(misafirDate));
				            year = cal.get(Calendar.YEAR);
				            month = cal.get(Calendar.MONTH);
				            day = cal.get(Calendar.DAY_OF_MONTH);
			            }
		            }
		            catch(Exception e)
		            {
		            	// A parse failure falls back to fixed year and month values, with day 1
		            	// from the declaration.
		            	year = 2014;
		            	month = 1;
		            }
		            // The guest's own listener receives the pick, so the matching date field is
		            // the one filled.
		            dialog = new DatePickerDialog(this, misafir.mDateSetListener, year, month, day);
		            break;
				}
			}
		}
        
        return dialog;
    }
	
    public void setUiValues()
    {
        // Does nothing when no packages are stored, so fiyatTable and the price list keep their
        // old contents.
        List<DBPaket> paketList = dbHandler.GetPaketList();
        if (paketList.size() > 0)
        {
            setFiyatBilgisiRepeater(paketList);
        }
    }

    public void setFiyatBilgisiRepeater(List<DBPaket> paketler)
    {
    	// When price rows exist, it keeps those of stored packages, adds a type 1 row for each
    	// package that has none, and rebuilds adpOzetFiyatArray. When there are no rows, it builds
    	// a type 1 row per package.
    	List<SRFiyatTable> tempFiyatTable = new ArrayList<SRFiyatTable>();
    	
    	if (fiyatTable != null && fiyatTable.size() > 0)
        {
            //Mevcut fiyat satırlarından hala var olan paketlere ait olanlar tutulur
        	for(int i = 0 ; i < paketler.size() ; i++)
        	{
        		// Rows are copied in package order, so each package's rows end up next to each
        		// other.
        		int reservationId = Integer.valueOf(paketler.get(i).get_reservationId());
        		for(int j = 0 ; j < fiyatTable.size() ; j++)
        		{
        			int rId = Integer.valueOf(fiyatTable.get(j).getReservation_id());
        			if(reservationId == rId)
        			{
        				SRFiyatTable srNew = new SRFiyatTable();
        				int amountType = Integer.valueOf(fiyatTable.get(j).getAmount_type());
        				int rdi = 0;
        				// Discount rows keep their detail id and refresh discountCode. Every other
        				// row gets detail id 0.
        				if(amountType == 2 || amountType == 3)
        				{
        					rdi = Integer.valueOf(fiyatTable.get(j).getReservation_detail_id());
        					discountCode = fiyatTable.get(j).getDiscount_code();
        				}
        				srNew.setReservation_id(fiyatTable.get(j).getReservation_id());
        				srNew.setReservation_detail_id(String.valueOf(rdi));
        				srNew.setAmount_type(fiyatTable.get(j).getAmount_type());
        				srNew.setExplanation(fiyatTable.get(j).getExplanation());
        				srNew.setAmount(fiyatTable.get(j).getAmount());
        				srNew.setCurrency(fiyatTable.get(j).getCurrency());
        				srNew.setDiscount_code(fiyatTable.get(j).getDiscount_code());
        				srNew.setDiscount_info(fiyatTable.get(j).getDiscount_info());
        				try{
        					StringBuilder sb = new StringBuilder();
                        	sb.append("<ServiceResult>");
                        	sb.append("<DiscountButton>Click</DiscountButton>");
                        	sb.append("<reservation_id>"+srNew.getReservation_id()+"</reservation_id>");
                            sb.append("<reservation_detail_id>"+srNew.getReservation_detail_id()+"</reservation_detail_id>");
                            sb.append("<amount_type>"+srNew.getAmount_type()+"</amount_type>");
                            sb.append("<explanation>"+srNew.getExplanation()+"</explanation>");
                            sb.append("<amount>"+srNew.getAmount()+"</amount>");
                            sb.append("<currency>"+srNew.getCurrency()+"</currency>");
                            sb.append("<discount_code>"+srNew.getDiscount_code()+"</discount_code>");
                            sb.append("<discount_info>"+srNew.getDiscount_info()+"</discount_info>");
                            sb.append("</ServiceResult>");
        					LogWriter.SetLog(context, "BiletOzet", "0", sb.toString());
        	            }
        	            catch(Exception e)
        	            {
        	            	
        	            }
        				tempFiyatTable.add(srNew);
        			}
        		}
        	}
        	
        	fiyatTable = tempFiyatTable;
        	
        	// Packages that still have no row at all get a base row.
        	for(int i = 0 ; i < paketler.size() ; i++)
        	{
        		int reservationId = Integer.valueOf(paketler.get(i).get_reservationId());
        		boolean isOk = true;
        		for(int j = 0 ; j < fiyatTable.size() ; j++)
        		{
        			int rId = Integer.valueOf(fiyatTable.get(j).getReservation_id());
        			if(reservationId == rId)
        			{
        				isOk = false;
        				break;
        			}
        		}
        		
        		if(isOk)
        		{
        			SRFiyatTable dr = new SRFiyatTable();
        			//Paket
        			//reservationDt
        			String reservationDT = paketler.get(i).get_reservationDt();
        			//totalAmount
        			String totalAmount = paketler.get(i).get_totalAmount();
        			//currency
        			String currency = paketler.get(i).get_currency();
        			
        			//indirim
        			try{
		        		// The campaign id lookup follows the same rules as elsewhere: a missing
		        		// entry or a failed lookup reads as -2.
		        		campaignId = hashMap.get(paketler.get(i).get_reservationId());
		        		if(campaignId == null)
		        		{
		        			campaignId = "-2";
		        		}
		        	}
		        	catch(Exception e)
		        	{
		        		campaignId = "-2";
		        	}
        			int cCampaignId = Integer.valueOf(campaignId);
        			dr.setReservation_id(String.valueOf(reservationId));
        			dr.setReservation_detail_id("0");
        			dr.setAmount_type("1");
        			String aciklama;
        			
        			// Campaign id 29 selects a separate label for the base row. Any other id, -2
        			// included, uses the default text.
        			if(cCampaignId  == 29)
            		{
        				if(cCampaignId > 0)
                		{
                			aciklama = "İKİNCİ SEANS";
                		}
                		else
                		{
                			aciklama = "KAMPANYA BİLETİ";
                		}
            		}
            		else
            		{
            			aciklama = "1 GÜNLÜK SINIRSIZ EĞLENCE";
            		}
        			
        			StringBuilder sbExplanation = new StringBuilder();
        			sbExplanation.append(reservationDT);
        			sbExplanation.append(" ");
        			sbExplanation.append(aciklama);
        			dr.setExplanation(sbExplanation.toString());
        			
        			dr.setAmount(totalAmount);
        			dr.setCurrency(currency);
        			dr.setDiscount_info("");
        			fiyatTable.add(dr);
        		}
        	}
        	
        	// Each fiyatTable row becomes an adapter row. The string fields are parsed, so a
        	// non-numeric type or id throws.
        	adpOzetFiyatArray = new ADPOzetFiyat[fiyatTable.size()];
        	for(int i = 0 ; i < fiyatTable.size() ; i++)
        	{
        		ADPOzetFiyat tempOzetFiyat = new ADPOzetFiyat();
        		tempOzetFiyat.set_amount(fiyatTable.get(i).getAmount());
        		tempOzetFiyat.set_amountType(Integer.parseInt(fiyatTable.get(i).getAmount_type()));
        		tempOzetFiyat.set_currency(fiyatTable.get(i).getCurrency());
        		tempOzetFiyat.set_discountCode(fiyatTable.get(i).getDiscount_code());
        		tempOzetFiyat.set_discountInfo(fiyatTable.get(i).getDiscount_info());
        		tempOzetFiyat.set_explanation(fiyatTable.get(i).getExplanation());
        		tempOzetFiyat.set_reservationDetailId(Long.valueOf(fiyatTable.get(i).getReservation_detail_id()));
        		tempOzetFiyat.set_reservationId(Long.valueOf(fiyatTable.get(i).getReservation_id()));
        		adpOzetFiyatArray[i] = tempOzetFiyat;
        	}
        	// UpdateUIValues then reconciles these rows with the packages and redraws both lists
        	// and the total. The early return keeps the code below from rebuilding the array
        	// again.
        	UpdateUIValues();
        	return;
        }
        else if (paketler != null && paketler.size() > 0)
        {
            // Reached when fiyatTable is empty: one base row is added per package, labelled by
            // campaign id as above.
            int reservationId = 0;
            for (int i = 0; i < paketler.size(); i++)
            {
                SRFiyatTable dr = new SRFiyatTable();
                reservationId = Integer.valueOf(paketler.get(i).get_reservationId());
                String explanation = paketler.get(i).get_explanation();
                String reservationDT = paketler.get(i).get_reservationDt();
                String totalAmount = paketler.get(i).get_totalAmount();
                String currency = paketler.get(i).get_currency();
                
                //indirim
                try{
	        		campaignId = hashMap.get(paketler.get(i).get_reservationId());
	        		if(campaignId == null)
	        		{
	        			campaignId = "-2";
	        		}
	        	}
	        	catch(Exception e)
	        	{
	        		campaignId = "-2";
	        	}
                int cCampaignId = Integer.valueOf(campaignId);
                dr.setReservation_id(String.valueOf(reservationId));
                dr.setReservation_detail_id("0");
                dr.setAmount_type("1");
                String aciklama;
                
                if(cCampaignId  == 29)
        		{
                	if(cCampaignId > 0)
                	{
                		aciklama = "İKİNCİ SEANS";
                	}
                	else
                	{
                		aciklama = "KAMPANYA BİLETİ";
                	}
        		}
                else
                {
                	aciklama = "1 GÜNLÜK SINIRSIZ EĞLENCE";
                }
                
                StringBuilder sbExplanation = new StringBuilder();
                sbExplanation.append(reservationDT);
                sbExplanation.append(" ");
                sbExplanation.append(aciklama);
                
                dr.setExplanation(sbExplanation.toString());
                dr.setAmount(totalAmount);
                dr.setCurrency(currency);
                dr.setDiscount_info("");
                fiyatTable.add(dr);
            }
        }

        // Converts fiyatTable into adapter rows the same way as the branch above, then redraws the
        // screen through UpdateUIValues.
        adpOzetFiyatArray = new ADPOzetFiyat[fiyatTable.size()];
        for(int i = 0 ; i < fiyatTable.size() ; i++)
    	{
    		ADPOzetFiyat tempOzetFiyat = new ADPOzetFiyat();
    		tempOzetFiyat.set_amount(fiyatTable.get(i).getAmount());
    		tempOzetFiyat.set_amountType(Integer.parseInt(fiyatTable.get(i).getAmount_type()));
    		tempOzetFiyat.set_currency(fiyatTable.get(i).getCurrency());
    		tempOzetFiyat.set_discountCode(fiyatTable.get(i).getDiscount_code());
    		tempOzetFiyat.set_discountInfo(fiyatTable.get(i).getDiscount_info());
    		tempOzetFiyat.set_explanation(fiyatTable.get(i).getExplanation());
    		tempOzetFiyat.set_reservationDetailId(Long.valueOf(fiyatTable.get(i).getReservation_detail_id()));
    		tempOzetFiyat.set_reservationId(Long.valueOf(fiyatTable.get(i).getReservation_id()));
    		adpOzetFiyatArray[i] = tempOzetFiyat;
    	}
        UpdateUIValues();
    }
    //
    
    //ON_BACK_PRESSED
    @Override
	public void onBackPressed() {
    	// Behaves like the back button: returns to ticket selection and forwards indirim only when
    	// a code was applied on this screen.
    	LogWriter.SetLog(context, "BiletOzet", "1", "<Activity>Activity Sonlandırılıyor.(Back Pressed - BiletSecim)</Activity>");
        Intent intent = new Intent(BiletOzet.this, BiletSecim.class);
        intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
        if(containsIndirim)
		{
			intent.putExtra("indirim", indirim);
		}
        startActivity(intent);
        finish();
    }
    //
}
