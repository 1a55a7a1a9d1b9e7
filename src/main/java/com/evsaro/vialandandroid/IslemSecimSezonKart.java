/*
 * Lets the user choose how many of three kinds of season card to buy, shows the running price, and
 * asks the server for package and ticket data before opening SezonlukKartMisafir. onCreate empties
 * the local card, package and ticket tables, wires stepper buttons that keep each count between 0
 * and 9, and starts an asynchronous request for card types. onTaskComplete receives every service
 * reply for this activity. The card-type reply fills srCardTypeArray and the pass-card spinner.
 * Each count change calls CardControl, which prices the selection from srCardTypeArray and stores
 * the total count in cardCount. The continue button opens a rules dialog whose confirm button
 * calls devam; on a successful reply, onTaskComplete rewrites the package and ticket tables and
 * moves on.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.CustomDialog;
import classes.DateHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRBilet;
import service.connection.SRCardType;
import service.connection.SRDurum;
import service.connection.SRPaket;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBBilet;
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

/**
 * The activity passes itself to AsyncServiceCall as the listener, so onTaskComplete handles the
 * replies to both requests made here. It also listens to the pass-card spinner.
 */
public class IslemSecimSezonKart extends Activity implements AsyncServiceCallListener, OnItemSelectedListener
{
	Button btn_dgkk_ok, btn_k_ok, btn_k_onay, btn_k_red, btn_issk_devam;
	Dialog genelKuralKabulDialog = null;
	
	CheckBox cb_dgkk, cb_dgkk2, cb_dgkk3;
	ImageButton btn_issk_full_ext, btn_issk_full_inc, btn_issk_full_info_box, btn_issk_pass_ext, btn_issk_pass_inc, btn_issk_group_info_box, btn_issk_pass_info_box, btn_issk_kid_ext, btn_issk_kid_inc, btn_issk_kid_info_box;
	EditText ed_issk_pass, ed_issk_full, ed_issk_kid;
	TextView tv_issk_tamkart_amount, tv_issk_tamkart_currency, tv_issk_tamkart_count, tv_issk_total_amount, tv_issk_total_amount_currency, tv_issk_total_card_count, tv_dgkk_info, tv_issk_cocukkart_amount, tv_issk_cocukkart_currency, tv_issk_cocukkart_count, tv_issk_passkart_amount,  tv_issk_passkart_currency, tv_issk_passkart_count;
	Spinner passCardSpinner;
			
	/**
	 * Both this field and islemSecimSezonKart refer to this activity. context serves dialogs, the
	 * database and logging, and islemSecimSezonKart is handed to AsyncServiceCall as the reply
	 * listener.
	 */
	Context context					= this;
	IslemSecimSezonKart islemSecimSezonKart		= this;
	
	DBHandler dbHandler				= new DBHandler(context);
	DateHandler dateHandler			= new DateHandler(context);
	
	/**
	 * Holds the card types from the SEL_SEASON_CARD_TYPE reply and stays null until that reply
	 * succeeds. CardControl treats null as an empty list, so totals read 0 until prices arrive.
	 */
	SRCardType[] srCardTypeArray	= null;
	
	String sk_info;
	
	String secim_dialog;
	String secim_dialog_limit;

	String sk_dialog_baslik, sk_dialog_icerik;
	
	String LOG_PAGE_NAME = "SKSecim";
	String CURRENT_PAGE_NAME = "ISLEM_SECIM_SEZON_KART";
	/**
	 * Filled from the PAGE_NAME extra in onCreate and used only in the start log entry; it stays
	 * empty when the intent carries no extras.
	 */
	String REQUEST_PAGE_NAME = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.islem_secim_sezon_kart);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The soft keyboard is kept hidden when the window opens, so counts change only through
		// the plus and minus buttons.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//DB Table clear!!!
		try
		{
			// Removes rows left from an earlier selection so this flow starts with empty guest,
			// selection, package and ticket tables. A failure here is only logged and the screen
			// still opens.
			if (dbHandler.GetKartMisafirCount() > 0)
			{
				dbHandler.DeleteKartMisafirList(dbHandler.GetKartMisafirList());
			}
			
			if (dbHandler.GetKartSecimCount() > 0)
			{
				dbHandler.DeleteKartSecimList(dbHandler.GetKartSecimList());
			}
			
			if (dbHandler.GetPaketCount() > 0)
			{
				List<DBPaket> dbPaketList = dbHandler.GetPaketList();
				dbHandler.DeletePaketList(dbPaketList);
			}
			
			if (dbHandler.GetBiletCount() > 0)
			{
				List<DBBilet> dbBiletList = dbHandler.GetBiletList();
				dbHandler.DeleteBiletList(dbBiletList);
			}			
			
			Log.i("THEMEPARK", CURRENT_PAGE_NAME + ", Delete DB data.");
		}
		catch (Exception exp)
		{	
			Log.e("THEMEPARK", CURRENT_PAGE_NAME + ", Delete DB data exp : " + exp.toString());
		}
		
		// These two texts are cached for the alert shown when a pass-card stepper is used before a
		// numeric entry limit can be read from the spinner.
		secim_dialog =  getResources().getString(R.string.secim_dialog);
		secim_dialog_limit =  getResources().getString(R.string.secim_dialog_limit);
		
		tv_issk_tamkart_amount 					= (TextView) findViewById(R.id.tv_issk_tamkart_amount);
		tv_issk_tamkart_currency 				= (TextView) findViewById(R.id.tv_issk_tamkart_currency);
		tv_issk_tamkart_count 					= (TextView) findViewById(R.id.tv_issk_tamkart_count);
		btn_issk_full_ext						= (ImageButton) findViewById(R.id.btn_issk_full_ext);
		btn_issk_full_inc						= (ImageButton) findViewById(R.id.btn_issk_full_inc);
		ed_issk_full							= (EditText) findViewById(R.id.ed_issk_full);
		tv_issk_cocukkart_amount 				= (TextView) findViewById(R.id.tv_issk_cocukkart_amount);
		tv_issk_cocukkart_currency 				= (TextView) findViewById(R.id.tv_issk_cocukkart_currency);
		tv_issk_cocukkart_count 				= (TextView) findViewById(R.id.tv_issk_cocukkart_count);
		btn_issk_kid_ext						= (ImageButton) findViewById(R.id.btn_issk_kid_ext);
		btn_issk_kid_inc						= (ImageButton) findViewById(R.id.btn_issk_kid_inc);
		ed_issk_kid								= (EditText) findViewById(R.id.ed_issk_kid);
		
		sk_info= getResources().getString(R.string.sk_info);
		
		sk_dialog_baslik = getResources().getString(R.string.sk_dialog_baslik);
		sk_dialog_icerik = getResources().getString(R.string.sk_dialog_icerik); 

		tv_issk_total_amount 					= (TextView) findViewById(R.id.tv_issk_total_amount);
		tv_issk_total_amount_currency 			= (TextView) findViewById(R.id.tv_issk_total_amount_currency);
		tv_issk_total_card_count 				= (TextView) findViewById(R.id.tv_issk_total_card_count);
		btn_issk_devam							= (Button) findViewById(R.id.btn_issk_devam);
		
		tv_issk_passkart_amount 				= (TextView) findViewById(R.id.tv_issk_passkart_amount);
		tv_issk_passkart_currency 				= (TextView) findViewById(R.id.tv_issk_passkart_currency);
		tv_issk_passkart_count 					= (TextView) findViewById(R.id.tv_issk_passkart_count);
		btn_issk_pass_ext						= (ImageButton) findViewById(R.id.btn_issk_pass_ext);
		btn_issk_pass_inc						= (ImageButton) findViewById(R.id.btn_issk_pass_inc);
		ed_issk_pass							= (EditText) findViewById(R.id.ed_issk_pass);
		btn_issk_full_info_box					= (ImageButton) findViewById(R.id.btn_issk_full_info_box);
		btn_issk_kid_info_box					= (ImageButton) findViewById(R.id.btn_issk_kid_info_box);
		btn_issk_pass_info_box					= (ImageButton) findViewById(R.id.btn_issk_pass_info_box);
		passCardSpinner 						= (Spinner) findViewById(R.id.spinner_issk_pass);
		
		try
		{
			//GetData
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// getExtras() returns null when no extras were sent; the resulting exception is
			// swallowed and REQUEST_PAGE_NAME stays empty.
			REQUEST_PAGE_NAME = bundle.getString("PAGE_NAME");
		}
		catch (Exception exp){}
		try
		{
			LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Başlatılıyor.</Activity>" + 
										"<RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");
			
			srCardTypeArray = null;
			
			// Every count starts at 0 and every minus button is hidden. This matches the stepper
			// rule that a minus button is shown only while its count is above 0.
			totalAmount = 0.0;
			totalAmountCurrency = "";
			totalCardCount = 0;
			
			ed_issk_full.setText("0");
			ed_issk_kid.setText("0");
			ed_issk_pass.setText("0");
			
			btn_issk_full_ext.setVisibility(View.INVISIBLE);
			btn_issk_kid_ext.setVisibility(View.INVISIBLE);
			btn_issk_pass_ext.setVisibility(View.INVISIBLE);
		}
		catch (Exception exp){}
		
		
		//---------------------------- BUTTONS -------------------------------------
		btn_issk_full_ext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The text field is the only place the count is stored, so it is read back on each
				// tap. Dropping from 9 to 8 brings the plus button back, dropping to 0 hides the
				// minus button, and each change reprices the selection through CardControl.
				int adet = Integer.valueOf(ed_issk_full.getText().toString());

				if (adet > 0)
				{
					adet--;
					if (adet == 8)
					{
						btn_issk_full_inc.setEnabled(true);
						btn_issk_full_inc.setVisibility(View.VISIBLE);
					}
					else if (adet == 0)
					{
						btn_issk_full_ext.setEnabled(false);
						btn_issk_full_ext.setVisibility(View.INVISIBLE);
					}
					ed_issk_full.setText(String.valueOf(adet));
					
					CardControl();
				}
			}
		});
		btn_issk_full_inc.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mirrors the minus handler. Reaching 9 hides the plus button and going from 0 to
				// 1 shows the minus button, so the count cannot leave the range 0 to 9.
				int adet = Integer.valueOf(ed_issk_full.getText().toString());
				
				if (adet < 9)
				{
					adet++;
					if (adet == 9)
					{
						btn_issk_full_inc.setEnabled(false);
						btn_issk_full_inc.setVisibility(View.INVISIBLE);
					}
					else if (adet == 1)
					{
						btn_issk_full_ext.setEnabled(true);
						btn_issk_full_ext.setVisibility(View.VISIBLE);
					}
					ed_issk_full.setText(String.valueOf(adet));
					
					CardControl();
				}
			}
		});
		btn_issk_kid_ext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Applies the same 0 to 9 stepper rules as the full-card buttons, to the kid
				// count.
				int adet = Integer.valueOf(ed_issk_kid.getText().toString());
				
				if (adet > 0)
				{
					adet--;
					if (adet == 8)
					{
						btn_issk_kid_inc.setEnabled(true);
						btn_issk_kid_inc.setVisibility(View.VISIBLE);
					}
					else if (adet == 0)
					{
						btn_issk_kid_ext.setEnabled(false);
						btn_issk_kid_ext.setVisibility(View.INVISIBLE);
					}
					ed_issk_kid.setText(String.valueOf(adet));
					
					CardControl();
				}
			}
		});
		btn_issk_kid_inc.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Applies the same 0 to 9 stepper rules as the full-card plus button, to the kid
				// count.
				int adet = Integer.valueOf(ed_issk_kid.getText().toString());
				
				if (adet < 9)
				{
					adet++;
					if (adet == 9)
					{
						btn_issk_kid_inc.setEnabled(false);
						btn_issk_kid_inc.setVisibility(View.INVISIBLE);
					}
					else if (adet == 1)
					{
						btn_issk_kid_ext.setEnabled(true);
						btn_issk_kid_ext.setVisibility(View.VISIBLE);
					}
					ed_issk_kid.setText(String.valueOf(adet));
					
					CardControl();
				}
			}
		});
		
		btn_issk_devam.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Continue sends nothing itself. The request is made only when the rules dialog is
				// confirmed with its checkbox ticked.
				showGenelKuralKabulDialog();
			}
		});
		
		btn_issk_pass_ext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The pass count changes only while the spinner yields a numeric entry limit.
				// Before the card-type reply the spinner has no adapter, so getSelectedItem()
				// returns null, the check throws, and the limit alert appears instead.
				int adet = Integer.valueOf(ed_issk_pass.getText().toString());
				
				try
				{
					// Throws when no numeric entry limit is selected
					Integer.valueOf(passCardSpinner.getSelectedItem().toString());				
					if (adet > 0)
					{
						adet--;
						if (adet == 8)
						{
							btn_issk_pass_inc.setEnabled(true);
							btn_issk_pass_inc.setVisibility(View.VISIBLE);
						}
						else if (adet == 0)
						{
							btn_issk_pass_ext.setEnabled(false);
							btn_issk_pass_ext.setVisibility(View.INVISIBLE);
						}
						ed_issk_pass.setText(String.valueOf(adet));
						
						CardControl();
					}
				}
				
				catch (Exception exp)
				{
					ShowAlertDialog(secim_dialog, secim_dialog_limit, 100);
				}
				
				
			}
		});
		btn_issk_pass_inc.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Applies the same guard and 0 to 9 stepper rules as the pass minus button.
				int adet = Integer.valueOf(ed_issk_pass.getText().toString());
				
				try 
				{
					// Throws when no numeric entry limit is selected
					Integer.valueOf(passCardSpinner.getSelectedItem().toString());
					
					if (adet < 9)
					{
						adet++;
						if (adet == 9)
						{
							btn_issk_pass_inc.setEnabled(false);
							btn_issk_pass_inc.setVisibility(View.INVISIBLE);
						}
						else if (adet == 1)
						{
							btn_issk_pass_ext.setEnabled(true);
							btn_issk_pass_ext.setVisibility(View.VISIBLE);
						}
						ed_issk_pass.setText(String.valueOf(adet));
						
						CardControl();
					}
				}
				
				catch (Exception exp)
				{
					ShowAlertDialog(secim_dialog, secim_dialog_limit, 100);
				}
			}
		});
		//-----------------------------------------------------------------------------
		//Kart tiplerinin sorgulanması...
		try
		{
			// Card types are requested once each time the screen is created. The reply arrives in
			// onTaskComplete, which fills srCardTypeArray and the spinner; until then the totals
			// stay at 0.
			String methodName = ServiceCode.SEL_SEASON_CARD_TYPE;
			String methodNameLog = "<MethodName>" + methodName + "</MethodName>";
			
			LogWriter.SetLog(context, LOG_PAGE_NAME, "1", 
								"<ServiceRequest>" +
									"<Description>" + "Sayfa açılırken kart fiyatları sorgulanıyor." + "</Description>" + 
									methodNameLog + 
								"</ServiceRequest>");
			
			methodName = ServiceCode.SEL_SEASON_CARD_TYPE;			
			new AsyncServiceCall(context, islemSecimSezonKart).execute(new ServiceParamTransporter(methodName, new ArrayList<ServiceParameter>()));
		}
		catch (Exception exp){}
		
		// The three info buttons only show text dialogs. The last argument is the height handed to
		// CustomDialog.
		btn_issk_full_info_box.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				String message = getResources().getString(R.string.str_info_sesaon_card_full);
				String title = getResources().getString(R.string.str_info_sesaon_card_title);	
				ShowAlertDialog(title, message, 200);
			}
		});
			
		btn_issk_kid_info_box.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				String message = sk_info;
				String title = getResources().getString(R.string.str_info_sesaon_card_title);	
				ShowAlertDialog(title, message, 180);
			}
		});
		
		btn_issk_pass_info_box.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				String message = getResources().getString(R.string.str_info_pass_card_full);
				String title = getResources().getString(R.string.str_info_pass_card_title);	
				ShowAlertDialog(title, message, 200);
			}
		});
	}
	
	

	/**
	 * Holds the sum of the three counts as of the last CardControl call. devam uses it to decide
	 * whether anything was chosen, so each count change must go through CardControl.
	 */
	int cardCount = 0;
	double totalAmount = 0;
	String totalAmountCurrency = "";
	int totalCardCount = 0;
	
	/**
	 * Recomputes the price of the current selection. A card type's price is used only when its
	 * count tier matches the total number of cards, its rec id picks the row it prices, and the
	 * matched rows are summed into the displayed total.
	 */
	public void CardControl()
	{
		BigDecimal amount = BigDecimal.ZERO;
		String currency = "";
		BigDecimal Price;
		String PriceStr;
		
		// Counts are read from the text fields written by the stepper handlers; a field that is
		// not an integer makes Integer.valueOf throw.
		int tamCardCount = Integer.valueOf(ed_issk_full.getText().toString());
		int cocukCardCount = Integer.valueOf(ed_issk_kid.getText().toString());
		int passCardCount = Integer.valueOf(ed_issk_pass.getText().toString());
		
		
		cardCount = tamCardCount + cocukCardCount + passCardCount;
		
		// A null array, before card types arrive, is replaced by an empty one. The total then
		// shows 0 and the per-row texts keep their previous values.
		for (SRCardType srCardType : (srCardTypeArray != null ? srCardTypeArray : new SRCardType[0]))
		{
			int recId = 0;
			int minCount = 0;
			int maxCount = 0;
			
			// If any of the three values fails to parse, minCount is left at 0. That matches
			// neither tier below, so the card type is skipped.
			try
			{
				recId = Integer.valueOf(srCardType.get_rec_Id());
				minCount = Integer.valueOf(srCardType.get_minCardCount());
				maxCount = Integer.valueOf(srCardType.get_maxCardCount());
			}
			catch (Exception exp)
			{
				minCount = 0;
			}
			
			// Tier choice, traced. With counts 2, 1 and 0 the total is 3, so only types with
			// minimum 1 and maximum 3 are priced. With counts 3, 1 and 0 the total is 4, so only
			// types with minimum 4 are used, whatever their maximum.
			if (minCount == 1 && maxCount == 3 && cardCount < 4) 
			{
				PriceStr = srCardType.get_price();
				// A comma decimal separator is turned into a point before parsing. A price of
				// "12,50" becomes 12.5, and with two full cards the full row shows 25.0.
				Price = BigDecimal.valueOf(Double.valueOf(PriceStr.replaceAll(",", ".")));
				currency = srCardType.get_currency();
				
					// Rec id 1 prices the full-card row, 2 the kid row and 9 the pass row. Any
					// other id in the tier adds nothing to the total.
					if (recId == 1)
					{
						amount = amount.add(Price.multiply(BigDecimal.valueOf(tamCardCount)));
						tv_issk_tamkart_amount.setText(Price.multiply(BigDecimal.valueOf(tamCardCount)).toPlainString());
						tv_issk_tamkart_currency.setText(currency);
						tv_issk_tamkart_count.setText(String.valueOf(tamCardCount));
					}
					
					if (recId == 2)
					{
						amount = amount.add(Price.multiply(BigDecimal.valueOf(cocukCardCount)));
						tv_issk_cocukkart_amount.setText(Price.multiply(BigDecimal.valueOf(cocukCardCount)).toPlainString());
						tv_issk_cocukkart_currency.setText(currency);
						tv_issk_cocukkart_count.setText(String.valueOf(cocukCardCount));
					}
					
					if (recId == 9)
					{
						amount = amount.add(Price.multiply(BigDecimal.valueOf(passCardCount)));
						tv_issk_passkart_amount.setText(Price.multiply(BigDecimal.valueOf(passCardCount)).toPlainString());
						tv_issk_passkart_currency.setText(currency);
						tv_issk_passkart_count.setText(String.valueOf(passCardCount));
					}
			}
			else if(minCount == 4 && cardCount >= 4)
			{
				PriceStr = srCardType.get_price();
				Price = BigDecimal.valueOf(Double.valueOf(PriceStr.replaceAll(",", ".")));
				currency = srCardType.get_currency();	
					
					if (recId == 1)
					{
						amount = amount.add(Price.multiply(BigDecimal.valueOf(tamCardCount)));
						tv_issk_tamkart_amount.setText(Price.multiply(BigDecimal.valueOf(tamCardCount)).toPlainString());
						tv_issk_tamkart_currency.setText(currency);
						tv_issk_tamkart_count.setText(String.valueOf(tamCardCount));	
					}
					
					if (recId == 2)
					{
						amount = amount.add(Price.multiply(BigDecimal.valueOf(cocukCardCount)));
						tv_issk_cocukkart_amount.setText(Price.multiply(BigDecimal.valueOf(cocukCardCount)).toPlainString());
						tv_issk_cocukkart_currency.setText(currency);
						tv_issk_cocukkart_count.setText(String.valueOf(cocukCardCount));	
					}
					if (recId == 9)
					{
						amount = amount.add(Price.multiply(BigDecimal.valueOf(passCardCount)));
						tv_issk_passkart_amount.setText(Price.multiply(BigDecimal.valueOf(passCardCount)).toPlainString());
						tv_issk_passkart_currency.setText(currency);
						tv_issk_passkart_count.setText(String.valueOf(passCardCount));
					}
			}
		}
		
		// The currency shown beside the total is the one from the last matched card type, or empty
		// when no type matched.
		tv_issk_total_amount.setText(amount.toPlainString());
		tv_issk_total_amount_currency.setText(currency);
		tv_issk_total_card_count.setText(String.valueOf(cardCount));
	}
	
	/**
	 * Replaces the stored packages with the server's packages. Each SRPaket is copied field by
	 * field into a new DBPaket and the whole list is added in one call; both branches write the
	 * same fields, and the second also deletes the existing rows first.
	 */
	public void UpdateDBPaketList(SRPaket[] srPaketArray)
	{
		if (dbHandler.GetPaketCount() == 0)
		{
			List<DBPaket> dbPaketList = new ArrayList<DBPaket>();
			for (SRPaket srPaket : srPaketArray)
			{
				DBPaket dbPaket = new DBPaket();
				
				dbPaket.set_reservationId(srPaket.get_reservationId());
				dbPaket.set_explanation(srPaket.get_explanation());
				// Keeps only the first ten characters of the reservation time. A value shorter
				// than that makes substring throw, and no code in this class catches it.
				String serverDate = srPaket.get_reservationDT().substring(0, 10);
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
		else
			
		{
			// The existing rows are deleted before the new ones are added, so the table holds only
			// the packages from this reply.
			List<DBPaket> dbPaketList = dbHandler.GetPaketList();
			
			dbHandler.DeletePaketList(dbPaketList);
			
			dbPaketList = new ArrayList<DBPaket>();
			
			for (SRPaket srPaket : srPaketArray)
			{
				DBPaket dbPaket = new DBPaket();
				
				dbPaket.set_reservationId(srPaket.get_reservationId());
				dbPaket.set_explanation(srPaket.get_explanation());
				String serverDate = srPaket.get_reservationDT().substring(0, 10);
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
	}
	
	/**
	 * Replaces the stored tickets with the server's tickets, copying each SRBilet into a DBBilet.
	 * When rows already exist they are deleted first; the fields copied are the same in both
	 * branches.
	 */
	public void UpdateDBBiletList(SRBilet[] srBiletArray)
	{
		if (dbHandler.GetBiletCount() == 0)
		{
			List<DBBilet> dbBiletList = new ArrayList<DBBilet>();
			for (SRBilet srBilet : srBiletArray)
			{
				DBBilet dbBilet = new DBBilet();
				
				dbBilet.set_reservationDetailId(srBilet.get_reservationDetailId());
				dbBilet.set_reservationId(srBilet.get_reservationId());
				dbBilet.set_explanation(srBilet.get_explanation());
				// Same ten-character cut as for packages; a shorter reservation time throws here.
				String serverDate = srBilet.get_reservationDT().substring(0, 10);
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
		else
		{
			// Deleting before adding leaves only this reply's tickets in the table.
			List<DBBilet> dbBiletList = dbHandler.GetBiletList();
			
			dbHandler.DeleteBiletList(dbBiletList);
			
			dbBiletList = new ArrayList<DBBilet>();
			
			for (SRBilet srBilet : srBiletArray)
			{
				DBBilet dbBilet = new DBBilet();
				
				dbBilet.set_reservationDetailId(srBilet.get_reservationDetailId());
				dbBilet.set_reservationId(srBilet.get_reservationId());
				dbBilet.set_explanation(srBilet.get_explanation());
				String serverDate = srBilet.get_reservationDT().substring(0, 10);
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
	}
	
	
	/**
	 * A single callback serves both service calls and branches on the reply's method name. Logging
	 * runs first and its failures are ignored, so they cannot stop the reply from being handled.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage)
	{
		try
		{
			String methodNameLog = "<MethodName>" + returnPackage.get_methodName() + "</MethodName>";
			String callTypeLog = "<CallType>" + returnPackage.get_call_type() + "</CallType>";
			String resultInfoLog = "<ResultInfo>" + 
									"<Result>" + returnPackage.get_result() + "</Result>" +
									"<Description>" + returnPackage.get_description() + "</Description>" +
									"</ResultInfo>";
			
			LogWriter.SetLog(context, LOG_PAGE_NAME, String.valueOf(returnPackage.get_result()), "<ServiceResult>" +
											methodNameLog +
											callTypeLog +
											resultInfoLog +
											"</ServiceResult>");
		}
		catch (Exception exp){}
		
		// Only a success result is routed by method name. The five session-related result codes
		// open the session dialog, and any other result code is ignored, leaving the screen
		// unchanged.
		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE)
		{
			if (returnPackage.get_methodName().equals(ServiceCode.SEL_SEASON_CARD_TYPE))
			{
				srCardTypeArray = returnPackage.get_cardTypeArray();
				
				ArrayList<String> spinnerArray = new ArrayList<String>();
				// The spinner always starts with "5", followed by the entry limit of each card
				// type whose explanation equals the fixed label. The nested loop then removes the
				// entry at index i whenever a different index holds the same text.
				spinnerArray.add("5");
				
				for (int i = 0; i < srCardTypeArray.length; i++)
				{
					if (srCardTypeArray[i].get_explanation().equals("Vialand Pass Kart"))
					{
						spinnerArray.add(srCardTypeArray[i].get_entryLimit());	
					}
				}

				for (int i = 0; i < spinnerArray.size(); i++) 
				{

					for (int j = 0; j < spinnerArray.size(); j++) 
					{
						if (spinnerArray.get(i).toString().equals(spinnerArray.get(j).toString()) && i != j)
						{
							spinnerArray.remove(i);
						}
							
					}
						
				}

			
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, spinnerArray);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				passCardSpinner.setAdapter(adapter);
				// The listener methods are empty. The selection is read straight from the spinner
				// when a pass stepper is tapped or the price reply arrives.
				passCardSpinner.setOnItemSelectedListener(this);
				
				return ;
			}
			else if (returnPackage.get_methodName().equals(ServiceCode.GET_SEASON_CARD_PRICES))
			{
				SRDurum durum = returnPackage.get_durum();
				// errorCode must parse as an integer, and 0 is the only value that lets the flow
				// continue. Any other value shows the server's message in a toast and keeps the
				// user on this screen.
				int errorCode = Integer.valueOf(durum.get_errorCode());
				if (errorCode == 0)
				{
					SRPaket[] srPaketArray = returnPackage.get_paketArray();
					// The package and ticket tables are rewritten from this reply before the next
					// activity is started.
					UpdateDBPaketList(srPaketArray);
					
					SRBilet[] srBiletArray = returnPackage.get_biletArray();
					UpdateDBBiletList(srBiletArray);
					
					Intent intent = new Intent(this, SezonlukKartMisafir.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					
					
					
					// entryLimit carries the selected spinner text when it parses as a number,
					// otherwise "0".
					try
					{
						// Throws when no numeric entry limit is selected
						Integer.valueOf(passCardSpinner.getSelectedItem().toString());
						String maxEntry = passCardSpinner.getSelectedItem().toString();
						intent.putExtra("entryLimit", maxEntry);
					}
					catch (Exception exp)
					{
						String maxEntry = "0";
						intent.putExtra("entryLimit", maxEntry);
					}
					
					
					
					this.startActivity(intent);
					// finish() removes this activity, so going back from the next screen does not
					// return here.
					this.finish();
				}
				else
					Toast.makeText(context, "Mehtod : " + ServiceCode.GET_SEASON_CARD_PRICES + ", ErrorMsg" + durum.get_errorMsg(), Toast.LENGTH_LONG).show();
			}
			else
			{
				// A successful reply under any other method name is treated as an error, and the
				// user is sent back to SplashScreen.
				Toast.makeText(context, "Hata: Bir sorun oluştu, Anasayfaya yönlendiriliyorsunuz...", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent(this, SplashScreen.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				this.startActivity(intent);
				this.finish();
			}
		}
		else if (returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE ||
			returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE ||
			returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE ||
			returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE ||
			returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE)
		{
			// Each of these result codes is handled the same way: a dialog whose OK button
			// restarts the app at SplashScreen.
			ShowCustomDialogForSessionFall();
		}
	}
	
	/**
	 * Shows an information dialog with a fixed height of 100 whose OK button only closes it. devam
	 * uses it when no card is selected.
	 */
	public void ShowCustomDialog(String title, String message)
	{
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		// The OK button is wired only when the dialog provides one.
		if (customDialog.btn_ok != null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (customDialog.isShowing())
						customDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Builds the ticketTypeAndCount parameter, one "a:b;" pair per card, and sends it with the
	 * user id from the last stored program parameters. When no card is selected it shows the
	 * empty-selection dialog instead.
	 */
	public void devam()
	{
		// 1:1;1:1;1:1;
		
		//Set ticketTpyeAndCount
		//cardCount digerlerinin toplamı
		if (cardCount > 0)
		{
			
		
			String ticketTypeAndCount = "";
			
			int tamCount = Integer.valueOf(ed_issk_full.getText().toString());
			
			if (tamCount > 0)
			{
				for (int i = 0; i < tamCount; i++)
				{
					// Example: 2 full, 1 kid and 0 pass cards give "1:1;1:1;1:2;". Each pass card
					// would append "5:9;".
					ticketTypeAndCount += String.valueOf(1) + ":" + String.valueOf(1) + ";";
				}
			}
			
			int cocukCount = Integer.valueOf(ed_issk_kid.getText().toString());
			
			if (cocukCount > 0)
			{
				for (int i = 0; i < cocukCount; i++)
				{
					ticketTypeAndCount += String.valueOf(1) + ":" + String.valueOf(2) + ";";
				}
			}
			
			int passCount = Integer.valueOf(ed_issk_pass.getText().toString());
			
			if(passCount > 0)
			{
				for (int i = 0; i < passCount; i++)
				{
					ticketTypeAndCount += String.valueOf(5) + ":" + String.valueOf(9) + ";";
				}
			}
			
			// A stored program parameter row is needed here, since the user id sent with the
			// request is read from it.
			DBProgramParam programParam = dbHandler.getLastProgramParam();
			String methodNameLog = "<MethodName>" + ServiceCode.GET_SEASON_CARD_PRICES + "</MethodName>";
			String ticketTypeAndCountLog = "<ParamInfo><ParamName>ticketTypeAndCount</ParamName><ParamValue>" + ticketTypeAndCount + "</ParamValue></ParamInfo>";
			String userIdLog = "<ParamInfo><ParamName>userId</ParamName><ParamValue>" + programParam.get_user_uid() + "</ParamValue></ParamInfo>";
			
			LogWriter.SetLog(context, LOG_PAGE_NAME, "1", 
								"<ServiceRequest>" +
									"<Description>" + "Devam butonu sonrası seçilen bilgiler ile sorgulanıyor." + "</Description>" + 
									methodNameLog +
									ticketTypeAndCountLog +
									userIdLog +
								"</ServiceRequest>");
			
			String methodName = ServiceCode.GET_SEASON_CARD_PRICES;
			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
			serviceParameterList.add(new ServiceParameter("ticketTypeAndCount", ticketTypeAndCount));
			serviceParameterList.add(new ServiceParameter("userId", programParam.get_user_uid()));
			// The reply returns to onTaskComplete under GET_SEASON_CARD_PRICES.
			new AsyncServiceCall(context, islemSecimSezonKart).execute(new ServiceParamTransporter(methodName, serviceParameterList));
		}else{
			ShowCustomDialog(sk_dialog_baslik, sk_dialog_icerik);
		}
	}
	
	/**
	 * Works like ShowCustomDialog, but the caller chooses the dialog height.
	 */
	public void ShowAlertDialog(String title, String message, int height)
	{
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, height);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		if (customDialog.btn_ok != null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (customDialog.isShowing())
						customDialog.dismiss();
				}
			});
		}
	}
	

	
	/**
	 * Builds a new rules dialog on each call and stores it in genelKuralKabulDialog. Because it
	 * cannot be cancelled, it closes only through its OK button.
	 */
	public void showGenelKuralKabulDialog()
	{
		
		genelKuralKabulDialog = new Dialog(context, R.style.custom_blue_dialog);
		genelKuralKabulDialog.setContentView(R.layout.dialog_sezonluk_kart_kural_kabul);
		genelKuralKabulDialog.setTitle(R.string.str_ds_odeme_dgkk_title);
		genelKuralKabulDialog.setCancelable(false);
		
		tv_dgkk_info = (TextView) genelKuralKabulDialog.findViewById(R.id.tv_dgkk_info);
		cb_dgkk = (CheckBox) genelKuralKabulDialog.findViewById(R.id.cb_dgkk);
		
		btn_dgkk_ok = (Button) genelKuralKabulDialog.findViewById(R.id.btn_dgkk_ok);
		btn_dgkk_ok.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The request is sent only when the rules checkbox is ticked. The dialog closes
				// either way, so OK without the tick simply returns to the selection.
				if(cb_dgkk.isChecked())
				{
					devam();
					genelKuralKabulDialog.dismiss();
				}
				
				if (genelKuralKabulDialog.isShowing())
					genelKuralKabulDialog.dismiss();
			}
		});
		// Tapping the info text opens the rules page through an ACTION_VIEW intent. If no app can
		// handle it, the exception is only printed.
		tv_dgkk_info.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				try{
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
	    			myWebLink.setData(Uri.parse("http://www.themepark.example/tema-park/tema-park-kurallari"));
	    			startActivity(myWebLink);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});
		
		genelKuralKabulDialog.show();
	}
	
	/**
	 * Runs when a reply reports a session problem. OK logs that the activity is ending, then opens
	 * SplashScreen and finishes this activity.
	 */
	public void ShowCustomDialogForSessionFall()
	{
		String title = getResources().getString(R.string.str_ad_session_fall_title);
		String message = getResources().getString(R.string.str_ad_session_fall_message);
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		if (customDialog.btn_ok != null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (customDialog.isShowing())
						customDialog.dismiss();
					
					LogWriter.SetLog(context, LOG_PAGE_NAME, "-1", "<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					Intent intent = new Intent(IslemSecimSezonKart.this, SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					IslemSecimSezonKart.this.startActivity(intent);
					IslemSecimSezonKart.this.finish();
				}
			});
		}
	}



	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		
	}
	public void onNothingSelected(AdapterView<?> arg0)
	{
		
		
	}
	
	//geri tuşuna basıldığında çalışacak metot
	 public void onBackPressed() {

		 // Back opens Menu and finishes this screen, instead of returning to whichever activity
		 // started it.
		 Intent intent = new Intent(this, Menu.class);
			intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
			this.startActivity(intent);
			this.finish();
		  
		  return;
	 }

}
