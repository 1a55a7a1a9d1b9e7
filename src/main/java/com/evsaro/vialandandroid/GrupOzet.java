/*
 * Shows the stored reservation rows as two lists: one row per DBPaket record, and a price list
 * built from the same records. It sums the price list into a total, which it writes both to the
 * screen and to the latest program parameter row. Per-row handlers open a detail dialog, open a
 * guest-entry dialog or ask the server to delete a reservation. The delete reply arrives in
 * onTaskComplete, which replaces the stored paket and bilet rows and calls UpdateUIValues to
 * rebuild every list and the total. The adapter arrays and misafirList are fields, so they carry
 * state between rebuilds, the guest dialog, its date buttons and onCreateDialog.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import classes.CustomDialog;
import classes.DateHandler;
import classes.ExtensionOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRBilet;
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
 * Implements AsyncServiceCallListener so that every AsyncServiceCall created with this activity
 * reports back through onTaskComplete.
 */
public class GrupOzet extends Activity implements AsyncServiceCallListener
{
	/**
	 * Holds a reference to the activity so anonymous click listeners can pass it as the
	 * service-call listener, where plain this would name the listener object.
	 */
	GrupOzet grupOzet=this;
	Context context=this;
	/**
	 * Field initializers run before onCreate, so DBHandler and DateHandler are built with the
	 * activity as context before any view exists.
	 */
	DBHandler dbHandler=new DBHandler(context);
	DateHandler dateHandler=new DateHandler(context);
	
	Button btn_bo_devam;
	Button btn_bo_geri;
	Button btn_bo_yeni_gun;
	Button btn_bo_indirim_kodu;
	
	ListView lv_paket=null;
	/**
	 * Rebuilt from the database on every UpdateUIValues call, so it never holds rows that are no
	 * longer stored.
	 */
	ADPOzetPaket[] adpOzetPaketArray;

	ListView lv_fiyat=null;
	/**
	 * Unlike the paket array, this one is kept between rebuilds, and SetOzetFiyatAdapter merges
	 * new stored rows into it. Entries with amountType 2 or 3 survive a rebuild whether or not
	 * their reservation is still stored.
	 */
	ADPOzetFiyat[] adpOzetFiyatArray;
	
	Dialog detayDialog=null;
	ListView lv_detay=null;
	/**
	 * Filled by SetOzetDetayAdapter and read later by the runnable that BindOzetDetayAdapter
	 * posts, so the runnable sees whatever the field holds when it runs.
	 */
	ADPOzetDetay[] adpOzetDetayArray;
	
	/* Indirim Kodu Dialog */
	Dialog indirimDialog=null;
	/**
	 * The three discount-dialog fields are reassigned every time showIndirimKoduDialog builds a
	 * new dialog.
	 */
	EditText ed_doik_indirim_kodu;
	Button btn_doik_indirim_kodu;
	TextView tv_doik_info;
	 
	
	/* Detay Dialog */
	TextView tv_od_date,tv_od_explanation,tv_od_total_amount,tv_od_total_currency;
	
	/* Misafir Dialog */
	Dialog misafirDialog=null;
	Button btn_dom_kaydet,btn_dom_iptal;
	/**
	 * Replaced every time the guest dialog opens. The save handler, the per-guest date buttons and
	 * onCreateDialog all read this field, so they always act on the guests of the dialog most
	 * recently opened.
	 */
	List<Misafir> misafirList;
	
	/*Error Messages*/
	String err_isim,err_soyisim,err_cep_no,err_cep_no2,err_e_mail_gecerli,err_e_mail;
	String err_kart_sahibi,err_kart_numarasi_gecerli,err_kart_numarasi,err_cvc;
	String err_alfabe,err_bosluk,err_d_tarih,indirim_control,hatali_kod;
	/**
	 * Used as the explanation text for every price-list entry and in the detail dialog, in place
	 * of the stored explanation.
	 */
	String eglence_aciklama;
	
	/*Log Variables*/
	String LOG_PAGE_NAME="GBOzet";
	/**
	 * Passed as the PAGE_NAME extra to the next activity, so that activity can log which page
	 * started it.
	 */
	String CURRENT_PAGE_NAME="GRUP_OZET";
	/**
	 * Holds the PAGE_NAME extra of the intent that started this activity, or stays empty; it is
	 * written only into the start-up log entry.
	 */
	String REQUEST_PAGE_NAME="";
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.grup_ozet);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        btn_bo_devam=(Button)findViewById(R.id.btn_bo_devam);
        btn_bo_geri=(Button)findViewById(R.id.btn_bo_geri);
        btn_bo_yeni_gun=(Button)findViewById(R.id.btn_bo_yeni_gun);
        btn_bo_indirim_kodu=(Button)findViewById(R.id.btn_bo_indirim_kodu);
        
        
        // The validation and message strings are read once here, so the listeners below do not
        // fetch resources while the user is typing.
        err_isim=getResources().getString(R.string.edt_control_isim);
    	err_soyisim=getResources().getString(R.string.edt_control_soyisim);
    	err_cep_no=getResources().getString(R.string.edt_control_cep_no);
    	err_cep_no2=getResources().getString(R.string.edt_control_cep_no2);
    	err_e_mail_gecerli=getResources().getString(R.string.edt_control_e_mail_gecerli);
    	err_e_mail=getResources().getString(R.string.edt_control_e_mail);
    	err_kart_sahibi=getResources().getString(R.string.edt_control_kart_sahibi);
    	err_kart_numarasi_gecerli=getResources().getString(R.string.edt_control_kart_numarasi_gecerli);
    	err_kart_numarasi=getResources().getString(R.string.edt_control_kart_numarasi);
    	err_cvc=getResources().getString(R.string.edt_control_cvc);
    	eglence_aciklama=getResources().getString(R.string.eglence_aciklama);
    	
    	err_alfabe=getResources().getString(R.string.edt_control_alf);
    	err_bosluk=getResources().getString(R.string.edt_control_bosluk);
    	err_d_tarih=getResources().getString(R.string.edt_control_dogumtarihi);
    	indirim_control=getResources().getString(R.string.indirim);
    	 
    	hatali_kod=getResources().getString(R.string.hatali_kod);
    	
    	/*Get Log Page Name*/
        try
        {
        	Intent intent=getIntent();
        	// getExtras() returns null when the activity was started without extras. The resulting
        	// NullPointerException falls into the catch, which leaves the page name empty.
        	if(intent.getExtras().getString("PAGE_NAME")!=null)
        	{
        		REQUEST_PAGE_NAME=intent.getExtras().getString("PAGE_NAME");
        	}
        	else
        	{
        		REQUEST_PAGE_NAME="";
        	}
        }
        catch(Exception ex)
        {
        	REQUEST_PAGE_NAME="";
        }
        
        
        /*Listeners*/
        btn_bo_devam.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View view) 
        	{
        		// Moves on to payment only when at least one DBPaket row is stored; with an empty
        		// store it shows an information dialog and stays here.
        		int paket_count=dbHandler.GetPaketCount();
        		if(paket_count>0)
        		{
        			LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Sonlandırılıyor.(Devam Butonu - GrupOdeme)</Activity>");
        			Intent intent=new Intent(GrupOzet.this, GrupOdeme.class);
        			intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
        			startActivity(intent);
        			// Finishing removes this screen from the back stack, so the next screen does
        			// not return here by the back key.
        			finish();
        		}
        		else
        		{
        			String dialog_title=getResources().getString(R.string.str_ad_bo_next_title);
        			String dialog_message=getResources().getString(R.string.str_ad_bo_next_message);
        			ShowCustomDialog(dialog_title,dialog_message);
        		}
        	}
        });
        
        btn_bo_geri.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View view) 
        	{
        		LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Sonlandırılıyor.(Geri Butonu - GrupSecim)</Activity>");
				// Back opens GrupSecim explicitly instead of popping the stack, so the previous
				// screen is always recreated.
				Intent intent=new Intent(GrupOzet.this, GrupSecim.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
        	}
        });
        
        btn_bo_yeni_gun.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View view) 
        	{
        		try
        		{
					
        			// Adds one to the stored sepet_count before returning to the selection screen,
        			// so "2" is stored as "3". An empty or non-numeric count makes Integer.valueOf
        			// throw, and the empty catch skips the increment while navigation still
        			// happens.
        			DBProgramParam dbProgramParam=dbHandler.getLastProgramParam();
					int sepet_count=Integer.valueOf(dbProgramParam.get_sepet_count());
					sepet_count++;
					dbProgramParam.set_sepet_count(String.valueOf(sepet_count));
					dbHandler.updateProgramParam(dbProgramParam);
				}
				catch(Exception ex)
				{
				}
        		
        		LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Sonlandırılıyor.(Yeni Gun Ekle Butonu - GrupSecim)</Activity>");
				Intent intent=new Intent(GrupOzet.this, GrupSecim.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
        	}
        });
        
        btn_bo_indirim_kodu.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View view) 
        	{
        		showIndirimKoduDialog();
        	}
        });
        
        /*Update UI Values*/
        UpdateUIValues();
        
        /*Write Log*/
        LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Başlatılıyor.</Activity><RequestPage>"+REQUEST_PAGE_NAME+"</RequestPage>");
    }
    
    
    
    /**
     * The order matters: SetGenelToplam reads adpOzetFiyatArray, so the price array must be
     * rebuilt before the total is computed. This runs in onCreate and again after every successful
     * delete reply.
     */
    private void UpdateUIValues()
    {
    	/*Fill UI with informations*/
    	SetOzetPaketAdapter();
    	BindOzetPaketList();
    	SetOzetFiyatAdapter();
    	BindOzetFiyatList();
    	SetGenelToplam();
    }
    
    /**
     * Adds every price entry whose amountType is 1 and subtracts every other entry. For example,
     * 120 as type 1 and 20 as type 2 give 100.0. The result goes to the latest program parameter
     * row and to both TextViews. A null or empty array stores and shows "0,00" with "TL" instead.
     */
    private void SetGenelToplam()
    {
    	TextView tv_amount=(TextView)findViewById(R.id.tv_bo_total_amount);
		TextView tv_currency=(TextView)findViewById(R.id.tv_bo_total_currency);
		
		if(adpOzetFiyatArray!=null)
		{
			if(adpOzetFiyatArray.length>0)
			{
				double totalAmount=0.00;
				String currency="";
				for(ADPOzetFiyat adpOzetFiyat:adpOzetFiyatArray)
				{
					int amountType=adpOzetFiyat.get_amountType();
					if(amountType==1)
					{
						double amount=ExtensionOperation.ConvertToDouble(adpOzetFiyat.get_amount());
						totalAmount+=amount;
					}
					else
					{
						double amount=ExtensionOperation.ConvertToDouble(adpOzetFiyat.get_amount());
						totalAmount-=amount;
					}
					// The currency is overwritten on each pass, so the last entry's currency is
					// shown. Amounts in different currencies are summed as plain numbers.
					currency=adpOzetFiyat.get_currency();
				}
				
				/*Set Values*/
				DBProgramParam pp=dbHandler.getLastProgramParam();
				// The sum is rounded to two places, and String.valueOf(double) gives a dot form such
				// as "85.0", while the empty cases below write "0,00".
				pp.set_total_amount(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)));
				pp.set_total_amount_currency(currency);
				dbHandler.updateProgramParam(pp);
				tv_amount.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)));
				tv_currency.setText(currency);
			}
			else
			{
				/*Set Values*/
				DBProgramParam pp=dbHandler.getLastProgramParam();
				pp.set_total_amount("0,00");
				pp.set_total_amount_currency("TL");
				dbHandler.updateProgramParam(pp);
				tv_amount.setText("0,00");
				tv_currency.setText("TL");
			}
		}
		else
		{
			/*Set Values*/
			DBProgramParam pp=dbHandler.getLastProgramParam();
			pp.set_total_amount("0,00");
			pp.set_total_amount_currency("TL");
			dbHandler.updateProgramParam(pp);
			tv_amount.setText("0,00");
			tv_currency.setText("TL");
		}
    }
    
    /**
     * Returns 1 when the stored count is an empty string and the parsed value otherwise. A
     * non-numeric stored value makes Integer.valueOf throw to the caller.
     */
    public int GetSepetCount()
    {
    	int sepet_count=1;
		DBProgramParam pp=dbHandler.getLastProgramParam();
		if(!pp.get_sepet_count().equals(""))
		{
			sepet_count=Integer.valueOf(pp.get_sepet_count());
		}
		
		return sepet_count;
    }
    
    /**
     * Builds one summary row per stored DBPaket record, with a 1-based identity taken from its
     * position, so three rows get "1", "2" and "3". The array is sized from GetPaketCount and
     * filled from GetPaketList, so both are expected to report the same rows.
     */
    private void SetOzetPaketAdapter()
    {
        /*Get Paket Array*/
        List<DBPaket> dbPaketList=dbHandler.GetPaketList();
        int paketCount=0; 
        adpOzetPaketArray=new ADPOzetPaket[dbHandler.GetPaketCount()];
        
        if(dbPaketList.size()>0)
        {
        	/*Set Array Data*/
        	for(DBPaket dbPaket:dbPaketList)
        	{
        		paketCount++;
        		ADPOzetPaket adpOzetPaket=new ADPOzetPaket();
        		adpOzetPaket.set_identity(String.valueOf(paketCount));
        		
        		String date=dbPaket.get_reservationDt();
        		// The stored reservation date is converted to its long display form only for the
        		// list; the stored value is left untouched.
        		date=dateHandler.ConvertLongDateString(date);
        		adpOzetPaket.set_date(date);
        		
        		adpOzetPaket.set_explanation(dbPaket.get_explanation());
        		// The reservation id is parsed to a long here. The row handlers below read a Long
        		// tag from the row buttons to find the reservation they act on.
        		adpOzetPaket.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
        		adpOzetPaketArray[paketCount-1]=adpOzetPaket;
        	}
        }
    }

    /**
     * The ListView is looked up only once. A new adapter over the current array is installed on
     * every call, and setAdapter replaces the previous one.
     */
    private void BindOzetPaketList()
    {
    	if(lv_paket==null)
    	{
    		lv_paket=(ListView)findViewById(R.id.lv_bo_paket);
    	}

		lv_paket.refreshDrawableState();
		OzetPaketAdapter ozetPaketAdapter=new OzetPaketAdapter(context, R.layout.row_ozet_paket, adpOzetPaketArray);
		ozetPaketAdapter.setNotifyOnChange(true);
		ozetPaketAdapter.notifyDataSetChanged();
		lv_paket.invalidate(); 
		lv_paket.setAdapter(ozetPaketAdapter); 
    }
    
    /**
     * Starts from the clicked view, goes to its parent row and reads the Long tag of that row's
     * detail button. The tag is the reservation id passed to showDetayDialog.
     */
    public void ShowDetayDialogHandler(View v)
    {
    	View parent = (View) v.getParent();
        if(parent!=null)
        {
        	Button btn_detay=(Button)parent.findViewById(R.id.btn_rop_detay);
        	long reservationId=(Long)btn_detay.getTag();
        	showDetayDialog(reservationId);
        }
    }
    
    /**
     * Finds the reservation the same way as ShowDetayDialogHandler, but through the row's guest
     * button, and opens the guest dialog for it.
     */
    public void ShowMisafirDialogHandler(View v)
    {
    	View parent = (View) v.getParent();
        if(parent!=null)
        {
        	Button btn_misafir=(Button)parent.findViewById(R.id.btn_rop_misafir);
        	long reservationId=(Long)btn_misafir.getTag();
        	showMisafirDialog(reservationId);
        }
    }
    
    /**
     * Only asks for confirmation and sends the request; nothing is deleted locally here. A
     * successful reply reaches onTaskComplete, which replaces the stored rows and rebuilds the
     * screen.
     */
    public void DeletePaketHandler(View v)
    {
    	View parent = (View) v.getParent();
        if(parent!=null)
        {
        	Button btn_delete=(Button)parent.findViewById(R.id.btn_rop_delete);
        	// Declared final because the confirm listener created below reads it after this method
        	// has returned.
        	final long reservationId=(Long)btn_delete.getTag();
        	
        	String dialog_title=getResources().getString(R.string.str_ad_bo_del_reservation_title);
        	String dialog_message=getResources().getString(R.string.str_ad_bo_del_reservation_message);
    		final CustomDialog customDialog=new CustomDialog(context,CustomDialog.CONFIRMATION_DIALOG,120);
    		customDialog.show();
    		customDialog.tv_title.setText(dialog_title);
    		customDialog.tv_message.setText(dialog_message);
    		// Both buttons are null-checked because the dialog type decides which buttons exist;
    		// without a yes button there is no way to send the delete.
    		if(customDialog.btn_yes!=null)
    		{
    			customDialog.btn_yes.setText(getResources().getString(R.string.str_yes));
    			customDialog.btn_yes.setOnClickListener(new View.OnClickListener() 
    			{ 
    	        	public void onClick(View view) 
    	        	{
    	        		if(customDialog.isShowing()) 
    	        		{
    	        			 customDialog.dismiss(); 
    	        		}
    	        		
    	        		// The current count is sent along with the reservation id. onTaskComplete
    	        		// lowers the stored count by one after a successful reply.
    	        		int sepet_count=GetSepetCount();
    	        		
    	        		String makeCallMethodName=ServiceCode.DEL_RESERVATION_BY_ID;
    	        		// grupOzet is passed instead of this, because inside the listener this is
    	        		// the anonymous OnClickListener.
    	        		AsyncServiceCall makeCall = new AsyncServiceCall(context,grupOzet);
    	  	    		List<ServiceParameter> serviceParameterList=new ArrayList<ServiceParameter>();
    	  	    		serviceParameterList.add(new ServiceParameter("reservationId",Long.valueOf(reservationId)));
    	  	    		serviceParameterList.add(new ServiceParameter("sepetCount",Integer.valueOf(sepet_count)));
    	  	    		ServiceParamTransporter spt = new ServiceParamTransporter(makeCallMethodName,serviceParameterList);
    	  	    		makeCall.execute(spt);
    	        	}
    			});
    		}
    		
    		if(customDialog.btn_no!=null)
    		{
    			customDialog.btn_no.setText(getResources().getString(R.string.str_no));
    			customDialog.btn_no.setOnClickListener(new View.OnClickListener() 
    			{ 
    	        	public void onClick(View view) 
    	        	{
    	        		if(customDialog.isShowing()) 
    	        		{
    	        			 customDialog.dismiss(); 
    	        		}
    	        		return;
    	        	}
    			});
    		}
        }
    }
    
    
    /**
     * Has three cases. A null or empty array is built fresh, with one type-1 entry per stored row.
     * A non-empty array is merged in two passes: first it keeps entries of type 2 or 3 and any
     * other entry whose reservation is still stored, then it appends a new entry for every stored
     * reservation the old array did not mention. With old entries for 10, 11 and a type-2 entry
     * for 11, and stored rows 11 and 12, the result is 11, discount 11 and a new 12.
     */
    private void SetOzetFiyatAdapter()
    {
    	/*Get Paket Array*/
        List<DBPaket> dbPaketList=dbHandler.GetPaketList();
        if(adpOzetFiyatArray!=null)
        {
        	if(adpOzetFiyatArray.length==0)
        	{
        		int paketCount=0; 
                adpOzetFiyatArray=new ADPOzetFiyat[dbPaketList.size()];
                
                /*Set Array Data*/
            	for(DBPaket dbPaket:dbPaketList)
            	{
            		ADPOzetFiyat adpOzetFiyat=new ADPOzetFiyat();
                    adpOzetFiyat.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
                    adpOzetFiyat.set_reservationDetailId(0L);
                    adpOzetFiyat.set_amountType(1);
                    // Each generated entry is labelled with the raw stored reservation date in
                    // parentheses plus eglence_aciklama. It is given amountType 1, so
                    // SetGenelToplam adds it to the total.
                    adpOzetFiyat.set_explanation("("+dbPaket.get_reservationDt()+") "+eglence_aciklama);
                    adpOzetFiyat.set_date(dbPaket.get_reservationDt());
                    adpOzetFiyat.set_amount(dbPaket.get_totalAmount());
                    adpOzetFiyat.set_currency(dbPaket.get_currency());
                    adpOzetFiyat.set_discountCode(dbPaket.get_discountType());
                    adpOzetFiyat.set_discountInfo("");
                    adpOzetFiyatArray[paketCount]=adpOzetFiyat;
                    paketCount++;
            	}
        	}
        	else
        	{
        		/*Check First Array*/
        		List<ADPOzetFiyat> adpOzetFiyatList=new ArrayList<ADPOzetFiyat>();
        		for(ADPOzetFiyat adpOzetFiyat:adpOzetFiyatArray)
        		{
        			long adpRId=adpOzetFiyat.get_reservationId();
        			boolean hasDiscount=false;
        			int amountType=adpOzetFiyat.get_amountType();
        			// Entries of type 2 or 3 are kept without checking the stored rows. Every
        			// other type must match a stored reservation id or it is dropped.
        			if(amountType==2||amountType==3)
        			{
        				hasDiscount=true;
        			}
        			
        			if(hasDiscount)
        			{
        				adpOzetFiyatList.add(adpOzetFiyat);
        			}
        			else
        			{
        				for(DBPaket dbPaket:dbPaketList)
        				{
        					long dbRId=Long.valueOf(dbPaket.get_reservationId());
        					if(dbRId==adpRId)
        					{
        						adpOzetFiyatList.add(adpOzetFiyat);
        						break;
        					}
        				}
        			}
        		}
        		
        		/*Check Second Array*/
        		ADPOzetFiyat[] currentFiyatArray=adpOzetFiyatArray;
        		for(DBPaket dbPaket:dbPaketList)
        		{
        			long dbRId=Long.valueOf(dbPaket.get_reservationId());
        			boolean isOk=true;
        			for(ADPOzetFiyat adpOzetFiyat:currentFiyatArray)
        			{
        				long adpRId=adpOzetFiyat.get_reservationId();
        				if(dbRId==adpRId)
        				{
        					isOk=false;
        				}
        			}
        			
        			if(isOk)
        			{
        				ADPOzetFiyat adpOzetFiyat=new ADPOzetFiyat();
                        adpOzetFiyat.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
                        adpOzetFiyat.set_reservationDetailId(0L);
                        adpOzetFiyat.set_amountType(1);
                        adpOzetFiyat.set_explanation("("+dbPaket.get_reservationDt()+") "+eglence_aciklama);
                        adpOzetFiyat.set_date(dbPaket.get_reservationDt());
                        adpOzetFiyat.set_amount(dbPaket.get_totalAmount());
                        adpOzetFiyat.set_currency(dbPaket.get_currency());
                        adpOzetFiyat.set_discountCode(dbPaket.get_discountType());
                        adpOzetFiyat.set_discountInfo("");
                        adpOzetFiyatList.add(adpOzetFiyat);
        			}
        		}
        		// A zero-length argument lets toArray allocate an array of exactly the list's
        		// size.
        		adpOzetFiyatArray=adpOzetFiyatList.toArray(new ADPOzetFiyat[0]);
        	}
        }
        else
        {
    		int paketCount=0; 
            adpOzetFiyatArray=new ADPOzetFiyat[dbPaketList.size()];
            
            /*Set Array Data*/
        	for(DBPaket dbPaket:dbPaketList)
        	{
        		ADPOzetFiyat adpOzetFiyat=new ADPOzetFiyat();
                adpOzetFiyat.set_reservationId(Long.valueOf(dbPaket.get_reservationId()));
                adpOzetFiyat.set_reservationDetailId(0L);
                adpOzetFiyat.set_amountType(1);
                adpOzetFiyat.set_explanation("("+dbPaket.get_reservationDt()+") "+eglence_aciklama);
                adpOzetFiyat.set_date(dbPaket.get_reservationDt());
                adpOzetFiyat.set_amount(dbPaket.get_totalAmount());
                adpOzetFiyat.set_currency(dbPaket.get_currency());
                adpOzetFiyat.set_discountCode(dbPaket.get_discountType());
                adpOzetFiyat.set_discountInfo("");
                adpOzetFiyatArray[paketCount]=adpOzetFiyat;
                paketCount++;
        	}
    	}
    }
    
    /**
     * Works the same way as BindOzetPaketList: the list view is looked up once and a fresh adapter
     * over the current price array is installed.
     */
    private void BindOzetFiyatList()
    {
    	if(lv_fiyat==null)
    	{
    		lv_fiyat=(ListView)findViewById(R.id.lv_bo_fiyat);
    	}
    	
		lv_fiyat.refreshDrawableState();
		OzetFiyatAdapter ozetFiyatAdapter=new OzetFiyatAdapter(context, R.layout.row_ozet_fiyat, adpOzetFiyatArray);
		ozetFiyatAdapter.setNotifyOnChange(true);
		ozetFiyatAdapter.notifyDataSetChanged();
		lv_fiyat.invalidate(); 
		lv_fiyat.setAdapter(ozetFiyatAdapter); 
    }
    
    /**
     * A new dialog is built on every call, and the tv_od_ fields are pointed at that dialog's
     * views. The header is filled from the stored row whose id matches, and the ticket list and
     * total come from the stored bilet rows for that reservation.
     */
    public void showDetayDialog(final long reservationId)
	{
		detayDialog = new Dialog(context,R.style.custom_orange_dialog);
		detayDialog.setContentView(R.layout.dialog_ozet_detay);
	    detayDialog.setTitle(R.string.str_ds_ozet_detay_title);
	    detayDialog.setCancelable(false);
	    
	    tv_od_date=(TextView)detayDialog.findViewById(R.id.tv_dod_date);
	    tv_od_explanation=(TextView)detayDialog.findViewById(R.id.tv_dod_explanation);
	    tv_od_total_amount=(TextView)detayDialog.findViewById(R.id.tv_dod_total_amount);
	    tv_od_total_currency=(TextView)detayDialog.findViewById(R.id.tv_dod_total_currency);
	    
	    List<DBPaket> dbPaketList=dbHandler.GetPaketList();
	    for(DBPaket dbPaket:dbPaketList)
	    {
	    	long rId=Long.valueOf(dbPaket.get_reservationId());
	    	// If no stored row matches, the date and explanation views keep their layout defaults
	    	// while the ticket list is still built.
	    	if(rId==reservationId)
	    	{
	    		String date=dbPaket.get_reservationDt();
	    		date=dateHandler.ConvertLongDateString(date);
	    		dbPaket.get_explanation();
	    		tv_od_date.setText(date);
	    		tv_od_explanation.setText(eglence_aciklama);
	    	}
	    }
	    
	    // Any exception while building the ticket list or the total is swallowed, so the dialog
	    // still opens with whatever was set before the failure.
	    try
	    {
	    	SetOzetDetayAdapter(reservationId);
	        BindOzetDetayAdapter(detayDialog);
	        setOzetDetayTotalAmount(tv_od_total_amount,tv_od_total_currency,reservationId);
	    }
	    catch(Exception ex)
	    {
	    	
	    }
	    
	    // The button only closes the dialog; the stored rows are not changed.
	    Button btnDeleteAll=(Button)detayDialog.findViewById(R.id.btn_dod_close);
	    btnDeleteAll.setOnClickListener(new View.OnClickListener() 
	    {
        	public void onClick(View view) 
        	{
        		if(detayDialog.isShowing()) 
        		{
        			 detayDialog.dismiss(); 
        		}
        	}
        });
	    
	    /*Show Dialog*/
	    detayDialog.show();
	}
    
    /**
     * Makes two passes over the stored tickets: the first counts those of the reservation, and the
     * second fills an array of exactly that size. For tickets of reservations 5, 5 and 7 and a
     * request for 5, the array has length 2. With no matching tickets, or no tickets at all, it
     * gets an empty array.
     */
    public void SetOzetDetayAdapter(long reservationId)
    {
    	if(dbHandler.GetBiletCount()>0)
    	{
    		int biletCount=0; 
    		/*Get Bilet Array*/
            List<DBBilet> dbBiletList=dbHandler.GetBiletList();
            
            for(DBBilet dbBilet:dbBiletList)
        	{
            	long rId=Long.valueOf(dbBilet.get_reservationId());
            	if(rId==reservationId)
            	{
            		biletCount++;
            	}
        	}
            
            if(biletCount>0)
            {
        		adpOzetDetayArray=new ADPOzetDetay[biletCount];
        		
        		/*Set Array Data*/
        		biletCount=0;
        		for(DBBilet dbBilet:dbBiletList)
            	{
        			long rId=Long.valueOf(dbBilet.get_reservationId());
                	if(reservationId==rId)
            		{
                		ADPOzetDetay adpOzetDetay=new ADPOzetDetay();
                        adpOzetDetay.set_reservationId(Long.valueOf(dbBilet.get_reservationId()));
                        adpOzetDetay.set_reservationDetailId(Long.valueOf(dbBilet.get_reservationDetailId()));
                        adpOzetDetay.set_ticketCount(Integer.valueOf(dbBilet.get_ticketCount()));
                        adpOzetDetay.set_explanation(dbBilet.get_explanation());
                        adpOzetDetay.set_price(dbBilet.get_price());
                        adpOzetDetay.set_amount(dbBilet.get_amount());
                        adpOzetDetay.set_currency(dbBilet.get_currency());
                        adpOzetDetayArray[biletCount]=adpOzetDetay;
                        biletCount++;
            		}
            	}
            }
            else
            {
            	adpOzetDetayArray=new ADPOzetDetay[0];
            }
    	}
    	else
    	{
    		adpOzetDetayArray=new ADPOzetDetay[0];
    	}
    }
    
    /**
     * Posts the adapter setup to the list view's message queue, so it runs after the current call
     * returns, by which time showDetayDialog has called show(). Exceptions from the lookup and the
     * post are swallowed.
     */
    public void BindOzetDetayAdapter(final Dialog dialog)
    {
    	try
    	{
    		lv_detay=(ListView)dialog.findViewById(R.id.lv_dod_detay);
    		lv_detay.post(new Runnable() 
    		{
    			public void run()    
    			{ 
    				// Looked up again in the given dialog, which every showDetayDialog builds anew.
    				ListView lv_detay=(ListView)dialog.findViewById(R.id.lv_dod_detay);
    				lv_detay.refreshDrawableState();
    				OzetDetayAdapter ozetDetayAdapter=new OzetDetayAdapter(context, R.layout.row_ozet_detay, adpOzetDetayArray);
    				try
    				{
    					ozetDetayAdapter.setNotifyOnChange(true);
    					ozetDetayAdapter.notifyDataSetChanged();
    				}
    				catch(Exception ex)
    				{
    					
    				}
    				lv_detay.invalidate(); 
    				lv_detay.setAdapter(ozetDetayAdapter);
    				lv_detay.invalidate();
    			}
    		});
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    /**
     * Adds up the amounts of the reservation's tickets after replacing every comma with a dot, so
     * "12,50" parses as 12.5. Unlike SetGenelToplam it only adds, and it shows the last matching
     * ticket's currency. With no matching tickets it shows "0" and an empty currency.
     */
    public void setOzetDetayTotalAmount(TextView tvAmount,TextView tvCurrency,Long reservationId)
    {
    	if(dbHandler.GetBiletCount()>0)
    	{
    		int biletCount=0;
    		/*Get Bilet Array*/
            List<DBBilet> dbBiletList=dbHandler.GetBiletList();
            
            for(DBBilet dbBilet:dbBiletList)
        	{
            	long rId=Long.valueOf(dbBilet.get_reservationId());
            	// The Long parameter is unboxed for this comparison.
            	if(rId==reservationId)
            	{
            		biletCount++;
            	}
        	}
            
            if(biletCount>0)
            {
            	double totalAmount=0.00;
            	String currency="";
            	
            	for(DBBilet dbBilet:dbBiletList)
        		{
            		long rId=Long.valueOf(dbBilet.get_reservationId());
                	if(rId==reservationId)
            		{
                        /*Set Total Amount*/
                    	double amount=Double.parseDouble(dbBilet.get_amount().replaceAll(",", "."));
                    	totalAmount+=amount;
                    	currency=dbBilet.get_currency();
            		}
            	}
            	tvAmount.setText(String.valueOf(ExtensionOperation.RoundToTwoPlaces(totalAmount)));
            	tvCurrency.setText(currency);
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
	 * Builds a cancellable-only-by-button dialog with one dynamically created row per stored guest
	 * of the reservation. Saving validates every row, applies the family-ticket age rule when it
	 * applies, rewrites the guest records and closes the dialog. Every rejected save leaves the
	 * dialog open.
	 */
	public void showMisafirDialog(final long reservationId)
	{
		misafirDialog = new Dialog(context,R.style.custom_blue_dialog);
		misafirDialog.setContentView(R.layout.dialog_ozet_misafir);
	    misafirDialog.setTitle(R.string.str_ds_bilet_misafir_title);
	    misafirDialog.setCancelable(false);
	    
	    // Assigning the field lets onCreateDialog and the date buttons find these guests through
	    // the view ids stored in each Misafir.
	    misafirList=CreateMisafirList(reservationId);
	    RelativeLayout rl_main=(RelativeLayout)misafirDialog.findViewById(R.id.rl_dom_center);
	    SetMisafirUIValues(rl_main,misafirList);
	    
		btn_dom_kaydet=(Button)misafirDialog.findViewById(R.id.btn_dom_kaydet);
	    btn_dom_kaydet.setOnClickListener(new View.OnClickListener() 
	    {
        	public void onClick(View view) 
        	{
        		List<DBBiletMisafir> dbBiletMisafirList=dbHandler.GetBiletMisafirList();
        		// Nothing happens on save when the reservation has no guests or no guest rows are
        		// stored at all; no message is shown.
        		if(misafirList.size()>0 && dbBiletMisafirList.size()>0)
        		{
        			boolean isOk=true;
        			
        			for(Misafir misafir:misafirList)
                	{
        				// The editors are found through the ids that CreateMisafirList derived
        				// from identity_id, so each guest reads its own row.
        				EditText ed_name=(EditText)misafirDialog.findViewById(misafir.ed_name_id);
        				EditText ed_surname=(EditText)misafirDialog.findViewById(misafir.ed_surname_id);
        				EditText ed_date=(EditText)misafirDialog.findViewById(misafir.ed_date_id);
        				
        				String name=ed_name.getText().toString();
        				String surname=ed_surname.getText().toString();
        				String date=ed_date.getText().toString();
        				
        				// The typed values are copied into the Misafir before validation, so the
        				// write-back loops below use them without reading the views again.
        				misafir.name=name;
        				misafir.surname=surname;
        				misafir.date=date;
        				
        				// For each field only the first failing check sets an error. The ASCII
        				// letter class rejects any accented letter, so "José" gets err_alfabe
        				// while "Jose Luis" passes.
        				if(name.equals(""))
        				{
        					ed_name.setError(err_isim);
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
        				
        				
        				// The date editor is disabled, so an empty date means no acceptable date
        				// was picked yet.
        				if(date.equals(""))
        				{
        					ed_date.setError(err_bosluk); 
        				}
        				
        				// Repeats the checks above to decide the outcome. The first invalid guest
        				// stops the loop, so later guests get no error marks, and the generic
        				// required-fields dialog is shown below.
        				if(name.equals("")||!name.matches("[a-zA-Z ]+")||name.matches("\\s*")||
        						surname.equals("")||!surname.matches("[a-zA-Z ]+")||surname.matches("\\s*")||
        						date.equals(""))
        				{
        					isOk=false;
        					break;
        				}
                	}
        			
        			/*Family Group Control*/
        			if(isOk)
        			{
        				// The age rule applies as soon as any guest of this reservation has ticket
        				// type 4 or 5.
        				boolean familyState=false;
        				for(Misafir misafir:misafirList)
                		{
        					if((Integer.valueOf(misafir.ticketTypeId)==4)||(Integer.valueOf(misafir.ticketTypeId)==5))
                			{
                				familyState=true;
                			}
                		}
        				
        				if(familyState)
                		{
                    		int k_1=0;
                    		int k_2=0;
                    		
                    		for(Misafir misafir:misafirList)
                    		{
                    			EditText ed_date=(EditText)misafirDialog.findViewById(misafir.ed_date_id);
                				String date=ed_date.getText().toString();
                				
                				// The age is computed against the reservation date rather than
                				// today.
                				int age=dateHandler.ConvertToAge(date,misafir.reservationDate);
                				if((Integer.valueOf(misafir.ticketTypeId)==4)||(Integer.valueOf(misafir.ticketTypeId)==5))
                				{
                					// k_1 counts family guests aged 18 or more, and k_2 those aged
                					// 14 or more, so adults count in both. Ages 40, 38 and 15 give
                					// k_1=2 and k_2=3, which is rejected. Ages 40, 12 and 8 give
                					// k_1=1 and k_2=1, which is accepted.
                					if(age>=18)
                					{
                						k_1++;
                					}
                					
                					if(age>=14)
                					{
                						k_2++;
                					}
                				}
                    		}
                    		
                    		/*K-1 Control*/
                    		if(k_1>=1)
                    		{
                    			/*K-2 Control*/
                        		if(k_2<=2)
                        		{
                        			// Deletes every stored guest row, not only this reservation's,
                        			// then re-adds the whole list after updating the matches in
                        			// place. Guests of other reservations are written back
                        			// unchanged, and a failure between the two calls leaves the
                        			// store without guest rows.
                        			dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);
                            		
                        			/*Create Log Param*/
                            		StringBuilder paramBuilder=new StringBuilder();
                            		paramBuilder.append("<ParamInfo>");
                            		paramBuilder.append("<ParamName>GuestInfo</ParamName>");
                            		
                        			for(DBBiletMisafir dbBiletMisafir:dbBiletMisafirList)
                                	{
                                		long rId=Long.valueOf(dbBiletMisafir.get_reservationId());
                                		int identityId=Integer.valueOf(dbBiletMisafir.get_identityId());
                                		
                                		for(Misafir misafir:misafirList)
                                		{
                                			long misafirRId=Long.valueOf(misafir.reservationId);
                                			int misafirIdentityId= misafir.identity_id;
                                			
                                			if(rId==misafirRId&&identityId==misafirIdentityId)
                                			{
                                				String name=misafir.name;
                                				String surname=misafir.surname;
                                				String date=misafir.date;
                                				
                                				// ':' and ';' are turned into '#' because the log
                                				// value below uses ':' between fields and ';' to end
                                				// each guest. A surname longer than one character
                                				// then has every '#' removed, so "Doe;" becomes
                                				// "Doe".
                                				name=name.replaceAll(":", "#");
                                				name=name.replaceAll(";", "#");
                                				
                                				surname=surname.replaceAll(":", "#");
                                				surname=surname.replaceAll(";", "#");
                                				
                                				date=date.replaceAll(":", "#");
                                				date=date.replaceAll(";", "#");
                                				
                                				if(surname.length()>1)
                                				{
                                					surname=surname.replaceAll("#", "");
                                				}
                                				
                                				/*Create Log Parameter Array*/
                                                String param="<ParamValue>"+
                                                			name+":"+
                            			            		surname+":"+
                            			            		date+":"+
                            			            		misafir.ticketType+":"+
                            			            		misafir.reservationId+":"+
                            			            		misafir.ticketTypeId+":"+
                            			            		misafir.minAge+":"+
                            			            		misafir.maxAge+";"+
                            			            		"</ParamValue>";
                                                paramBuilder.append(param);
                                				
                                				dbBiletMisafir.set_name(name);
                                				dbBiletMisafir.set_surname(surname);
                                				dbBiletMisafir.set_date(date);
                                				
                                				break;
                                			}
                                		}
                                	}
                        			
                        			paramBuilder.append("</ParamInfo>");

                                    /*Write Log*/
                                    LogWriter.SetLog(context,LOG_PAGE_NAME,"1",paramBuilder.toString());
                            		
                            		// The same objects that were deleted are re-added, now
                            		// carrying the edited name, surname and date.
                            		dbHandler.AddBiletMisafirList(dbBiletMisafirList);
                            		
                            		// The dialog closes only on this success path; both age-rule
                            		// rejections return with it still open.
                            		if(misafirDialog.isShowing()) 
                            		{
                            			misafirDialog.dismiss(); 
                            		}
                        		}
                        		else
                        		{
                                	String dialog_title=getResources().getString(R.string.str_ad_k_2_title);
                                	String dialog_message=getResources().getString(R.string.str_ad_k_2_message);
                                	ShowCustomDialog(dialog_title,dialog_message);
                                	return;
                        		}
                    		}
                    		else
                    		{
                    			String dialog_title=getResources().getString(R.string.str_ad_k_1_title);
                            	String dialog_message=getResources().getString(R.string.str_ad_k_1_message);
                            	ShowCustomDialog(dialog_title,dialog_message);
                            	return;
                    		}
                		}
        				else
        				{
        					// Without family tickets the same delete, rewrite and re-add sequence
        					// runs, but no guest log entry is written.
        					dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);
                    		
                    		
                			for(DBBiletMisafir dbBiletMisafir:dbBiletMisafirList)
                        	{
                        		long rId=Long.valueOf(dbBiletMisafir.get_reservationId());
                        		int identityId=Integer.valueOf(dbBiletMisafir.get_identityId());
                        		
                        		for(Misafir misafir:misafirList)
                        		{
                        			long misafirRId=Long.valueOf(misafir.reservationId);
                        			int misafirIdentityId= misafir.identity_id;
                        			
                        			if(rId==misafirRId&&identityId==misafirIdentityId)
                        			{
                        				String name=misafir.name;
                        				String surname=misafir.surname;
                        				String date=misafir.date;
                        				
                        				name=name.replaceAll(":", "#");
                        				name=name.replaceAll(";", "#");
                        				
                        				surname=surname.replaceAll(":", "#");
                        				surname=surname.replaceAll(";", "#");
                        				
                        				date=date.replaceAll(":", "#");
                        				date=date.replaceAll(";", "#");
                        				
                        				if(surname.length()>1)
                        				{
                        					surname=surname.replaceAll("#", "");
                        				}
                        				
                        				dbBiletMisafir.set_name(name);
                        				dbBiletMisafir.set_surname(surname);
                        				dbBiletMisafir.set_date(date);
                        				
                        				break;
                        			}
                        		}
                        	}
                    		
                    		dbHandler.AddBiletMisafirList(dbBiletMisafirList);
                    		
                    		if(misafirDialog.isShowing()) 
                    		{
                    			misafirDialog.dismiss(); 
                    		}
        				}
            		}
                	else
                	{
                    	String dialog_title=getResources().getString(R.string.str_ad_bmb_field_null_title);
                    	String dialog_message=getResources().getString(R.string.str_ad_not_field_null_message);
                    	ShowCustomDialog(dialog_title,dialog_message);
                    	return;
                	}
        		}
        	}
        });
	    
	    btn_dom_iptal=(Button)misafirDialog.findViewById(R.id.btn_dom_iptal);
	    btn_dom_iptal.setOnClickListener(new View.OnClickListener() 
	    {
        	public void onClick(View view) 
        	{
        		if(misafirDialog.isShowing()) 
        		{
        			 misafirDialog.dismiss(); 
        		}
        	}
        });
	    
	    misafirDialog.show();
	}
	
	
	/**
	 * Collects the stored guest rows of one reservation and gives each row's views the id
	 * identity_id*100 plus a fixed offset. Identity 3 gets main container 301, name editor 312,
	 * date button 316 and date dialog 331. Because every offset is below 100, distinct identities
	 * never share an id within one dialog. If an exception occurs, the guests collected so far are
	 * returned.
	 */
	private List<Misafir> CreateMisafirList(long reservationId)
	{
		List<Misafir> misafirList=new ArrayList<Misafir>();
		
		try
		{
			List<DBBiletMisafir> dbBiletMisafirList=dbHandler.GetBiletMisafirList();
		    for(DBBiletMisafir dbBiletMisafir:dbBiletMisafirList)
		    {
		    	long rId=Long.valueOf(dbBiletMisafir.get_reservationId());
		    	if(rId==reservationId)
		    	{
		    		/*Set Param Infos*/
		    		int identity_id=Integer.valueOf(dbBiletMisafir.get_identityId());
					String ticketType=dbBiletMisafir.get_ticketType();
					String ticketTypeId=dbBiletMisafir.get_ticketTypeId();
					
					/*Get Stored Data*/
					String name=dbBiletMisafir.get_name();
					String surname=dbBiletMisafir.get_surname();
					String date=dbBiletMisafir.get_date();
					String minAge=dbBiletMisafir.get_minAge();
					String maxAge=dbBiletMisafir.get_maxAge();
					String reservationDate=dbBiletMisafir.get_reservationDate();
					
					/*Set Default Data*/
					Misafir misafir=new Misafir();
					misafir.rl_main_container_id=identity_id*100+Misafir.MAIN_CONTAINER_ID;
					misafir.rl_title_container_id=identity_id*100+Misafir.TITLE_CONTAINER_ID;
					misafir.rl_name_container_id=identity_id*100+Misafir.NAME_CONTAINER_ID;
					misafir.rl_date_container_id=identity_id*100+Misafir.DATE_CONTAINER_ID;
					misafir.tv_identity_id=identity_id*100+Misafir.TV_IDENTITY_ID;
					misafir.tv_title_id=identity_id*100+Misafir.TV_TITLE_ID;
					misafir.ed_name_id=identity_id*100+Misafir.ED_NAME_ID;
					misafir.ed_surname_id=identity_id*100+Misafir.ED_SURNAME_ID;
					misafir.rl_name_spt_id=identity_id*100+Misafir.RL_NAME_SPT_ID;
					misafir.ed_date_id=identity_id*100+Misafir.ED_DATE_ID;
					misafir.btn_date_id=identity_id*100+Misafir.BTN_DATE_ID;
					misafir.date_dialog_id=identity_id*100+Misafir.DATE_DIALOG_ID;

					misafir.identity_id=identity_id;
					misafir.name=name;
					misafir.surname=surname;
					misafir.date=date;
					misafir.ticketType=ticketType;
					// The reservation id is stored as the string of the parsed long, so leading
					// zeros or spaces in the stored value are dropped.
					misafir.reservationId=String.valueOf(rId);
					misafir.ticketTypeId=ticketTypeId;
					misafir.minAge=minAge;
					misafir.maxAge=maxAge;
					misafir.reservationDate=reservationDate;
					
					misafirList.add(misafir);
		    	}
		    }
		    
		    return misafirList;
		}
		catch(Exception ex)
		{
			return misafirList;
		}
	}
	
	/**
	 * Builds, for each guest, a row containing a title bar, a name line and a date line, and adds
	 * it to the dialog's centre layout. Rows are chained vertically: identity 1 is aligned to the
	 * top, and every other row is placed below the row of identity_id minus one.
	 */
	private void SetMisafirUIValues(RelativeLayout rl_main,final List<Misafir> misafirList)
	{
		/*Set Layout Values*/
		if(misafirList.size()>0)
		{
			for(final Misafir misafir:misafirList)
            {
				long reservationId=Long.valueOf(misafir.reservationId);
				/*Create Row Container*/
				RelativeLayout rl_row=new RelativeLayout(context);
				LayoutParams rl_row_params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				if(misafir.identity_id==1)
				{
					rl_row_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				else
				{
					// GetAboveId returns 0 when no guest has the previous identity, so the BELOW
					// rule then names no existing row.
					int aboveRowId=GetAboveId(misafirList,misafir.identity_id);
					rl_row_params.addRule(RelativeLayout.BELOW,aboveRowId);
				}
				int rl_row_margin=ConvertToDip(2);
				rl_row_params.setMargins(rl_row_margin, rl_row_margin, rl_row_margin, rl_row_margin);
				rl_row.setId(misafir.rl_main_container_id);
				// The row background, the title colour and the identity circle are all chosen from
				// the ticket type, so types 4 and 5 look the same.
				rl_row.setBackgroundColor(GetRowLightColorByTypeId(Integer.valueOf(misafir.ticketTypeId)));
				rl_row.setLayoutParams(rl_row_params);
				
				
				/*Create Title Container*/
				RelativeLayout rl_title=new RelativeLayout(context);
				LayoutParams rl_title_params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, ConvertToDip(50));
				rl_title_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rl_title.setId(misafir.rl_title_container_id);
				rl_title.setLayoutParams(rl_title_params);
				
				
				/*Create Identity TextView*/
				TextView tv_identity=new TextView(context);
				LayoutParams tv_identity_params=new RelativeLayout.LayoutParams(ConvertToDip(40),ConvertToDip(40));
				tv_identity_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tv_identity_params.addRule(RelativeLayout.CENTER_VERTICAL);
				tv_identity_params.setMargins(ConvertToDip(5),ConvertToDip(5),ConvertToDip(5),ConvertToDip(5));
				tv_identity.setId(misafir.tv_identity_id);
				tv_identity.setGravity(Gravity.CENTER);
				tv_identity.setTextSize(15);
				tv_identity.setText(String.valueOf(misafir.identity_id));
				tv_identity.setTextColor(getResources().getColor(R.color.white));
				tv_identity.setBackgroundDrawable(GetDarkShapeDrawableByTypeId(Integer.valueOf(misafir.ticketTypeId)));
				tv_identity.setLayoutParams(tv_identity_params);
				rl_title.addView(tv_identity);
				
				
				/*Create Title TextView*/
				TextView tv_title=new TextView(context);
				LayoutParams tv_title_params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				tv_title_params.addRule(RelativeLayout.RIGHT_OF,misafir.tv_identity_id);
				tv_title_params.setMargins(ConvertToDip(2),ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
				tv_title_params.addRule(RelativeLayout.CENTER_VERTICAL);
				tv_identity.setTypeface(null, Typeface.BOLD);
				tv_title.setGravity(Gravity.CENTER);
				tv_title.setTextSize(17);
				tv_title.setText(GetTitleStringByTypeId(Integer.valueOf(misafir.ticketTypeId)));
				tv_title.setTextColor(GetRowDarkColorByTypeId(Integer.valueOf(misafir.ticketTypeId)));
				tv_title.setLayoutParams(tv_title_params);
				rl_title.addView(tv_title);
				
				rl_row.addView(rl_title);
				
				
				
				/*Create Name Container*/
				RelativeLayout rl_name=new RelativeLayout(context);
				LayoutParams rl_name_params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, ConvertToDip(60));
				rl_name_params.addRule(RelativeLayout.BELOW,misafir.rl_title_container_id);
				rl_name.setId(misafir.rl_name_container_id);
				rl_name.setLayoutParams(rl_name_params);
				
				
				RelativeLayout rl_name_spt=new RelativeLayout(context);
				// This zero-size view sits in the centre and serves as an anchor: the name editor
				// is placed left of it and the surname editor right of it, which splits the line
				// into two halves.
				LayoutParams rl_name_spt_params=new RelativeLayout.LayoutParams(ConvertToDip(0), 0);
				rl_name_spt_params.addRule(RelativeLayout.CENTER_IN_PARENT);
				rl_name_spt.setId(misafir.rl_name_spt_id);
				rl_name_spt.setLayoutParams(rl_name_spt_params);
				rl_name.addView(rl_name_spt);
				
				
				/*Create Name EditText*/
				EditText ed_name= new EditText(context);
				LayoutParams ed_name_params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ed_name_params.addRule(RelativeLayout.LEFT_OF,misafir.rl_name_spt_id);
				ed_name_params.setMargins(ConvertToDip(2),ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
				ed_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
				ed_name.setId(misafir.ed_name_id);
				ed_name.setTextSize(16);
				ed_name.setHint(getResources().getString(R.string.bmb_edit_hint_name));
				ed_name.setTextColor(getResources().getColor(R.color.black));
				String name=misafir.name;
				// Stored names longer than one character are shown with every '#' removed,
				// matching the clean-up done on save.
				if(name.length()>1)
				{
					name=name.replaceAll("#", "");
				}
				ed_name.setText(name);
				ed_name.setLayoutParams(ed_name_params);
				rl_name.addView(ed_name);
				
				
				/*Create Surname EditText*/
				EditText ed_surname= new EditText(context);
				LayoutParams ed_surname_params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				ed_surname_params.addRule(RelativeLayout.RIGHT_OF,misafir.rl_name_spt_id);
				ed_surname_params.setMargins(ConvertToDip(2),ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
				ed_surname_params.addRule(RelativeLayout.CENTER_VERTICAL);
				ed_surname.setId(misafir.ed_surname_id);
				ed_surname.setTextSize(16);
				ed_surname.setHint(getResources().getString(R.string.bmb_edit_hint_surname));
				ed_surname.setTextColor(getResources().getColor(R.color.black));
				String surname=misafir.surname;
				if(surname.length()>1)
				{
					surname=surname.replaceAll("#", "");
				}
				ed_surname.setText(surname);
				ed_surname.setLayoutParams(ed_surname_params);
				rl_name.addView(ed_surname);
				
				rl_row.addView(rl_name);
				
				
				
				/*Create Date Container*/
				RelativeLayout rl_date=new RelativeLayout(context);
				LayoutParams rl_date_params=new RelativeLayout.LayoutParams(ConvertToDip(235),ConvertToDip(60));
				rl_date_params.addRule(RelativeLayout.BELOW,misafir.rl_name_container_id);
				rl_date_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rl_date.setId(misafir.rl_date_container_id);
				rl_date.setLayoutParams(rl_date_params);
				
				
				/*Create Date ImageButton*/
				ImageButton btn_date=new ImageButton(context);
				LayoutParams btn_date_params=new RelativeLayout.LayoutParams(ConvertToDip(50), ConvertToDip(50));
				btn_date_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				btn_date_params.setMargins(ConvertToDip(5),ConvertToDip(7),ConvertToDip(5),ConvertToDip(3));
				btn_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
				btn_date.setId(misafir.btn_date_id);
				
				btn_date.setBackgroundResource(R.drawable.calendernew);
				
				// The handler finds its guest by comparing the clicked button's id with each
				// guest's btn_date_id.
				btn_date.setOnClickListener(new View.OnClickListener() 
				{
			        @Override
			        public void onClick(View v) 
			        {
			        	ImageButton btn_date=(ImageButton)v;
			        	int id=btn_date.getId();
			        	for(Misafir misafirBtn:misafirList)
			        	{
			        		if(misafirBtn.btn_date_id==id)
			        		{
			        			// showDialog passes the id to onCreateDialog the first time and
			        			// the Activity reuses that dialog for the same id afterwards. Ids
			        			// repeat across reservations, so the old picker is removed first.
			        			removeDialog(misafirBtn.date_dialog_id);
			        			showDialog(misafirBtn.date_dialog_id);
			        		}
			        	}
			            
			        }
			    });
				btn_date.setLayoutParams(btn_date_params);
				rl_date.addView(btn_date);
				
				/*Create Date EditText*/
				EditText ed_date= new EditText(context);
				LayoutParams ed_date_params=new RelativeLayout.LayoutParams(ConvertToDip(160),ConvertToDip(50));
				ed_date_params.addRule(RelativeLayout.LEFT_OF,misafir.btn_date_id);
				ed_date_params.setMargins(ConvertToDip(5),ConvertToDip(7),ConvertToDip(5),ConvertToDip(3));
				ed_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
				ed_date.setId(misafir.ed_date_id);
				ed_date.setTextSize(18);
				// The editor is disabled so the date can only be set through the picker, whose
				// listener checks the allowed age range first.
				ed_date.setEnabled(false);
				ed_date.setGravity(Gravity.CENTER);
				ed_date.setHint(getResources().getString(R.string.bmb_edit_hint_date));
				ed_date.setTextColor(getResources().getColor(R.color.black));
				// '#' is removed from the date regardless of its length, unlike the name and
				// surname.
				ed_date.setText(misafir.date.replaceAll("#", ""));
				ed_date.setLayoutParams(ed_date_params);
				rl_date.addView(ed_date);
				
				rl_row.addView(rl_date);
				rl_main.addView(rl_row);
            }
		}
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current screen. At density 2.0, 50 dp
	 * gives 100 px, and the int cast drops any fraction.
	 */
	private int ConvertToDip(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
	
	/**
	 * Scans every guest and returns the main container id of the one whose identity is id minus
	 * one; if several match, the last one wins, and if none matches it returns 0.
	 */
	private int GetAboveId(List<Misafir> misafirList,int id)
	{
		int rowId=0;
		for(Misafir misafir:misafirList)
        {
			if(misafir.identity_id==id-1)
			{
				rowId=misafir.rl_main_container_id;
			}
        }
		return rowId;	
	}
	
	/**
	 * Types 4 and 5 share a title, and any type outside 1 to 7 gets an empty title.
	 */
	private String GetTitleStringByTypeId(int ticketTypeId)
	{
		String title="";
		switch (ticketTypeId) 
		{
		  case 1:
			  title=getResources().getString(R.string.bmb_full);
		    break;
		  case 2:
			  title=getResources().getString(R.string.bmb_old);
		    break;
		  case 3:
			  title=getResources().getString(R.string.bmb_kid);
		    break;
		  case 4:
			  title=getResources().getString(R.string.bmb_family);
		    break;
		  case 5:
			  title=getResources().getString(R.string.bmb_family);
		    break;
		  case 6:
			  title=getResources().getString(R.string.bmb_baby);
		    break;
		  case 7:
			  title=getResources().getString(R.string.bmb_student_group);
			    break;
		}
		
		return title;
	}
	
	/**
	 * Types 4 and 5 share a colour, and any type outside 1 to 6 falls back to the default colour.
	 */
	private int GetRowLightColorByTypeId(int ticketTypeId)
	{
		int color;
		switch (ticketTypeId) 
		{
		  case 1:
			  color=getResources().getColor(R.color.vialand_light_blue);
		    break;
		  case 2:
			  color=getResources().getColor(R.color.vialand_light_green);
		    break;
		  case 3:
			  color=getResources().getColor(R.color.vialand_light_orange);
		    break;
		  case 4:
			  color=getResources().getColor(R.color.vialand_light_purple);
		    break;
		  case 5:
			  color=getResources().getColor(R.color.vialand_light_purple);
		    break;
		  case 6:
			  color=getResources().getColor(R.color.vialand_light_yellow);
		    break;
		  default:
			  color=getResources().getColor(R.color.sepet_background);
		  break;
		}
		
		return color;
	}
	
	/**
	 * Uses the same mapping as the light colours, with a gray default for any other type.
	 */
	private int GetRowDarkColorByTypeId(int ticketTypeId)
	{
		int color;
		switch (ticketTypeId) 
		{
		  case 1:
			  color=getResources().getColor(R.color.vialand_dark_blue);
		    break;
		  case 2:
			  color=getResources().getColor(R.color.vialand_dark_green);
		    break;
		  case 3:
			  color=getResources().getColor(R.color.vialand_dark_orange);
		    break;
		  case 4:
			  color=getResources().getColor(R.color.vialand_dark_purple);
		    break;
		  case 5:
			  color=getResources().getColor(R.color.vialand_dark_purple);
		    break;
		  case 6:
			  color=getResources().getColor(R.color.vialand_dark_yellow);
		    break;
		  default:
			  color=getResources().getColor(R.color.vialand_dark_gray);
		  break;
		}
		
		return color;
	}
	
	/**
	 * The gray shape is loaded first and replaced by the switch; the default branch loads gray
	 * again for any type outside 1 to 6.
	 */
	private Drawable GetDarkShapeDrawableByTypeId(int ticketTypeId)
	{
		Drawable drawable=getResources().getDrawable(R.drawable.shape_dark_oval_gray);
		switch (ticketTypeId) 
		{
		  case 1:
			  drawable=getResources().getDrawable(R.drawable.shape_dark_oval_blue);
		    break;
		  case 2:
			  drawable=getResources().getDrawable(R.drawable.shape_dark_oval_green);
		    break;
		  case 3:
			  drawable=getResources().getDrawable(R.drawable.shape_dark_oval_orange);
		    break;
		  case 4:
			  drawable=getResources().getDrawable(R.drawable.shape_dark_oval_purple);
		    break;
		  case 5:
			  drawable=getResources().getDrawable(R.drawable.shape_dark_oval_purple);
		    break;
		  case 6:
			  drawable=getResources().getDrawable(R.drawable.shape_dark_oval_yellow);
		    break;
		  default:
			  drawable=getResources().getDrawable(R.drawable.shape_dark_oval_gray);
		  break;
		}
		
		return drawable;
	}
	
	/**
	 * Holds one guest's form values and the ids of its views. It is a non-static inner class, so
	 * its date listener can reach misafirDialog, dateHandler and the resources of the activity.
	 */
	private class Misafir
	{
		/**
		 * These constants are offsets added to identity_id*100 to give view ids; all of them stay
		 * below 100.
		 */
		public static final int MAIN_CONTAINER_ID=1;
		public static final int TITLE_CONTAINER_ID=2;
		public static final int NAME_CONTAINER_ID=3;
		public static final int DATE_CONTAINER_ID=4;
		
		public static final int TV_IDENTITY_ID=10;
		public static final int TV_TITLE_ID=11;
		public static final int ED_NAME_ID=12;
		public static final int ED_SURNAME_ID=13;
		public static final int RL_NAME_SPT_ID=14;
		public static final int ED_DATE_ID=15;
		public static final int BTN_DATE_ID=16;
		/**
		 * This offset identifies the guest's date picker for showDialog and onCreateDialog, so
		 * identity 2 uses dialog id 231.
		 */
		public static final int DATE_DIALOG_ID=31;
		
		public int rl_main_container_id;
		public int rl_title_container_id;
		public int rl_name_container_id;
		public int rl_date_container_id;
		
		public int ed_name_id;
		public int ed_surname_id;
		public int rl_name_spt_id;
		public int ed_date_id;
		public int btn_date_id;
		public int tv_identity_id;
		public int tv_title_id;
		public int date_dialog_id;
		
		public int identity_id;
		public String name;
		public String surname;
		public String date;
		public String ticketType;
		public String reservationId;
		public String ticketTypeId;
		
		public String minAge;
		public String maxAge;
		
		public String reservationDate;
		
		/*Handle The Selected Birth Date*/
		DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener() 
		{
	        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
	        {
	        	int mYear = year;int mMonth = monthOfYear;int mDay = dayOfMonth;
	        	
	        	/*Get Resource Values*/
	        	String bilet_toast=getResources().getString(R.string.bilet_toast);
	        	String bilet_toast_max=getResources().getString(R.string.bilet_toast_max);
	        	String bilet_toast_should=getResources().getString(R.string.bilet_toast_should);
	        	
	        	String dayString=null;
	        	if(mDay<10)
	    		{
	        		dayString="0"+String.valueOf(mDay);
	    		}
	    		else
	    		{
	    			dayString=String.valueOf(mDay);
	    		}
	        	
	    		/*Set Month Text*/
	        	String monthString=null;
	    		int getNowMonth=mMonth+1;
	    		if((getNowMonth)<10)
	    		{
	    			monthString="0"+getNowMonth;
	    		}
	    		else
	    		{
	    			monthString=Integer.toString(getNowMonth);
	    		}
	    		
	    		/*Set Year Text*/
	    		String yearString=Integer.toString(mYear);
	    		
	    		
	    		/*Get And Show Signed Date*/
		        final String selectedDate = dayString+"."+monthString+"."+yearString;
		        boolean isApporiate=dateHandler.CompareDateForBirthDate(selectedDate, Integer.valueOf(minAge), Integer.valueOf(maxAge), reservationDate);
		        if(isApporiate)
		        {
		        	try
		        	{
		        		// The editor is looked up in the current guest dialog by this guest's id,
		        		// and the earlier error is cleared on success.
		        		EditText ed_date=(EditText)misafirDialog.findViewById(ed_date_id);
		        		if(ed_date!=null)
			        	{
		        			ed_date.setText(selectedDate);
		        			ed_date.setError(null);
			        	}
		        	}
		        	catch(Exception ex)
		        	{}
		        }
		        else
		        {
		        	try
		        	{
		        		EditText ed_date=(EditText)misafirDialog.findViewById(ed_date_id);
		        		if(ed_date!=null)
			        	{
		        			// The rejection message joins the three resource strings with the
		        			// guest's age limits. The editor is emptied, so the save handler later
		        			// reports the date as missing.
		        			String err_msg=bilet_toast+" "+minAge+" "+bilet_toast_max+" "+maxAge+" "+bilet_toast_should;
		        			Toast.makeText(context, err_msg,Toast.LENGTH_LONG).show();
		        			ed_date.setText("");
			        		ed_date.setError(err_msg);
			        	}
		        	}
		        	catch(Exception ex)
		        	{}
		        }
	        }
	    };
	    
	    public Misafir() {}
	}
	
	/**
	 * Replaces every stored DBPaket row with the rows of the server reply, deleting the existing
	 * ones first when there are any.
	 */
	public void UpdateDBPaketList(SRPaket[] srPaketArray)
	{
		int dbPaketCount=dbHandler.GetPaketCount();
		List<DBPaket> dbPaketList;
		
		/*If There is no paket insert paket*/
		if(dbPaketCount==0)
		{
			dbPaketList=new ArrayList<DBPaket>();
		}
		else
		{
			/*Current Sepet is deleted*/
			List<DBPaket> dbPaketsToDelete=dbHandler.GetPaketList();
			dbHandler.DeletePaketList(dbPaketsToDelete);
			
			/*New Element Create*/
			dbPaketList=new ArrayList<DBPaket>();
		}
		
		/*Add New Sepet*/
		for(SRPaket srPaket:srPaketArray)
		{
			DBPaket dbPaket=new DBPaket();
			dbPaket.set_reservationId(srPaket.get_reservationId());
			dbPaket.set_explanation(srPaket.get_explanation());
			
			/*Convert Date*/
			String serverDate=srPaket.get_reservationDT();
			// Keeps only the first 10 characters of the server value, so any time part after the
			// date is dropped. A shorter value throws StringIndexOutOfBoundsException, which is
			// caught in onTaskComplete after the old rows were already deleted.
			serverDate=serverDate.substring(0,10);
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
	 * Replaces every stored ticket row with the reply's rows, deleting the old rows first. It then
	 * removes stored guest rows whose reservation id, compared as a string, appears on none of the
	 * new tickets.
	 */
	public void UpdateDBBiletList(SRBilet[] srBiletArray)
	{
		int dbBiletCount=dbHandler.GetBiletCount();
		List<DBBilet> dbBiletList;
		
		/*If There is no bilet insert bilet*/
		if(dbBiletCount==0)
		{
			dbBiletList=new ArrayList<DBBilet>();
		}
		else
		{
			/*Current Sepet is deleted*/
			List<DBBilet> dbBiletsToDelete=dbHandler.GetBiletList();
			dbHandler.DeleteBiletList(dbBiletsToDelete);
			
			/*New Element Create*/
			dbBiletList=new ArrayList<DBBilet>();
		}
		
		/*Add New Sepet*/
		for(SRBilet srBilet:srBiletArray)
		{
			DBBilet dbBilet=new DBBilet();
			dbBilet.set_reservationDetailId(srBilet.get_reservationDetailId());
			dbBilet.set_reservationId(srBilet.get_reservationId());
			dbBilet.set_explanation(srBilet.get_explanation());
			
			/*Convert Date*/
			String serverDate=srBilet.get_reservationDT();
			serverDate=serverDate.substring(0,10);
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
		
		/*Guests of a reservation with no ticket left are deleted*/
		List<DBBiletMisafir> dbBiletMisafirsToDelete=new ArrayList<DBBiletMisafir>();
		for(DBBiletMisafir dbBiletMisafir:dbHandler.GetBiletMisafirList())
		{
			boolean willDelete=true;
			for(DBBilet dbBilet:dbBiletList)
			{
				// The comparison keeps scanning after a match; one matching ticket is enough to
				// keep the guest.
				if(dbBilet.get_reservationId().equals(dbBiletMisafir.get_reservationId()))
				{
					willDelete=false;
				}
			}
			if(willDelete)
			{
				dbBiletMisafirsToDelete.add(dbBiletMisafir);
			}
		}
		dbHandler.DeleteBiletMisafirList(dbBiletMisafirsToDelete);
	}
	
	/**
	 * Builds a new discount dialog on each call. The check button sends a request only for a code
	 * of exactly 10 characters, together with the date converted to the server format. Any other
	 * length shows a fixed message in red and sends nothing.
	 */
	public void showIndirimKoduDialog()
	{
		indirimDialog = new Dialog(context,R.style.custom_blue_dialog);
		indirimDialog.setContentView(R.layout.dialog_ozet_indirim_kodu);
		indirimDialog.setTitle(R.string.str_ds_ozet_indirim_kodu_title);
		indirimDialog.setCancelable(false);
	    
		ed_doik_indirim_kodu=(EditText)indirimDialog.findViewById(R.id.ed_doik_indirim_kodu);
		btn_doik_indirim_kodu=(Button)indirimDialog.findViewById(R.id.btn_doik_indirim_kodu);
		tv_doik_info=(TextView)indirimDialog.findViewById(R.id.tv_doik_info);
		
		btn_doik_indirim_kodu.setOnClickListener(new View.OnClickListener() 
	    {
        	public void onClick(View view) 
        	{
        		// The info line is cleared first, so a message from an earlier attempt does not
        		// stay on screen.
        		tv_doik_info.setText("");
        		String indirim_kodu=ed_doik_indirim_kodu.getText().toString();
        		if(indirim_kodu.length()==10)
        		{
        			String serverDate=dateHandler.getDate();
        			serverDate=dateHandler.ConvertToServerDate(serverDate);
        			String makeCallMethodName=ServiceCode.GET_DISCOUNT_CODES_BY_CODE;
            		AsyncServiceCall makeCall = new AsyncServiceCall(context,GrupOzet.this);
      	    		List<ServiceParameter> serviceParameterList=new ArrayList<ServiceParameter>();
      	    		serviceParameterList.add(new ServiceParameter("code",indirim_kodu));
      	    		serviceParameterList.add(new ServiceParameter("date",serverDate));
      	    		serviceParameterList.add(new ServiceParameter("explanation","1"));
      	    		ServiceParamTransporter spt = new ServiceParamTransporter(makeCallMethodName,serviceParameterList);
      	    		makeCall.execute(spt);
        		}
        		else
        		{
        			tv_doik_info.setTextColor(getResources().getColor(R.color.red));
        			tv_doik_info.setText("Indirim Kodu 10 karakter olmalıdır.");
        		}
        	}
        });
			
		// The OK and close buttons only dismiss the dialog; neither sends or stores anything.
		Button btnOk=(Button)indirimDialog.findViewById(R.id.btn_doik_ok);
		btnOk.setOnClickListener(new View.OnClickListener() 
	    {
        	public void onClick(View view) 
        	{
        		if(indirimDialog.isShowing()) 
        		{
        			 indirimDialog.dismiss(); 
        		}
        	}
        });
	    
	    Button btnClose=(Button)indirimDialog.findViewById(R.id.btn_doik_close);
	    btnClose.setOnClickListener(new View.OnClickListener() 
	    {
        	public void onClick(View view) 
        	{
        		if(indirimDialog.isShowing()) 
        		{
        			 indirimDialog.dismiss(); 
        		}
        	}
        });
	    
	    indirimDialog.show();
	}

	/**
	 * Every reply is logged first, inside its own try, so a logging failure cannot stop the
	 * handling below. On success it acts only on DEL_RESERVATION_BY_ID. The listed session-related
	 * result codes show the session dialog, and every other result is only logged.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage) 
	{
		/*Write Log*/
		try {
        	String methodIdentString="<MethodName>"+returnPackage.get_methodName()+"</MethodName>";
        	String succesIdentString="<CallType>"+returnPackage.get_call_type()+"</CallType>";
        	String resultIdentString="<ResultInfo>"+
        			"<Result>"+String.valueOf(returnPackage.get_result())+"</Result>"+
        			"<Description>"+returnPackage.get_description()+"</Description>"+
        			"</ResultInfo>";
            LogWriter.SetLog(context,LOG_PAGE_NAME,String.valueOf(returnPackage.get_result()),"<ServiceResult>"+methodIdentString+succesIdentString+resultIdentString+"</ServiceResult>");
        } catch(Exception ex) {}
        
		if(returnPackage.get_result()==ServiceCode.PUBLIC_SUCCESS_VALUE)
		{
			if(returnPackage.get_methodName().equals(ServiceCode.DEL_RESERVATION_BY_ID))
			{
				try
				{
					
		    		// The stored count is lowered by one. A count of 2 becomes 1 and the screen
		    		// stays; a count of 1 becomes 0 and the app returns to the selection screen.
		    		int sepet_count=GetSepetCount();
		    		sepet_count--;
					DBProgramParam pp=dbHandler.getLastProgramParam();
					pp.set_sepet_count(String.valueOf(sepet_count));
					dbHandler.updateProgramParam(pp);
					
					/*Update Paket List*/
					if(returnPackage.get_paketArray()!=null)
					{
						SRPaket[] srPaketArray=returnPackage.get_paketArray();
						if(srPaketArray.length>0)
						{
							UpdateDBPaketList(srPaketArray);
						}
						else
						{
							if(dbHandler.GetPaketCount()>0)
				    		{
				    			List<DBPaket> dbPaketList=dbHandler.GetPaketList();
					    		dbHandler.DeletePaketList(dbPaketList);
				    		}
						}
					}
					
					/*Update Bilet List*/
					if(returnPackage.get_biletArray()!=null)
					{
						SRBilet[] srBiletArray=returnPackage.get_biletArray();
						if(srBiletArray.length>0)
						{
							UpdateDBBiletList(srBiletArray);
						}
						else
						{
							if(dbHandler.GetBiletCount()>0)
				    		{
				    			List<DBBilet> dbBiletList=dbHandler.GetBiletList();
					    		dbHandler.DeleteBiletList(dbBiletList);
				    		}
						}
						
					}
					
					// The stored rows are updated before this call, so the lists and the total
					// reflect the reply.
					UpdateUIValues();
					if(sepet_count>0)
					{
						LogWriter.SetLog(context,LOG_PAGE_NAME,"1","1 adet Paket silindi, sepette hala paket var.");
					}
					else
					{
						LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Sonlandırılıyor.(Del Reservation - GrupSecim)</Activity>");
						// Here this is the activity itself, since the code is not inside an
						// anonymous class.
						Intent intent=new Intent(this, GrupSecim.class);
						intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
						startActivity(intent);
						finish();
					}
				}
				catch(Exception ex)
				{
				}
			}
		}
		else if(returnPackage.get_result()==ServiceCode.PUBLIC_NO_AUTHORITY_VALUE||returnPackage.get_result()==ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE||
				returnPackage.get_result()==ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE||returnPackage.get_result()==ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE ||
				returnPackage.get_result()==ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE)
		{
			ShowCustomDialogForSessionFall();
		}
	}
	
	/**
	 * The dialog's only button logs, opens SplashScreen and finishes this activity, so after a
	 * session error the user cannot stay on this screen.
	 */
	public void ShowCustomDialogForSessionFall()
	{
		String dialog_title=getResources().getString(R.string.str_ad_session_fall_title);
    	String dialog_message=getResources().getString(R.string.str_ad_session_fall_message);
		final CustomDialog customDialog=new CustomDialog(context,CustomDialog.INFORMATION_DIALOG,120);
		customDialog.show();
		customDialog.tv_title.setText(dialog_title);
		customDialog.tv_message.setText(dialog_message);
		if(customDialog.btn_ok!=null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() 
			{ 
	        	public void onClick(View view) 
	        	{
	        		if(customDialog.isShowing()) 
	        		{
	        			 customDialog.dismiss(); 
	        		}
	        		
	        		LogWriter.SetLog(context,LOG_PAGE_NAME,"-1","<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					Intent intent=new Intent(GrupOzet.this, SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
	        	}
			});
		}
	}
	
	/**
	 * Shows a plain information dialog whose OK button only closes it; the caller's flow continues
	 * or returns on its own.
	 */
	public void ShowCustomDialog(String dialog_title,String dialog_message)
	{
		final CustomDialog customDialog=new CustomDialog(context,CustomDialog.INFORMATION_DIALOG,100);
		customDialog.show();
		customDialog.tv_title.setText(dialog_title);
		customDialog.tv_message.setText(dialog_message);
		
		if(customDialog.btn_ok!=null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() 
			{ 
	        	public void onClick(View view) 
	        	{
	        		if(customDialog.isShowing()) 
	        		{
	        			 customDialog.dismiss(); 
	        		}
	        	}
			});
		}
	}
	
	/**
	 * Called through showDialog with a guest's date_dialog_id. It returns null when misafirList is
	 * null or no guest matches. The picker opens on the guest's stored date if one exists, or
	 * otherwise on the date from dateHandler, and both are parsed as dd.MM.yyyy.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog=null;
		if(misafirList!=null)
		{
			for(Misafir misafir:misafirList)
			{
				if(misafir.date_dialog_id==id)
				{
					/*Initial Date and Month*/
			    	int mYear;int mMonth;int mDay=1;
			    	
			    	try
			    	{
			    		if(!misafir.date.equals(""))
				    	{
				    		String getDate=misafir.date;
				    		
				    		String pattern = "dd.MM.yyyy"; 
				    		SimpleDateFormat sdf = new SimpleDateFormat(pattern); 
				    		Calendar c = Calendar.getInstance();
				    		Date date = sdf.parse(getDate);
				    		c.setTime(date);
				    		
				    		mYear=c.get(Calendar.YEAR);
							// Calendar.MONTH is 0-based, which is the month form DatePickerDialog
							// expects.
							mMonth=c.get(Calendar.MONTH);
							mDay=c.get(Calendar.DAY_OF_MONTH);
				    	}
				    	else
				    	{
				    		String getDate=dateHandler.getDate();
				    		
				    		String pattern = "dd.MM.yyyy"; 
				    		SimpleDateFormat sdf = new SimpleDateFormat(pattern); 
				    		Calendar c = Calendar.getInstance();
				    		Date date = sdf.parse(getDate);
				    		c.setTime(date);
				    		
				    		mYear=c.get(Calendar.YEAR);
							mMonth=c.get(Calendar.MONTH);
							mDay=c.get(Calendar.DAY_OF_MONTH);
				    	}
			    	}
			    	catch(Exception ex)
			    	{
			    		// When parsing fails, the fixed fallback year and month are used and the
			    		// day keeps its initial value of 1.
			    		mYear=2014;mMonth=1;
			    	}

			        /*Assign Date To Calender*/
			        dialog= new DatePickerDialog(this,misafir.mDateSetListener,mYear, mMonth, mDay);
			        return dialog;
				}
			}
		}
		
	    return dialog;

	}

	/**
	 * Like the back button, the hardware back key opens GrupSecim explicitly and finishes, instead
	 * of returning to whatever screen started this one.
	 */
	@Override
	public void onBackPressed()
	{
		LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Sonlandırılıyor.(Back Pressed - GrupSecim)</Activity>");
		Intent intent=new Intent(this, GrupSecim.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}

}
