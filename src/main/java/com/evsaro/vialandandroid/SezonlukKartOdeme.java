/*
 * Drives the season-card checkout screen: it collects buyer and card details, validates them, and
 * chains several asynchronous calls to record the sale, charge the card and notify the buyer.
 * Pressing the pay button runs GetFieldControlResult, then the campaign-consent dialog, then the
 * rules-acceptance dialog, and only a ticked rules box reaches StartPaymentProcess. That method
 * sends INS_SEASON_CARD_TRANSACTION, and onTaskComplete receives each service reply in turn. From
 * those replies it launches PaymentTask for the card charge, then INS_SEASON_CARD with the visitor
 * list once the charge is approved, then POST_SMS once the card is stored. The SRTicketTran kept
 * from the first reply, the card EditTexts and the newest program-parameter row are shared across
 * these steps, so each step reads state the previous one left behind.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import classes.CustomDialog;
import classes.DateHandler;

import com.evsaro.keylibrary.KeyFactory;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.LogWriter;
import service.connection.ReturnPackage;
import service.connection.SRDurum;
import service.connection.SRTicketTran;
import service.connection.SanalPosRequest;
import service.connection.SanalPosResponse;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBHandler;
import sqlite.database.DBKartMisafir;
import sqlite.database.DBProgramParam;

/**
 * Acts as its own AsyncServiceCallListener, so every AsyncServiceCall started here reports back to
 * onTaskComplete. It is also the item listener of all three location spinners.
 */
public class SezonlukKartOdeme extends Activity implements AsyncServiceCallListener, OnItemSelectedListener
{
	EditText ed_skoo_name;
	EditText ed_skoo_surname;
	EditText ed_skoo_cep_tel;
	EditText ed_skoo_eposta;
	EditText ed_skoo_kart_sahibi_adi;
	EditText ed_skoo_cvc2;
	EditText ed_skoo_kart_no;
	EditText ed_skoo_sk_tarihi;
	/**
	 * Placeholder texts loaded from resources; GetFieldControlResult compares the spinners'
	 * current items against them to tell whether a real choice was made.
	 */
	String ulke_sec,sehir_sec,ilce_sec;
	/**
	 * Validation messages; onCreate loads them all, and GetFieldControlResult reloads a subset on
	 * each call before choosing which one to show.
	 */
	String err_isim,err_soyisim,err_bosluk,err_d_tarih,err_cep_no,err_cep_no2, err_alfabe;
	String cep_no_gecersiz,email_gecersiz,err_e_mail,email_gecerli;
	String err_kart_sahibi,err_kart_numarasi_gecerli,err_kart_numarasi,err_cvc;
	String process;
	
	TextView tv_skoo_total_amount;
	TextView tv_skoo_total_currency;
	Button btn_odeme_onay = null;
	Button btn_geri = null;
	RelativeLayout rcity;
	RelativeLayout rdistrict;
	/**
	 * Same object as this, kept so anonymous listeners and AsyncServiceCall can name the activity
	 * as the callback target.
	 */
	SezonlukKartOdeme sezonlukKartOdeme = this;
	
	/**
	 * Messages for missing location choices; sk_country_control is also left in
	 * FResult.description when the location check passes.
	 */
	String sk_country_control, sk_sehir_control, sk_ilce_control;
	
	Spinner country;
	Spinner city;
	Spinner district;
	CheckBox cb_dgkk;
	CheckBox cb_dgkk2;
	CheckBox cb_dgkk3;
	TextView tv_dgkk_info;
	
	/**
	 * context is this activity, and the DBHandler and DateHandler below are built from it in field
	 * initializers, which run before onCreate.
	 */
	Context context = this;
	DBHandler dbHandler = new DBHandler(context);
	DateHandler dateHandler = new DateHandler(context);
	
	/**
	 * Progress dialog created by showPaymentDialog in PaymentTask.onPreExecute and dismissed in
	 * PaymentTask.onPostExecute.
	 */
	ProgressDialog pd = null;
	
	String sms_icerik1, sms_icerik5;
	
	/**
	 * Last values reported by the location spinners through onItemSelected; StartPaymentProcess
	 * clears any that still hold a placeholder before sending them.
	 */
	String ulke = "";
	String sehir = "";
	String ilce = "";
	/**
	 * Entry limit passed in by the caller as a string; it is copied only into visitor records
	 * whose card type id is "9", and every other record gets "0".
	 */
	String entryLimit = "0";
	
	// dialog values
	Dialog genelKuralKabulDialog = null;
	Dialog kampanyaDialog = null;
	Button btn_dgkk_ok;
	Button btn_k_red;
	Button btn_k_ok;
	Button btn_k_onay;
	
	/**
	 * First SRTicketTran from the INS_SEASON_CARD_TRANSACTION reply. PaymentTask needs it to be
	 * non-null before sending INS_SEASON_CARD, and the INS_SEASON_CARD reply reads its code as the
	 * confirmation code.
	 */
	SRTicketTran srTicketTran;
	
	/**
	 * LOG_PAGE_NAME tags every LogWriter entry from this screen, CURRENT_PAGE_NAME is passed on as
	 * PAGE_NAME to the next screen, and REQUEST_PAGE_NAME records which screen opened this one.
	 */
	String LOG_PAGE_NAME = "SKOdeme";
	String CURRENT_PAGE_NAME = "SEZONLUK_KART_ODEME";
	String REQUEST_PAGE_NAME = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sezonluk_kart_odeme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keeps the soft keyboard hidden when the screen opens, so the form is visible before the
		// user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		ed_skoo_name = (EditText) findViewById(R.id.ed_skoo_name);
		ed_skoo_surname = (EditText) findViewById(R.id.ed_skoo_surname);
		ed_skoo_cep_tel = (EditText) findViewById(R.id.ed_skoo_cep_tel);
		ed_skoo_eposta = (EditText) findViewById(R.id.ed_skoo_eposta);
		ed_skoo_kart_sahibi_adi = (EditText) findViewById(R.id.ed_skoo_kart_sahibi_adi);
		ed_skoo_cvc2 = (EditText) findViewById(R.id.ed_skoo_cvc2);
		ed_skoo_kart_no = (EditText) findViewById(R.id.ed_skoo_kart_no);
		
		err_isim = getResources().getString(R.string.edt_control_isim);
		err_soyisim = getResources().getString(R.string.edt_control_soyisim);
		err_alfabe = getResources().getString(R.string.edt_control_alf);
		err_bosluk = getResources().getString(R.string.edt_control_bosluk);
		err_d_tarih = getResources().getString(R.string.edt_control_dogumtarihi);
		err_cep_no = getResources().getString(R.string.edt_control_cep_no);
		err_cep_no2 = getResources().getString(R.string.edt_control_cep_no2);
		cep_no_gecersiz = getResources().getString(R.string.edt_control_cep_no_gecersiz);
		email_gecersiz = getResources().getString(R.string.edt_control_mail_gecersiz);
		email_gecerli = getResources().getString(R.string.edt_control_e_mail_gecerli);
		err_e_mail = getResources().getString(R.string.edt_control_e_mail);
		process = getResources().getString(R.string.processing);
		sk_country_control = getResources().getString(R.string.sk_country_control);
		sk_sehir_control = getResources().getString(R.string.sk_sehir_control);
		sk_ilce_control = getResources().getString(R.string.sk_ilce_control);
		ulke_sec = getResources().getString(R.string.ulke);
		sehir_sec = getResources().getString(R.string.sehir_sec);
		ilce_sec = getResources().getString(R.string.ilce_sec);
		err_kart_sahibi = getResources().getString(R.string.edt_control_kart_sahibi);
		err_kart_numarasi_gecerli= getResources().getString(R.string.edt_control_kart_numarasi_gecerli);
		err_kart_numarasi = getResources().getString(R.string.edt_control_kart_numarasi);
		err_cvc = getResources().getString(R.string.edt_control_cvc);
		sms_icerik1 = getResources().getString(R.string.sms_icerik1);
		sms_icerik5 = getResources().getString(R.string.sms_icerik5);
		
		tv_skoo_total_amount = (TextView) findViewById(R.id.tv_skoo_total_amount);
		tv_skoo_total_currency = (TextView) findViewById(R.id.tv_skoo_total_currency);
		btn_odeme_onay = (Button) findViewById(R.id.btn_skoo_odeme_onay);
		btn_geri = (Button) findViewById(R.id.btn_skoo_geri);
		country = (Spinner)findViewById(R.id.sp_skoo_ulke);
		city = (Spinner)findViewById(R.id.sp_skoo_sehir);
		district = (Spinner)findViewById(R.id.sp_skoo_ilce);
		rcity = (RelativeLayout)findViewById(R.id.rl_skoo_sehir);
		rdistrict = (RelativeLayout)findViewById(R.id.rl_skoo_ilce);
		
		
		// Each spinner is filled from a string array resource and reports selections to
		// onItemSelected, which tells the three apart by view id.
		ArrayAdapter<CharSequence> adapterUlke = ArrayAdapter.createFromResource(this, R.array.country,
				android.R.layout.simple_spinner_item);
		adapterUlke.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country.setAdapter(adapterUlke);
		country.setOnItemSelectedListener(this);
		
		ArrayAdapter<CharSequence> adapterSehir = ArrayAdapter.createFromResource(this, R.array.city,
				android.R.layout.simple_spinner_item);
		adapterSehir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		city.setAdapter(adapterSehir);
		city.setOnItemSelectedListener(this);

		// Default country until the country spinner reports its first selection through
		// onItemSelected.
		ulke = "TURKIYE";
		
		ArrayAdapter<CharSequence> adapterIlce = ArrayAdapter.createFromResource(this, R.array.district,
				android.R.layout.simple_spinner_item);
		adapterIlce.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		district.setAdapter(adapterIlce);
		district.setOnItemSelectedListener(this);
		
		// getExtras() returns null when the caller put no extras; the resulting exception is
		// caught and both values fall back to their defaults.
		try
		{
			Intent intent = getIntent();
			if(intent.getExtras().getString("PAGE_NAME") != null)
				REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			else
				REQUEST_PAGE_NAME = "";
			if(intent.getExtras().getString("entryLimit") != null)
				entryLimit = intent.getExtras().getString("entryLimit");
			else
				entryLimit = "0";
				
		}
		catch(Exception e)
		{
			entryLimit = "0";
			REQUEST_PAGE_NAME = "";
		}
		
		// Starts the expiry date at the current month and year; mDay keeps its initial value 1
		// because only month and year are shown.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
	
		
		// Formats the card number as four blocks of four digits separated by dashes while the user
		// types, which gives the 19-character form that GetFieldControlResult requires.
		ed_skoo_kart_no.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{
				boolean flag = true;
				// A change is rejected when any dash-separated block has grown past four
				// characters, for example a fifth digit typed into "1234" after its dash was
				// removed.
				String eachBlock[] = ed_skoo_kart_no.getText().toString().split("-");
				for (int i = 0; i < eachBlock.length; i++)
				{
					if (eachBlock[i].length() > 4)
					{
						flag = false;
					}
				}
				if (flag)
				{
	
					// The key listener is registered again on every accepted change. Its only job
					// is to flag a delete key so that the next text change does not add a dash.
					ed_skoo_kart_no.setOnKeyListener(new OnKeyListener()
					{
	
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event)
						{
							// Remember a delete key press so no dash is appended
							if (keyCode == KeyEvent.KEYCODE_DEL)
							{
								keyDel = 1;
							}
							return false;
						}
					});
					// Only an insertion (count >= before) with no pending delete may add a dash.
					if (keyDel == 0 && count >= before)
					{
						// A dash is due when the length is 4, 9 or 14: for "1234", (4 + 1) % 5 ==
						// 0, so "1234-" is written. The setText call re-enters this watcher with
						// length 5, where (5 + 1) % 5 != 0, so it does not loop.
						if (((ed_skoo_kart_no.getText().length() + 1) % 5) == 0)
						{
							// Stops after three dashes so at most four blocks exist:
							// "1234-5678-9012-3456" splits into four parts and nothing more is
							// appended.
							if (ed_skoo_kart_no.getText().toString().split("-").length <= 3)
							{
								ed_skoo_kart_no.setText(ed_skoo_kart_no.getText() + "-");
								ed_skoo_kart_no.setSelection(ed_skoo_kart_no.getText().length());
	
							}
						}
						// kartNoString remembers the last accepted text so that an oversize block
						// can be rolled back to it.
						kartNoString = ed_skoo_kart_no.getText().toString();
					}
					else
					{
						// After a delete the text is accepted as it is and the flag is cleared, so
						// the following insertion may add dashes again.
						kartNoString = ed_skoo_kart_no.getText().toString();
						keyDel = 0;
					}
	
				}
				else
				{
					// Restores the previous accepted text; this setText also re-enters the
					// watcher.
					ed_skoo_kart_no.setText(kartNoString);
				}
			}
	
			@Override
			public void afterTextChanged(Editable s)
			{
	
			}
		});
		ed_skoo_sk_tarihi = (EditText) findViewById(R.id.ed_skoo_sk_tarihi);
		// Touching the expiry field opens the month/year picker; returning false lets the EditText
		// handle the touch as well.
		ed_skoo_sk_tarihi.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});

		// Writes the expiry as MM/YY from the zero-based mMonth; for example, mMonth 3 and mYear
		// 2025 give "04/25".
		ed_skoo_sk_tarihi.setText((mMonth + 1 < 10 ? "0" + String.valueOf(mMonth + 1) : String.valueOf(mMonth + 1)) + "/"
				+ String.valueOf(mYear).substring(2));

		// The pay button only validates and opens the campaign dialog; the payment itself starts
		// after both consent dialogs.
		btn_odeme_onay.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				FResult fResult = GetFieldControlResult();
				if(fResult.result != 1)
				{
					String title = getResources().getString(R.string.str_ad_boo_field_null_title);
					String message = fResult.description;
					ShowCustomDialog(title, message);
				}
				else
				{
					showKampanyaDialog();
				}
			}
		});
		
		// Returns to SezonlukKartOzet as a new activity and finishes this one, passing this
		// screen's name as PAGE_NAME.
		btn_geri.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{			
				LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Geri Butonu - SezonlukKartOzet)</Activity>");
				
				Intent intent = new Intent(SezonlukKartOdeme.this, SezonlukKartOzet.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();				
			}	
		});

		// Shows the amount and currency from the newest program parameter row; when no row exists
		// or reading fails, the two views keep their layout text.
		try
		{
			if(dbHandler.getProgramParamCount() > 0)
			{
				DBProgramParam pp = dbHandler.getLastProgramParam();
				String totalAmount = pp.get_total_amount();
				String totalCurrrency = pp.get_total_amount_currency();
	
				tv_skoo_total_amount.setText(totalAmount);		
				tv_skoo_total_currency.setText(totalCurrrency);
			}
		}
		catch(Exception ex){}
		
		// Logs the screen start together with the page that opened it.
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Başlatılıyor.</Activity><RequestPage>"+REQUEST_PAGE_NAME+"</RequestPage>");
		
	}
		
	/**
	 * Validates the form again and, when it passes, asks the server to open a season-card
	 * transaction through INS_SEASON_CARD_TRANSACTION. The reply arrives in onTaskComplete, which
	 * starts the card charge.
	 */
	private void StartPaymentProcess()
	{
		FResult fResult = GetFieldControlResult();
		if(fResult.result == 1)
		{			
			DBProgramParam pp = dbHandler.getLastProgramParam();
			
			String ccNo = "";
			try
			{
				// Masks the card for the request and the log: "1234-5678-9012-3456" becomes the
				// digits "1234567890123456" and then "123456XXXXXX3456". Fewer than six digits
				// make substring throw, which leaves ccNo empty.
				String digits = fResult.kart_no.replace("-", "");
				String fPart = digits.substring(0, 6);
				String lPart = digits.substring(digits.length() - 4);
				ccNo = fPart + "XXXXXX" + lPart;
			}
			catch(Exception ex)
			{
				
			}
			
			try
			{
				// Location spinners still on their placeholder entries are sent as empty strings.
				if(ulke.equals("\u00dclke Se\u00e7iniz"))
					ulke = "";
				if(sehir.equals("\u015eehir Se\u00e7iniz"))
					sehir = "";
				if(ilce.equals("\u0130l\u00e7e Se\u00e7iniz"))
					ilce = "";
			}
			catch(Exception ex)
			{
				ulke = "";
				sehir = "";
				ilce = "";
			}
			
			// Builds the transaction number from "ISAND", then the time as day, month, year,
			// 12-hour hour, minutes, seconds and milliseconds, then a random value from 0 to 9998.
			// The random value has no zero padding, so the total length can vary.
			DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
			java.util.Date date = new java.util.Date();
			Random rnd = new Random();
			String randomNumber = Integer.toString(rnd.nextInt(9999));
			String q = dateFormat.format(date);
			String tranNumber = "ISAND" + q + randomNumber;
			
			String methodName = ServiceCode.INS_SEASON_CARD_TRANSACTION;
			AsyncServiceCall call = new AsyncServiceCall(context, sezonlukKartOdeme);
			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
			
			serviceParameterList.add(new ServiceParameter("insUserId", pp.get_user_uid()));			
			serviceParameterList.add(new ServiceParameter("tranNumber", tranNumber));
			serviceParameterList.add(new ServiceParameter("bankId", 1));
			serviceParameterList.add(new ServiceParameter("amount", pp.get_total_amount()));
			serviceParameterList.add(new ServiceParameter("installment", 0));
			serviceParameterList.add(new ServiceParameter("commission", 0));
			serviceParameterList.add(new ServiceParameter("name", fResult.name));
			serviceParameterList.add(new ServiceParameter("lastName", fResult.surname));
			serviceParameterList.add(new ServiceParameter("gsm", fResult.cep_tel));
			serviceParameterList.add(new ServiceParameter("email", fResult.eposta));
			serviceParameterList.add(new ServiceParameter("ccNo", ccNo));
			serviceParameterList.add(new ServiceParameter("ccName", fResult.kart_sahibi_adi));
			serviceParameterList.add(new ServiceParameter("invoiceName", ""));
			serviceParameterList.add(new ServiceParameter("invoiceAdress", ""));
			serviceParameterList.add(new ServiceParameter("taxOffice", ""));
			serviceParameterList.add(new ServiceParameter("taxNo", ""));
			serviceParameterList.add(new ServiceParameter("tranType", 2));
			serviceParameterList.add(new ServiceParameter("paymentType", 1));
			serviceParameterList.add(new ServiceParameter("discountCode", ""));
			serviceParameterList.add(new ServiceParameter("discountAmount", 0));
			serviceParameterList.add(new ServiceParameter("countryName", ulke));
			serviceParameterList.add(new ServiceParameter("cityName", sehir));
			serviceParameterList.add(new ServiceParameter("districtName", ilce));
			
			// execute runs asynchronously, and the result comes back through onTaskComplete on
			// this activity.
			ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
			call.execute(spt);
			
			
			// Logs the request with only the masked card number; neither the CVC nor the full
			// number is written here.
			StringBuilder sb = new StringBuilder();
			sb.append("<ServiceRequest>");
			sb.append("<Description>"+"Odeme Onay Butonu çalıştırıldıktan sonra InsSeasonCardTransaction metodu çalıştırılır."+"</Description>");
			sb.append("<MethodName>"+ ServiceCode.INS_SEASON_CARD_TRANSACTION +"</MethodName>");
			sb.append("<CallType>"+"1"+"</CallType>");				
													     
			sb.append("<ParamInfo><ParamName>amount</ParamName><ParamValue>"+ pp.get_total_amount() +"</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>name</ParamName><ParamValue>"+ fResult.name +"</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>lastName</ParamName><ParamValue>"+ fResult.surname +"</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>gsm</ParamName><ParamValue>"+ fResult.cep_tel +"</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>email</ParamName><ParamValue>"+ fResult.eposta +"</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>ccNo</ParamName><ParamValue>" + ccNo + "</ParamValue>" + "</ParamInfo>");
			sb.append("<ParamInfo><ParamName>ccName</ParamName><ParamValue>"+ fResult.kart_sahibi_adi +"</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>tranNumber</ParamName><ParamValue>" + tranNumber + "</ParamValue>" + "</ParamInfo>");
			sb.append("</ServiceRequest>");
			
			LogWriter.SetLog(context, LOG_PAGE_NAME, "1", sb.toString());
		}
		else
		{
			// Shows the first validation message, the same one the pay button would show.
			String title = getResources().getString(R.string.str_ad_boo_field_null_title);
			String message = fResult.description;
			ShowCustomDialog(title, message);
		}
	}
	
	
	/**
	 * Shows the non-cancelable rules-acceptance dialog, the last gate before StartPaymentProcess.
	 */
	public void showGenelKuralKabulDialog()
	{
		genelKuralKabulDialog = new Dialog(context, R.style.custom_blue_dialog);			
		genelKuralKabulDialog.setContentView(R.layout.dialog_genel_kural_kabul);			
		genelKuralKabulDialog.setTitle(R.string.str_ds_odeme_dgkk_title);		
		genelKuralKabulDialog.setCancelable(false);
		tv_dgkk_info = (TextView) genelKuralKabulDialog.findViewById(R.id.tv_dgkk_info);
		cb_dgkk = (CheckBox) genelKuralKabulDialog.findViewById(R.id.cb_dgkk);
		btn_dgkk_ok = (Button) genelKuralKabulDialog.findViewById(R.id.btn_dgkk_ok);
		
		btn_dgkk_ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Payment starts only when the box is ticked. Either way the OK button closes the
				// dialog, so an unticked OK simply returns to the form.
				if(cb_dgkk.isChecked())
				{
					StartPaymentProcess();					
					genelKuralKabulDialog.dismiss();
				}
				
				if(genelKuralKabulDialog.isShowing())
					genelKuralKabulDialog.dismiss();
			}
		});	
		
		// Tapping the info text opens the rules page in an external viewer through ACTION_VIEW; a
		// failure, such as no app to handle it, is only printed.
		tv_dgkk_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try
				{
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("http://www.parkrules.example/tema-park/tema-park-kurallari"));
					startActivity(myWebLink);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
			}
		});
		
		genelKuralKabulDialog.show();
	}
	
	
	/**
	 * Asks for optional e-mail and SMS campaign consent. The ticked boxes are only logged, and
	 * every OK press moves on to the rules dialog.
	 */
	public void showKampanyaDialog()
	{
		kampanyaDialog = new Dialog(context, R.style.custom_blue_dialog);
		kampanyaDialog.setContentView(R.layout.dialog_kampanya2);
		String kampanya_baslik = getResources().getString(R.string.str_ad_boo_payment_not_finished_title);		
		kampanyaDialog.setTitle(kampanya_baslik);
		kampanyaDialog.setCancelable(false);
		btn_k_ok = (Button) kampanyaDialog.findViewById(R.id.button_dk_ok);
		cb_dgkk2 = (CheckBox) kampanyaDialog.findViewById(R.id.checkBox1);
		cb_dgkk3 = (CheckBox) kampanyaDialog.findViewById(R.id.checkBox2);
		btn_k_ok.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// The ticked and unticked cases differ only in the log entries written; both open
				// the rules dialog and then close this one.
				if(cb_dgkk2.isChecked() || cb_dgkk3.isChecked())
				{
					if(cb_dgkk2.isChecked())
					{
						LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Kampanya>E-mail kabul edildi</Kampanya>");
					}
						
					if(cb_dgkk3.isChecked())
					{
						LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Kampanya>SMS kabul edildi</Kampanya>");
					}
					
					showGenelKuralKabulDialog();
					kampanyaDialog.dismiss();
				}				  
				  if(!cb_dgkk2.isChecked() && !cb_dgkk3.isChecked())
				  {					  
					  LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Kampanya>Kampanya bilgilendirme kabul edilmedi</Kampanya>");
					  
					  showGenelKuralKabulDialog();
					  kampanyaDialog.dismiss();
				  }
			}
		});		
		kampanyaDialog.show();
	}
	
	
	/**
	 * Id passed to showDialog. The activity's managed-dialog mechanism creates the picker once
	 * through onCreateDialog and reuses it on later calls.
	 */
	static final int DATE_DIALOG_ID = 8;
	/**
	 * Selected expiry date. onCreate overwrites the year and month with today's, and the picker
	 * writes all three values back through mDateSetListener.
	 */
	private int mYear = 2014;
	private int mMonth = 3;
	private int mDay = 1;
	/**
	 * keyDel is 1 after a delete key press until the next text change clears it; kartNoString
	 * holds the last accepted card text.
	 */
	int keyDel;
	String kartNoString;
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) 
		{
		case DATE_DIALOG_ID:
			dialog = customDatePicker();
			break;
		}
		return dialog;
	}

	/**
	 * Formats the chosen month and year as MM/YY into the expiry field; for example, month index
	 * 11 and year 2027 give "12/27". The day is ignored.
	 */
	protected void updateCardDate() 
	{
		int localMonth = mMonth + 1;
		String s = localMonth < 10 ? "0" + localMonth : Integer.toString(localMonth);
		String localYear = Integer.toString(mYear).substring(2);
		ed_skoo_sk_tarihi.setText(new StringBuilder()
        		.append(s).append("/")
        		.append(localYear));
	}

	/**
	 * Stores the picked date and refreshes the expiry field from it.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateCardDate();
		}
	};
	
	// Hides the day column of the picker so only month and year can be chosen
	private DatePickerDialog customDatePicker() 
	{
		// Reflection looks for a field named mDatePicker on DatePickerDialog itself, then for
		// mDayPicker or mDaySpinner on the DatePicker type. getDeclaredFields sees only the fields
		// declared on that exact class, so when no name matches nothing is hidden. Any reflection
		// error is swallowed and the picker is returned with the day column visible.
		DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		try {
			Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields)
			{
				if (datePickerDialogField.getName().equals("mDatePicker"))
				{
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
					Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields)
					{
						if ("mDayPicker".equals(datePickerField.getName())
								|| "mDaySpinner".equals(datePickerField.getName()))
						{
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}

			}
		} catch (Exception ex)
		{
		}
		return dpd;
	}
	
	
	
	/**
	 * Result of GetFieldControlResult: result is 1 when the form passed and 0 otherwise, and
	 * description holds the message to show. The other fields carry the texts read from the form
	 * up to the point where validation stopped.
	 */
	private class FResult
	{
		public int result;
		public String description;
		public String name;
		public String surname;
		public String cep_tel;
		public String eposta;
		public String kart_sahibi_adi;
		public String kart_no;
		public String sk_ay;
		public String sk_yil;
		public String cvc2;
	}
	
	/**
	 * Checks the fields in a fixed order: name, surname, phone, e-mail, card holder, card number,
	 * CVC, then location. It stops at the first failure, marks that field with setError and copies
	 * the message into description. Fields after a failure are neither checked nor copied, so
	 * their FResult values stay null.
	 */
	public FResult GetFieldControlResult()
	{
		FResult fResult = new FResult();
		
		fResult.result = 0;
		fResult.description = "";
		
		// These messages are reloaded on every call, while err_cep_no, err_cvc and the card
		// messages come only from onCreate.
		err_isim = getResources().getString(R.string.edt_control_isim);
		err_soyisim = getResources().getString(R.string.edt_control_soyisim);
		err_alfabe = getResources().getString(R.string.edt_control_alf);
		err_bosluk = getResources().getString(R.string.edt_control_bosluk);
		err_d_tarih = getResources().getString(R.string.edt_control_dogumtarihi);
		err_cep_no2 = getResources().getString(R.string.edt_control_cep_no2);
		cep_no_gecersiz = getResources().getString(R.string.edt_control_cep_no_gecersiz);
		email_gecersiz = getResources().getString(R.string.edt_control_mail_gecersiz);
		err_e_mail = getResources().getString(R.string.edt_control_e_mail);

		if(!ed_skoo_name.getText().toString().equals("")) // isim
		{
			ed_skoo_name.setError(null);
			fResult.result = 1;
			fResult.description = "";
			
			fResult.name = ed_skoo_name.getText().toString();
			
			if(!ed_skoo_surname.getText().toString().equals("")) // soyisim
			{
				ed_skoo_surname.setError(null);
				fResult.result = 1;
				fResult.description = "";
				
				fResult.surname = ed_skoo_surname.getText().toString();
				
				if(!ed_skoo_cep_tel.getText().toString().equals("")) // cep telefonu
				{
					String cepTel = ed_skoo_cep_tel.getText().toString();
					// The phone must be exactly 10 characters. An empty field gets err_cep_no2,
					// and any other length gets err_cep_no.
					if(cepTel.length() == 10)
					{
						ed_skoo_cep_tel.setError(null);
						fResult.result = 1;
						fResult.description = "";
						
						fResult.cep_tel = ed_skoo_cep_tel.getText().toString();
						
						if(!ed_skoo_eposta.getText().toString().equals("")) // eposta
						{
							String eposta = ed_skoo_eposta.getText().toString();
							
							// An empty e-mail gets err_e_mail, and a non-matching one gets
							// email_gecerli.
							boolean isValid = isValidEmail(eposta);
				            
				            if (isValid)
							{
				            	ed_skoo_eposta.setError(null);
								fResult.result = 1;
								fResult.description = "";
								
								fResult.eposta = ed_skoo_eposta.getText().toString();
								
								if(!ed_skoo_kart_sahibi_adi.getText().toString().equals("")) // kart sahibi
								{
									ed_skoo_kart_sahibi_adi.setError(null);
									fResult.result = 1;
									fResult.description = "";
									
									fResult.kart_sahibi_adi = ed_skoo_kart_sahibi_adi.getText().toString();
									
									if(!ed_skoo_kart_no.getText().toString().equals("")) // kart no
									{									
										String kartNo = ed_skoo_kart_no.getText().toString();
										// 19 characters is the watcher's formatted form, 16 digits
										// plus 3 dashes; only the length is checked here.
										if(kartNo.length() == 19)
										{
											ed_skoo_kart_no.setError(null);
											fResult.result = 1;
											fResult.description = "";
											
											fResult.kart_no = ed_skoo_kart_no.getText().toString();
																			
											if(!ed_skoo_cvc2.getText().toString().equals("")) // cvc2
											{
												ed_skoo_cvc2.setError(null);
												fResult.result = 1;
												fResult.description = "";
												
												fResult.cvc2 = ed_skoo_cvc2.getText().toString();
												
												// Any real country passes, with result 1 but
												// description set to sk_country_control. For
												// "Türkiye" a city must also be chosen, and for
												// "İSTANBUL" a district too; other cities need no
												// district.
												if(!country.getSelectedItem().toString().equals(ulke_sec)) // ulke
												{
													fResult.result = 1;
													fResult.description = sk_country_control;
													
													if(country.getSelectedItem().toString().equals("Türkiye"))
													{
														if(city.getSelectedItem().toString().equals(sehir_sec))
														{
															fResult.result = 0;
															fResult.description = sk_sehir_control;
														}
														else
														{
															if(city.getSelectedItem().toString().equals("İSTANBUL"))
															{
																if(district.getSelectedItem().toString().equals(ilce_sec))
																{
																	fResult.result = 0;
																	fResult.description = sk_ilce_control;
																}
															}
														}
													}	
												}
												else
												{
													// A country still on its placeholder fails with
													// sk_country_control.
													fResult.result = 0;
													fResult.description = sk_country_control;
												}
											}
											else
											{
												ed_skoo_cvc2.setError(err_cvc);
												fResult.result = 0;
												fResult.description = err_cvc;
											}
										}
										else
										{
											ed_skoo_kart_no.setError(err_kart_numarasi_gecerli);
											fResult.result = 0;
											fResult.description = err_kart_numarasi_gecerli;
										}									
									}
									else
									{
										ed_skoo_kart_no.setError(err_kart_numarasi);
										fResult.result = 0;
										fResult.description = err_kart_numarasi;
									}
								}
								else
								{
									ed_skoo_kart_sahibi_adi.setError(err_kart_sahibi);
									fResult.result = 0;
									fResult.description = err_kart_sahibi;
								}
							}
				            else
				            {
				            	ed_skoo_eposta.setError(email_gecerli);
								fResult.result = 0;
								fResult.description = email_gecerli;
				            }
						}
						else
						{
							ed_skoo_eposta.setError(err_e_mail);
							fResult.result = 0;
							fResult.description = err_e_mail;
						}
					}
					else
					{
						ed_skoo_cep_tel.setError(err_cep_no);
						fResult.result = 0;
						fResult.description = err_cep_no;
					}
				}
				else
				{
					ed_skoo_cep_tel.setError(err_cep_no2);
					fResult.result = 0;
					fResult.description = err_cep_no2;
				}
			}
			else
			{
				ed_skoo_surname.setError(err_soyisim);
				fResult.result = 0;
				fResult.description = err_soyisim;
			}
		}
		else
		{
			ed_skoo_name.setError(err_isim);
			fResult.result = 0;
			fResult.description = err_isim;
		}	
		
		return fResult;
	}
		
	
	// Validating email id
	public final static boolean isValidEmail(CharSequence target)
	{
		// Returns false for null; otherwise the whole text must match Patterns.EMAIL_ADDRESS, not
		// just contain a match.
		if(target == null)
		{
			return false;
		}
		else
		{
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}			     
	}
    
	
	public void showPaymentDialog()
	{
		String message = process;
		// Indeterminate, cancelable spinner showing the processing text; cancelling the dialog
		// does not stop PaymentTask.
		pd = ProgressDialog.show(this, "", message, true, true);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(true);
	}
	
	// Escapes a value for the request XML; null stays null
	private static String xmlEscape(String value)
	{
		// TextUtils.htmlEncode escapes <, >, &, ' and ", so the card values cannot break the
		// CC5Request markup.
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	/**
	 * Runs on PaymentTask's background thread: posts a CC5Request authorization to the payment
	 * endpoint and parses the reply. Any exception is logged, and the response starts with
	 * resultState false, so callers see a failed charge unless SanalPosResponse.Parse already
	 * returned a result.
	 */
	public SanalPosResponse PaymentBackgroundProcess(SanalPosRequest spRequest)
	{				
		SanalPosResponse spResponse = new SanalPosResponse();
		spResponse.set_resultState(false);
		
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			// The endpoint comes from the pos.url system property, with a built-in default when
			// that property is unset.
			HttpPost httpPost = new HttpPost(System.getProperty("pos.url", "https://spos.isbank.com.tr/servlet/cc5ApiServer"));
			
			String orderId = "";
			
			// The order id is "ISAND", then the server-format date without its first two
			// characters, the session number, "00" and the session code. If any lookup throws, the
			// id stays empty and the request is still sent.
			try
			{
				String orderCode = "ISAND";
			    DBHandler dbHandler = new DBHandler(context);
			    DBProgramParam pp = dbHandler.getLastProgramParam();
			    String sessionId = pp.get_session_nbr();
			    String sessionCode = pp.get_session_code(); 
			    DateHandler dateHandler = new DateHandler(context);
			    String dateCode = dateHandler.ConvertToServerDate(dateHandler.getDate()).substring(2);
			    orderId = orderCode + dateCode + sessionId + "00" + sessionCode;
			}
			catch(Exception ex)
			{

			}

			// The body is a DATA= prefix followed by the XML document, encoded as ISO-8859-9 to
			// match the XML declaration.
			String stmt="DATA=";

			stmt+="<?xml version='1.0' encoding='ISO-8859-9'?>";
			stmt+="<CC5Request>";
			// The merchant name, password and client id are KeyFactory constants, and Type Auth
			// asks for an authorization of Total in Currency.
			stmt+="<Name>"+KeyFactory.SANAL_POS_TEST_NAME+"</Name>";
			stmt+="<Password>"+KeyFactory.SANAL_POS_TEST_PASSWORD+"</Password>";
			stmt+="<ClientId>"+KeyFactory.SANAL_POS_TEST_CLIENT_ID+"</ClientId>"; 
			stmt+="<OrderId>"+orderId+"</OrderId>";
			stmt+="<Type>"+"Auth"+"</Type>";
			// Total and Currency are inserted as given; only the card values go through xmlEscape.
			stmt+="<Total>"+spRequest.get_total()+"</Total>";
			stmt+="<Currency>"+spRequest.get_currency()+"</Currency>";
			stmt+="<Number>"+xmlEscape(spRequest.get_number())+"</Number>";
			stmt+="<Expires>"+xmlEscape(spRequest.get_expires())+"</Expires>";
			stmt+="<Cvv2Val>"+xmlEscape(spRequest.get_cvv2Val())+"</Cvv2Val>";
			stmt+="</CC5Request>";

			
			StringEntity se = new StringEntity(stmt,"ISO-8859-9");
	  		se.setContentType("text/xml");
	  		httpPost.setEntity(se);
	  		HttpResponse httpResponse = httpClient.execute(httpPost);
	  		
	  		HttpEntity resEntity = httpResponse.getEntity();
	  			  					
	  		String serviceResultString = EntityUtils.toString(resEntity);
	  		spResponse = SanalPosResponse.Parse(serviceResultString);
			
		} catch (Exception e)
		{
			Log.e("err", e.toString());
		}
		
		// The connection manager is shut down whether or not the request succeeded, since a new
		// HttpClient is created for each call.
		httpClient.getConnectionManager().shutdown();
		return spResponse;
	}		
	
	
	/**
	 * Charges the card off the UI thread. onPreExecute shows the progress dialog, doInBackground
	 * calls PaymentBackgroundProcess, and onPostExecute logs the outcome and, on success,
	 * registers the season cards with INS_SEASON_CARD.
	 */
	private class PaymentTask extends AsyncTask<SanalPosRequest, Void, SanalPosResponse>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showPaymentDialog();
		}

		@Override
		protected SanalPosResponse doInBackground(SanalPosRequest... params)
		{
			// Only the first request passed to execute is used.
			SanalPosRequest asyncRequest = params[0];
			return PaymentBackgroundProcess(asyncRequest);
		}

		@Override
		protected void onPostExecute(SanalPosResponse asyncResponse)
		{           
            super.onPostExecute(asyncResponse);            
            // pd was created in onPreExecute on the UI thread, so it exists by the time this runs.
            if(pd.isShowing())
            	pd.dismiss(); 
            
            SanalPosResponse spResponse = asyncResponse;
            
            try
            {
            	// The log result is 1 for an approved charge and 0 otherwise.
            	int result = spResponse.is_resultState() == true ? 1 : 0;
            	
            	StringBuilder sb = new StringBuilder();
        		sb.append("<ServiceResult>");
        		sb.append("<MethodName>Payment</MethodName>");
        		sb.append("<ResultInfo>");
        		sb.append("<OrderId>"+ spResponse.get_orderId() +"</OrderId>");
        		sb.append("<GroupId>"+ spResponse.get_groupId() +"</GroupId>");
        		sb.append("<Response>"+ spResponse.get_response() +"</Response>");
        		sb.append("<AuthCode>"+ spResponse.get_authCode() +"</AuthCode>");
        		sb.append("<HostRefNum>"+ spResponse.get_hostRefNum() +"</HostRefNum>");
        		sb.append("<ProcReturnCode>"+ spResponse.get_ProcReturnCode() +"</ProcReturnCode>");
        		sb.append("<TransId>"+ spResponse.get_transId() +"</TransId>");
        		sb.append("<ErrMsg>"+ spResponse.get_errMsg() +"</ErrMsg>");
        		sb.append("<SettleId>"+ spResponse.get_settleId() +"</SettleId>");
        		sb.append("<TrxDate>"+ spResponse.get_trxDate() +"</TrxDate>");
        		sb.append("<ErrorCode>"+ spResponse.get_errorCode() +"</ErrorCode>");
        		sb.append("<HostDate>"+ spResponse.get_hostDate() +"</HostDate>");
        		sb.append("<NumCode>"+ spResponse.get_numCode() +"</NumCode>");
        		sb.append("</ResultInfo>");
        		sb.append("</ServiceResult>");
        		
        		LogWriter.SetLog(context, LOG_PAGE_NAME, String.valueOf(result), sb.toString());
            }
            catch(Exception ex){}
			
			// Card registration needs both an approved charge and the SRTicketTran from the
			// transaction reply; otherwise the payment-not-finished dialog is shown.
			if(spResponse.is_resultState() && srTicketTran != null)
			{
				String visitors = "";
				
				try
				{
					// Builds visitors with one record per stored guest, fields joined by ':' and
					// each record ended by ';'. The field order is name, surname, birth date, gsm,
					// email, card type id, reservation id, reservation detail id, counter, image
					// and entry limit.
					if(dbHandler.GetKartMisafirCount() > 0)
					{
						List<DBKartMisafir> dbKartMisafirList = dbHandler.GetKartMisafirList();
						for (DBKartMisafir dbKartMisafir : dbKartMisafirList) 
						{
							String name = dbKartMisafir.get_name();
							String surname = dbKartMisafir.get_lastName();
							String date = dateHandler.ConvertToServerDate(dbKartMisafir.get_birthDT());
							// An empty or single-space gsm or email becomes "#".
							String gsm = !dbKartMisafir.get_gsm().equals("") && !dbKartMisafir.get_gsm().equals(" ") 
											? dbKartMisafir.get_gsm() : "#";
							String email = !dbKartMisafir.get_email().equals("") && !dbKartMisafir.get_email().equals(" ") 
											? dbKartMisafir.get_email() : "#";
							String reservationId = dbKartMisafir.get_reservationId();
							String reservationDetailId =  dbKartMisafir.get_reservationDetailId();
							String cardTypeId = dbKartMisafir.get_cardTypeId();
							String counter = dbKartMisafir.get_counter();
							// An image of a single space becomes "#".
							String byteImg = dbKartMisafir.get_byteImg().equals(" ") ? "#" : dbKartMisafir.get_byteImg();
							String localEntryLimit = "0";
							if(cardTypeId.equals("9"))
							{
								localEntryLimit = entryLimit;
							}							
								
							// Separators inside user values become '#' so they cannot split fields
							// or records. Then, in name, surname, gsm and email longer than one
							// character, every '#' is removed: "A;B" becomes "A#B" and then "AB",
							// while a lone "#" placeholder survives. The date keeps any '#'.
							name = name.replaceAll(";", "#");
							name = name.replaceAll(":", "#");
							
							surname = surname.replaceAll(";", "#");
							surname = surname.replaceAll(":", "#");
							
							date = date.replaceAll(";", "#");
							date = date.replaceAll(":", "#");
							
							gsm = gsm.replaceAll(";", "#");
							gsm = gsm.replaceAll(":", "#");
							
							email = email.replaceAll(";", "#");
							email = email.replaceAll(":", "#");
							
							if(name.length() > 1)
								name = name.replaceAll("#", "");
							if(surname.length() > 1)
								surname = surname.replaceAll("#", "");
							if(gsm.length() > 1)
								gsm = gsm.replaceAll("#", "");
							if(email.length() > 1)
								email = email.replaceAll("#", "");
								
							
							visitors += name + ":" + surname + ":" + date + ":" + gsm + ":" + email + ":" 
									+ cardTypeId + ":" + reservationId + ":" + reservationDetailId + ":" 
									+ counter + ":" +  byteImg + ":" + localEntryLimit + ";";
						}
					}
					else
					{
						// With no stored guests, or when building the list throws, a single record
						// of empty fields is sent.
						visitors = ":::::::;";
					}
				}
				catch(Exception ex)
				{
					visitors = ":::::::;";
				}
				
				// Send payment result information service method
				DBProgramParam pp = dbHandler.getLastProgramParam();
				// Sends the charge details (order id, auth code, response, return code, trans id
				// and error message) with the transaction id from the first service reply; the
				// answer arrives in onTaskComplete.
				String methodName = ServiceCode.INS_SEASON_CARD;
				AsyncServiceCall call = new AsyncServiceCall(context, sezonlukKartOdeme);
				List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
				
				serviceParameterList.add(new ServiceParameter("visitors", visitors));
				serviceParameterList.add(new ServiceParameter("unitId", 0));
				serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
				serviceParameterList.add(new ServiceParameter("statusCode", ""));
				serviceParameterList.add(new ServiceParameter("transactionId", srTicketTran.get_transactionId()));
				serviceParameterList.add(new ServiceParameter("tranNumber", spResponse.get_orderId()));
				serviceParameterList.add(new ServiceParameter("authCode", spResponse.get_authCode()));
				serviceParameterList.add(new ServiceParameter("response", spResponse.get_response()));
				serviceParameterList.add(new ServiceParameter("procReturnCode", spResponse.get_ProcReturnCode()));
				serviceParameterList.add(new ServiceParameter("transId", spResponse.get_transId()));
				serviceParameterList.add(new ServiceParameter("errMsg", spResponse.get_errMsg()));
				
				ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
				call.execute(spt);
				
				// Logs the registration request with the same values that were sent.
				StringBuilder sb = new StringBuilder();
				sb.append("<ServiceRequest>");
				sb.append("<Description>"+"Sanal Pos ödeme işlemi sonrası InsSeasonCard metodu çalıştırılır."+"</Description>");
				sb.append("<MethodName>"+ ServiceCode.INS_SEASON_CARD +"</MethodName>");
				sb.append("<CallType>"+"1"+"</CallType>");
				sb.append("<ParamInfo><ParamName>visitors</ParamName><ParamValue>"+ visitors +"</ParamValue>" + "</ParamInfo>");  
				sb.append("<ParamInfo><ParamName>unitId</ParamName><ParamValue>0</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>userId</ParamName><ParamValue>"+ pp.get_user_uid() +"</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>statusCode</ParamName><ParamValue></ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>transactionId</ParamName><ParamValue>"+ srTicketTran.get_transactionId() +"</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>tranNumber</ParamName><ParamValue>" + spResponse.get_orderId() +"</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>AuthCode</ParamName><ParamValue>" + spResponse.get_authCode() +"</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>Response</ParamName><ParamValue>" + spResponse.get_response() +"</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>ProcReturnCode</ParamName><ParamValue>" + spResponse.get_ProcReturnCode() +"</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>TransId</ParamName><ParamValue>" + spResponse.get_transId() +"</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>ErrMsg</ParamName><ParamValue>" + spResponse.get_errMsg() +"</ParamValue></ParamInfo>");
				sb.append("</ServiceRequest>");
				
				LogWriter.SetLog(context, LOG_PAGE_NAME, "1", sb.toString());
			}
			else
			{
				String title = getResources().getString(R.string.str_ad_boo_payment_not_finished_title);
				String message = getResources().getString(R.string.str_ad_boo_payment_not_finished_message);
				ShowCustomDialog(title, message);
			}
						
		}
	}
	
	
	/**
	 * Receives every AsyncServiceCall reply from this screen, logs it, and dispatches on the
	 * method name when the result is PUBLIC_SUCCESS_VALUE. The session-related result codes send
	 * the user to the splash screen, and any other result is only logged.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage) 
	{		
		// Log Start
		try
		{
			StringBuilder sb = new StringBuilder();
			sb.append("<ServiceResult>");
			sb.append("<MethodName>" + returnPackage.get_methodName() + "</MethodName>");
			sb.append("<CallType>" + returnPackage.get_call_type() + "</CallType>");
			sb.append("<ResultInfo><Result>" + String.valueOf(returnPackage.get_result()) + "</Result><Description>" + returnPackage.get_description() + "</Description></ResultInfo>");
			sb.append("</ServiceResult>");
			
			LogWriter.SetLog(context, LOG_PAGE_NAME, String.valueOf(returnPackage.get_result()), sb.toString());
		}
		catch(Exception ex){}
		// Log End
		
		
		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE)
		{			
			// Transaction opened: keeps the first SRTicketTran and starts the card charge when its
			// transactionId is positive.
			if (returnPackage.get_methodName().equals(ServiceCode.INS_SEASON_CARD_TRANSACTION))
			{
				boolean state = false;
				
				if(returnPackage.get_ticketTranArray() != null)
				{
					SRTicketTran[] ticketTranArray = returnPackage.get_ticketTranArray();
					if(ticketTranArray.length > 0)
					{
						// set srTicketTran for post process
						srTicketTran = ticketTranArray[0];		
						
						String code = ticketTranArray[0].get_code();
						String crypted = ticketTranArray[0].get_crypted();		
						String transactionId = ticketTranArray[0].get_transactionId();
						
						// An id of 0 or less leaves state false, which shows the not-started
						// dialog.
						if(Long.valueOf(transactionId) > 0)
						{
							// Isbank Payment Service START
							DBProgramParam pp = dbHandler.getLastProgramParam();
							String total = pp.get_total_amount();
							// The expiry is sent in the MM/YY form shown in the field.
							String expires = ed_skoo_sk_tarihi.getText().toString();
							String cvv2Val = ed_skoo_cvc2.getText().toString();
							String number = "";
							try
							{
								// Joins the dash-separated blocks back into the bare digit string
								// for the charge request.
								String[] partArray = ed_skoo_kart_no.getText().toString().split("-");
								for (String part : partArray)
								{
									number += part;
								}
							}
							catch(Exception ex)
							{
								
							}
							
							SanalPosRequest spRequest = new SanalPosRequest();
							spRequest.set_total(total);
							// The currency code is fixed, and the total comes from the newest
							// program parameter row.
							spRequest.set_currency("949");
							spRequest.set_number(number);
							spRequest.set_expires(expires);
							spRequest.set_cvv2Val(cvv2Val);
							
							// state is set before the task runs, so the not-started dialog is
							// skipped even if the charge later fails; PaymentTask reports that
							// failure itself.
							state = true;
							
							PaymentTask pt = new PaymentTask();
							pt.execute(spRequest);
							// Isbank Payment Service END						
							
							String ccNo = "";
							try
							{
								// Masks the card for the log the same way as StartPaymentProcess:
								// the first six digits, "XXXXXX", then the last four.
								String digits = ed_skoo_kart_no.getText().toString().replace("-", "");
								String fPart = digits.substring(0, 6);
								String lPart = digits.substring(digits.length() - 4);
								ccNo = fPart + "XXXXXX" + lPart;
							}
							catch(Exception ex)
							{
								
							}
							
							
							StringBuilder sb = new StringBuilder();
							sb.append("<ServiceRequest>");
							sb.append("<Description>"+"InsSeasonCardTransaction sonrası Sanal Pos Odeme metodu çalıştırılır."+"</Description>");
							sb.append("<MethodName>"+"Payment"+"</MethodName>");
							sb.append("<ParamInfo><ParamName>total</ParamName><ParamValue>"+ total +"</ParamValue>" + "</ParamInfo>");
							sb.append("<ParamInfo><ParamName>number</ParamName><ParamValue>"+ ccNo +"</ParamValue>" + "</ParamInfo>");
							sb.append("</ServiceRequest>");
							
							LogWriter.SetLog(context, LOG_PAGE_NAME, "1", sb.toString());
						}
					}
				}
				
				// Reached with state false when the reply has no ticket array, an empty one, or a
				// non-positive transaction id.
				if(!state)
				{
					String title = getResources().getString(R.string.str_ad_boo_tran_not_started_title);
					String message = getResources().getString(R.string.str_ad_boo_tran_not_started_message);
					ShowCustomDialog(title, message);
				}				
			}
			else
			if (returnPackage.get_methodName().equals(ServiceCode.INS_SEASON_CARD))
			{
				// Card registration: state 1 in SRDurum means success. The transaction code then
				// becomes the confirmation code, is saved as the pnr of the newest program
				// parameter row, and is sent to the buyer through POST_SMS.
				SRDurum srDurum = returnPackage.get_durum();
				boolean isOk = false;
				
				if(srDurum != null && srDurum.get_state() == 1)
				{
					isOk = true;
										
					String onayKodu = srTicketTran.get_code();
					// Save confirm code
					DBProgramParam pp = dbHandler.getLastProgramParam();
					pp.set_pnr(onayKodu);
					dbHandler.updateProgramParam(pp);
					
					// Post Sms Service Start
						String gsm = "90" + ed_skoo_cep_tel.getText().toString();
						String pnr = onayKodu;
						String messageText = sms_icerik1 + pnr;
						messageText = messageText + sms_icerik5;
						String eMail = ed_skoo_eposta.getText().toString();
						String eAdSoyad = ed_skoo_name.getText().toString() + " " + ed_skoo_surname.getText().toString();
						String option = "3";
												
						String methodName = ServiceCode.POST_SMS;
						AsyncServiceCall call = new AsyncServiceCall(context, sezonlukKartOdeme);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						
						serviceParameterList.add(new ServiceParameter("gsm", gsm));
						serviceParameterList.add(new ServiceParameter("messageText", messageText));
						serviceParameterList.add(new ServiceParameter("pnr", pnr));
						serviceParameterList.add(new ServiceParameter("eMail", eMail));
						serviceParameterList.add(new ServiceParameter("eAdSoyad", eAdSoyad));
						serviceParameterList.add(new ServiceParameter("option", option));
						
						ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
						call.execute(spt);
					// Post Sms Service End				
				}	
				
				if(!isOk)
				{
					String title = getResources().getString(R.string.str_ad_boo_pf_tnf_title);
					String message = getResources().getString(R.string.str_ad_boo_pf_tnf_message);
					ShowCustomDialog(title, message);
				}
			}
			else
			if(returnPackage.get_methodName().equals(ServiceCode.POST_SMS))
			{				
				// SMS step: the result screen opens whether or not the message was sent; isSend,
				// true when the returned int value is positive, tells the next screen which case
				// occurred.
				boolean isSend = false;
				if(returnPackage.get_intValue() > 0)
					isSend = true;
				
				LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Odeme Onay Butonu - SezonlukKartSonuc)</Activity>");
				Intent intent = new Intent(sezonlukKartOdeme, SezonlukKartSonuc.class);
				intent.putExtra("isSend", isSend);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		}
		else
		if(returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SEASON_CARD_TABLE_NOT_CREATED_VALUE)
		{
			// These result codes all lead to the session dialog, whose OK button opens
			// SplashScreen.
			String title = getResources().getString(R.string.str_ad_session_fall_title);
			String message = getResources().getString(R.string.str_ad_session_fall_message);
			ShowCustomDialogForSessionFall(title, message);
		}
	}

	
	/**
	 * Shows a one-button information dialog whose OK only closes it; the texts are set after
	 * show(), on the views CustomDialog exposes.
	 */
	public void ShowCustomDialog(String title, String message)
	{
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		if(customDialog.btn_ok != null)
		{				
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(customDialog.isShowing())
		        		customDialog.dismiss();
				}
			});			
		}
	}
	
	/**
	 * Like ShowCustomDialog, but OK also logs the session fall, opens SplashScreen and finishes
	 * this activity.
	 */
	public void ShowCustomDialogForSessionFall(String title, String message)
	{
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		if(customDialog.btn_ok != null)
		{				
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(customDialog.isShowing())
		        		customDialog.dismiss();
					
					LogWriter.SetLog(context, LOG_PAGE_NAME, "-1", "<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					
					Intent intent = new Intent(SezonlukKartOdeme.this, SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}
			});			
		}
	}
	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		// All three spinners share this listener, and the view id tells which one fired.
		switch(parent.getId())
		{
			case R.id.sp_skoo_ulke:
				// Ülke seçildi.
				ulke = country.getSelectedItem().toString();
				// Only "Türkiye" shows the city row; any other country hides both the city and
				// district rows.
				if(ulke.equals("Türkiye"))
				{
					rcity.setVisibility(View.VISIBLE);
				}
				else	
				{
					rcity.setVisibility(View.GONE);
					rdistrict.setVisibility(View.GONE);					
				}
				break;
			case R.id.sp_skoo_sehir:
				// Şehir seçildi.
				sehir = city.getSelectedItem().toString();
				// Only "İSTANBUL" shows the district row.
				if(sehir.equals("İSTANBUL")) 
				{
					rdistrict.setVisibility(View.VISIBLE);
				}
				else
				{
					rdistrict.setVisibility(View.GONE);
				}
				break;
			case R.id.sp_skoo_ilce:
				// İlçe seçildi.
				ilce = district.getSelectedItem().toString();
				break;
		}		
	}	 
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		// Another interface callback
	}
	
	/**
	 * Back behaves like the back button: it opens SezonlukKartOzet as a new activity and finishes
	 * this screen instead of returning through the stack.
	 */
	@Override
    public void onBackPressed() 
	{
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Back Pressed - SezonlukKartOzet)</Activity>");
		
		Intent intent = new Intent(this, SezonlukKartOzet.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
    }
}
