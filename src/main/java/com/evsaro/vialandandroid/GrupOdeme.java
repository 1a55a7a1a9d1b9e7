/*
 * Collects the payer's contact and card details for a group ticket purchase, then runs a chain of
 * asynchronous steps in which each result starts the next step. A valid form goes through a
 * campaign-consent dialog and then a rules-acceptance dialog. StartPaymentProcess then asks the
 * backend to open a ticket transaction, and onTaskComplete keeps the returned SRTicketTran in a
 * field and launches PaymentTask, which posts an XML authorisation request to the virtual POS on a
 * worker thread. When the POS reports success, PaymentTask requests ticket creation with the guest
 * list from the local database. onTaskComplete then stores the confirmation code and asks for an
 * SMS and e-mail, and the SMS result moves the user on to GrupSonuc. Session-related error codes
 * returned by any service call send the user back to SplashScreen.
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
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import classes.CustomDialog;
import classes.DateHandler;

import com.evsaro.keylibrary.KeyFactory;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

import sqlite.database.DBBiletMisafir;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

/**
 * Implements AsyncServiceCallListener so that every AsyncServiceCall created with this activity
 * delivers its ReturnPackage to onTaskComplete, which tells the three backend calls apart by
 * method name.
 */
public class GrupOdeme extends Activity implements AsyncServiceCallListener
{
	/**
	 * Form inputs. Validation copies their text into FResult, but onTaskComplete reads the card,
	 * expiry, CVC, phone and e-mail fields directly again when it builds the POS request and the
	 * SMS call, so those later steps see the text as it is at that moment.
	 */
	EditText ed_boo_name;
	EditText ed_boo_surname;
	EditText ed_boo_cep_tel;
	EditText ed_boo_eposta;	
	EditText ed_boo_kart_sahibi_adi;
	EditText ed_boo_kart_no;
	EditText ed_boo_sk_tarihi;
	EditText ed_boo_cvc2;
	
	Button btn_k_ok;
	Button btn_k_onay;
	Button btn_k_red;
	Button btn_dgkk_ok;
	
	TextView tv_boo_total_amount;
	TextView tv_boo_total_currency;

	CheckBox cb_dgkk2;
	CheckBox cb_dgkk3;
	
	/**
	 * Validation messages loaded from resources in onCreate; GetFieldControlResult puts the first
	 * one that applies both on the failing field and in the returned description.
	 */
	String err_isim;
	String err_soyisim;
	String err_cep_no;
	String err_cep_no2;
	String err_e_mail_gecerli;
	String err_e_mail;
	String err_kart_sahibi;
	String err_kart_numarasi_gecerli;
	String err_kart_numarasi;
	String err_cvc;
	
	/**
	 * SMS text parts placed around the confirmation code, in the order sms_icerik1, code,
	 * sms_icerik2.
	 */
	String sms_icerik1;
	String sms_icerik2;
	String sms_icerik3;
	
	Button btn_odeme_onay = null;
	Button btn_geri = null;
	
	/**
	 * Both refer to this activity and give the anonymous listeners and inner classes a direct name
	 * for it when creating intents, dialogs and service calls.
	 */
	GrupOdeme grupOdeme = this;
	Context context = this;
	
	/**
	 * Created by the field initialisers when the activity object is constructed, before onCreate
	 * runs, with the activity itself as their context.
	 */
	DBHandler dbHandler = new DBHandler(context);
	DateHandler dateHandler = new DateHandler(context);
	
	/**
	 * Set from the first element of the INS_TICKET_TRANSACTION result. PaymentTask creates tickets
	 * only when it is non-null, and the INS_TICKET branch reads its code as the confirmation code,
	 * so it must be set before the POS payment finishes.
	 */
	SRTicketTran srTicketTran;	
	
	/**
	 * Progress dialog that PaymentTask shows in onPreExecute and dismisses in onPostExecute if it
	 * is still visible.
	 */
	ProgressDialog pd = null;	
	
	/**
	 * Last card-number text the watcher accepted; it is written back into the field when an edit
	 * produces a block of more than four characters.
	 */
	String kartNoString;
	/**
	 * Flag set to 1 by the key listener when a delete key arrives, so that the next text change
	 * skips the automatic dash; the watcher's else branch sets it back to 0.
	 */
	int keyDel;
	
	/**
	 * Holds the rules-acceptance dialog and its widgets; showGenelKuralKabulDialog builds a new
	 * dialog and reassigns these fields each time it is called.
	 */
	Dialog genelKuralKabulDialog = null;
	CheckBox cb_dgkk;
	TextView tv_dgkk_info;
	
	Dialog kampanyaDialog = null;
	
	/**
	 * LOG_PAGE_NAME tags LogWriter entries, CURRENT_PAGE_NAME is passed as PAGE_NAME to the next
	 * activity, and REQUEST_PAGE_NAME is taken from the incoming intent and only logged.
	 */
	String LOG_PAGE_NAME = "GBOdeme";
	String CURRENT_PAGE_NAME = "GRUP_ODEME_ONAY";
	String REQUEST_PAGE_NAME = "";
	
	/**
	 * Expiry picker state. onCreate overwrites the year and month with the current ones, and mDay
	 * stays 1 until the picker sets it. mMonth is zero-based like Calendar.MONTH, so display code
	 * adds one.
	 */
	private int mYear = 2014;
	private int mMonth = 3;
	private int mDay = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.grup_odeme);

		// Locks the screen to portrait and keeps the soft keyboard hidden when the screen opens.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ed_boo_name=(EditText)findViewById(R.id.ed_boo_name);
		ed_boo_surname=(EditText)findViewById(R.id.ed_boo_surname);
		ed_boo_cep_tel=(EditText)findViewById(R.id.ed_boo_cep_tel);
		ed_boo_eposta=(EditText)findViewById(R.id.ed_boo_eposta);	
		ed_boo_kart_sahibi_adi=(EditText)findViewById(R.id.ed_boo_kart_sahibi_adi);	
		ed_boo_cvc2=(EditText)findViewById(R.id.ed_boo_cvc2);
		
		tv_boo_total_amount=(TextView)findViewById(R.id.tv_boo_total_amount);
		tv_boo_total_currency=(TextView)findViewById(R.id.tv_boo_total_currency);
		
		err_isim = getResources().getString(R.string.edt_control_isim);
		err_soyisim = getResources().getString(R.string.edt_control_soyisim);
		err_cep_no = getResources().getString(R.string.edt_control_cep_no);
		err_cep_no2 = getResources().getString(R.string.edt_control_cep_no2);
		err_e_mail_gecerli = getResources().getString(R.string.edt_control_e_mail_gecerli);	
		err_e_mail = getResources().getString(R.string.edt_control_e_mail);
		err_kart_sahibi = getResources().getString(R.string.edt_control_kart_sahibi);
		err_kart_numarasi_gecerli = getResources().getString(R.string.edt_control_kart_numarasi_gecerli);	
		err_kart_numarasi = getResources().getString(R.string.edt_control_kart_numarasi);	
		err_cvc = getResources().getString(R.string.edt_control_cvc);

		sms_icerik1 = getResources().getString(R.string.sms_icerik1);	
		sms_icerik2 = getResources().getString(R.string.sms_icerik2);	

		btn_odeme_onay=(Button) findViewById(R.id.btn_boo_odeme_onay);
		btn_geri = (Button) findViewById(R.id.btn_boo_geri);
		
		try
		{
			// getExtras() returns null when the intent carries no extras; the resulting exception
			// is caught and treated the same as a missing PAGE_NAME.
			Intent intent = getIntent();
			if (intent.getExtras().getString("PAGE_NAME") != null)
			{
				REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			}
			else
			{
				REQUEST_PAGE_NAME = "";
			}
		}
		catch (Exception e)
		{
			REQUEST_PAGE_NAME = "";
		}
		
		ed_boo_kart_no=(EditText)findViewById(R.id.ed_boo_kart_no);
		// Formats the card number as four-digit groups separated by dashes while the user types,
		// so a complete entry is 19 characters (16 digits plus 3 dashes), which is the exact
		// length GetFieldControlResult demands.
		ed_boo_kart_no.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				boolean flag = true;
				// Any block longer than four characters, for example after pasting "12345678",
				// clears the flag, and the text is replaced with kartNoString.
				String eachBlock[] = ed_boo_kart_no.getText().toString().split("-");
				for (int i = 0; i < eachBlock.length; i++)
				{
					if (eachBlock[i].length() > 4)
					{
						flag = false;
					}
				}
				if (flag)
				{
					// The key listener is attached again on every accepted change. It only records
					// delete key presses and returns false, so the key event still reaches the
					// EditText.
					ed_boo_kart_no.setOnKeyListener(new View.OnKeyListener()
					{
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event)
						{
							if (keyCode == KeyEvent.KEYCODE_DEL)
							{
								keyDel = 1;
							}
							return false;
						}
					});

					// A dash is considered only when typing forward: no delete key was seen, and
					// the change inserted at least as many characters as it removed.
					if (keyDel == 0 && count >= before)
					{
						// Lengths 4, 9 and 14 satisfy (length + 1) % 5 == 0, so "1234" becomes
						// "1234-". At length 19, "1234-5678-9012-3456" already has four blocks, so
						// the split check stops a trailing fourth dash.
						if (((ed_boo_kart_no.getText().length() + 1) % 5) == 0)
						{
							if (ed_boo_kart_no.getText().toString().split("-").length <= 3)
							{
								// setText calls onTextChanged again with the new text. Its length,
								// for example 5, fails the modulo test, so the nested call only
								// records kartNoString. setSelection puts the cursor back at the
								// end, because setText moves it.
								ed_boo_kart_no.setText(ed_boo_kart_no.getText() + "-");
								ed_boo_kart_no.setSelection(ed_boo_kart_no.getText().length());
							}
						}
						kartNoString = ed_boo_kart_no.getText().toString();
					}
					else
					{
						// Reached after a delete key press or any change that removes more than it
						// adds. The text is accepted as it is, and keyDel is cleared so the next
						// forward change can add dashes again.
						kartNoString = ed_boo_kart_no.getText().toString();
						keyDel = 0;
					}
				}
				else
				{
					// Restoring the earlier text fires the watcher once more; that text passes the
					// block check, so the revert does not repeat.
					ed_boo_kart_no.setText(kartNoString);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		
		ed_boo_sk_tarihi=(EditText)findViewById(R.id.ed_boo_sk_tarihi);
		// A touch on the expiry field opens the managed dialog DATE_DIALOG_ID. The activity builds
		// it through onCreateDialog the first time and reuses it afterwards. Returning false lets
		// the EditText handle the touch as well.
		ed_boo_sk_tarihi.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});
		
		// The expiry field starts at the current month and year in MM/YY form; for example, month
		// index 8 and year 2031 show as "09/31".
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);				
		
		// Show current date
		ed_boo_sk_tarihi.setText(new StringBuilder()
		.append((mMonth + 1 < 10) ? "0" + String.valueOf(mMonth + 1) : String.valueOf(mMonth + 1)).append("/").append(String.valueOf(mYear).substring(2)));
		
		// This button only validates the form and opens the campaign dialog. The payment itself is
		// started later from the rules dialog through StartPaymentProcess, which validates again.
		btn_odeme_onay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				FResult fResult = GetFieldControlResult();
				if (fResult.result != 1)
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

		// Goes explicitly to GrupOzet, passing this page's name, and finishes this activity, the
		// same as onBackPressed.
		btn_geri.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Geri Butonu - GrupOzet)</Activity>");
				Intent intent = new Intent(grupOdeme, GrupOzet.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		});
		
		try
		{
			// The total is shown only when a program-parameter row exists; a database exception is
			// ignored, and the text views keep whatever the layout gives them.
			if (dbHandler.getProgramParamCount() > 0)
			{
				DBProgramParam pp = dbHandler.getLastProgramParam();
				String totalAmount = pp.get_total_amount();
				String totalCurrrency = pp.get_total_amount_currency();

				tv_boo_total_amount.setText(totalAmount);
				tv_boo_total_currency.setText(totalCurrrency);
			}
		}
		catch (Exception e){}		
		
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Başlatılıyor.</Activity>" + "<RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");
	}
	
	private void StartPaymentProcess()
	{
		// The form is checked again because this method is entered from the rules dialog, after
		// the button's own check, and the fields may have been edited in between.
		FResult fResult = GetFieldControlResult();
		if (fResult.result != 1)
		{
			String title = getResources().getString(R.string.str_ad_boo_field_null_title);
			String message = fResult.description;
			ShowCustomDialog(title, message);
		}
		else
		{
			// OdemeOnay Metoduna Çağrı
			
			DBProgramParam pp = dbHandler.getLastProgramParam();
			
			// Masked card number for the backend and the log: it keeps the first six and last four
			// of the 16 digits, so "1234-5678-9012-3456" becomes "123456XXXXXX3456". With fewer
			// than 16 digits substring throws, and ccNo stays empty.
			String ccNo = "";
			
			try
			{
				String digits = fResult.kart_no.replace("-", "");
				String fPart = digits.substring(0, 6);
				String lPart = digits.substring(12, 16);
				
				ccNo = fPart + "XXXXXX" + lPart;
			}
			catch (Exception e)
			{
				Log.e("err", e.toString());
			}
			
			// Transaction number: a literal prefix, then the current time as ddMMyyyyhhmmssSSS (hh
			// is the 12-hour clock), then a random number from 0 to 9998 without padding, so its
			// length can vary by up to three characters.
			DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
			Date date = new Date();
			
			Random rnd = new Random();			
			String randomNumber = Integer.toString(rnd.nextInt(9999));
			
			String q = dateFormat.format(date);
			String tranNumber = "ISAND" + q + randomNumber;
			
			// Opens a ticket transaction on the backend; the result comes back to onTaskComplete.
			// Only the masked card number is sent. Bank, transaction type and payment type are
			// fixed at 1, installment, commission and discount are zero, and the invoice fields
			// are empty.
			String methodName = ServiceCode.INS_TICKET_TRANSACTION;
			AsyncServiceCall call = new AsyncServiceCall(context, grupOdeme);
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
			serviceParameterList.add(new ServiceParameter("tranType", 1));
			serviceParameterList.add(new ServiceParameter("paymentType", 1));
			serviceParameterList.add(new ServiceParameter("discountCode", ""));
			serviceParameterList.add(new ServiceParameter("discountAmount", 0));
			
			ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
			// execute returns at once; the request log below is written without waiting for the
			// service result.
			call.execute(spt);
			
			// Servis Call Log
			StringBuilder sb = new StringBuilder();
			sb.append("<ServiceRequest>");
			sb.append("<Description>Odeme Onay Butonu çalıştırıldıktan sonra InsTicketTransaction metodu çalıştırılır.</Description>");
			sb.append("<MethodName>" + ServiceCode.INS_TICKET_TRANSACTION + "</MethodName>");
			sb.append("<CallType>1</CallType>");
			sb.append("<ParamInfo><ParamName>amount</ParamName><ParamValue>" + pp.get_total_amount() + "</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>name</ParamName><ParamValue>" + fResult.name + "</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>lastName</ParamName><ParamValue>" + fResult.surname + "</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>gsm</ParamName><ParamValue>" + fResult.cep_tel + "</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>email</ParamName><ParamValue>" + fResult.eposta + "</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>ccNo</ParamName><ParamValue>" + ccNo + "</ParamValue>" + "</ParamInfo>");
			sb.append("<ParamInfo><ParamName>ccName</ParamName><ParamValue>" + fResult.kart_sahibi_adi + "</ParamValue></ParamInfo>");
			sb.append("<ParamInfo><ParamName>tranNumber</ParamName><ParamValue>" + tranNumber + "</ParamValue>" + "</ParamInfo>");
			sb.append("</ServiceRequest>");
			
			LogWriter.SetLog(context, LOG_PAGE_NAME, "1", sb.toString());
		}
	}
	
	public void showGenelKuralKabulDialog()
	{
		// Dialog
		genelKuralKabulDialog = new Dialog(context, R.style.custom_blue_dialog);
		genelKuralKabulDialog.setContentView(R.layout.dialog_genel_kural_kabul);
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
				// Payment starts only when the acceptance box is ticked. In every case the dialog
				// closes, so an unticked box just returns the user to the form without starting a
				// transaction.
				if (cb_dgkk.isChecked())
				{
					StartPaymentProcess();
					genelKuralKabulDialog.dismiss();
				}
				if (genelKuralKabulDialog.isShowing())
				{
					genelKuralKabulDialog.dismiss();
				}
			}
		});
		
		// Tapping the info text opens the rules page with ACTION_VIEW; if no app can handle it,
		// the exception is printed and the dialog stays open.
		tv_dgkk_info.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("http://www.themepark.example/tema-park/tema-park-kurallari"));
					startActivity(myWebLink);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		genelKuralKabulDialog.show();
	}
	
	public void showKampanyaDialog()
	{
		// Campaign consent dialog, not cancellable; its two boxes record e-mail and SMS consent in
		// the log.
		kampanyaDialog = new Dialog(context, R.style.custom_blue_dialog);
		kampanyaDialog.setContentView(R.layout.dialog_kampanya2);
		kampanyaDialog.setTitle("Kampanya Bilgi");
		kampanyaDialog.setCancelable(false);
		
		btn_k_ok = (Button) kampanyaDialog.findViewById(R.id.button_dk_ok);
		cb_dgkk2  = (CheckBox) kampanyaDialog.findViewById(R.id.checkBox1);
		cb_dgkk3 = (CheckBox) kampanyaDialog.findViewById(R.id.checkBox2);

		btn_k_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The two conditions together cover every combination of the boxes, so the rules
				// dialog always follows OK. Only the log entries differ: one entry for each ticked
				// box, or a single refusal entry.
				if (cb_dgkk2.isChecked() || cb_dgkk3.isChecked())
				{
					if (cb_dgkk2.isChecked())
					{
						LogWriter.SetLog(context, "BiletOO", "1", "<Kampanya>E-mail kabul edildi</Kampanya>");
					}
					if (cb_dgkk3.isChecked())
					{
						LogWriter.SetLog(context, "BiletOO", "1", "<Kampanya>SMS kabul edildi</Kampanya>");
					}
					showGenelKuralKabulDialog();
					kampanyaDialog.dismiss();
				}
				if (!cb_dgkk2.isChecked() && !cb_dgkk3.isChecked())
				{
					LogWriter.SetLog(context, "BiletOO", "1", "<Kampanya>Kampanya bilgilendirme kabul edilmedi</Kampanya>");
					showGenelKuralKabulDialog();
					kampanyaDialog.dismiss();
				}
			}
		});
		kampanyaDialog.show();
	}

	//#region "Tarih Ayarları"
	
	static final int DATE_DIALOG_ID = 8;
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		// Called by showDialog. DATE_DIALOG_ID builds the month-and-year expiry picker; any other
		// id yields null, so no dialog is shown.
		switch (id)
		{
			case DATE_DIALOG_ID:
				dialog = customDatePicker();
				break;					
			default:
				dialog = null;
				break;
		}

		return dialog;
	}
	
	/**
	 * Stores the picked values in the activity fields and rewrites the expiry field through
	 * updateCardDate.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateCardDate();
		}
	};
	
	protected void updateCardDate()
	{
		String month;
		// Converts the zero-based month and zero-pads it, then keeps the last two digits of the
		// year, so month index 0 with year 2031 gives "01/31". substring(2) assumes a year of at
		// least three digits.
		int localMonth = mMonth+1;
		
		if(localMonth<10)
			month ="0"+localMonth;
		else
			month = Integer.toString(localMonth);				
		
		String year = Integer.toString(mYear).substring(2);
		ed_boo_sk_tarihi.setText(new StringBuilder().append(month).append("/").append(year));
	}
	
	// Date picker with the day field hidden (only month and year are chosen)
	private DatePickerDialog customDatePicker()
	{
		// The picker opens at the stored year, month and day, and reports its selection to
		// mDateSetListener.
		DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

		try
		{
			// Uses reflection to find the DatePicker held inside the dialog and hide its day
			// column. Two field names are checked, mDayPicker and mDaySpinner. If any reflective
			// step throws, the exception is swallowed and the dialog is returned with the day
			// still visible.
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
						if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName()))
						{
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
		return dpd;
	}
	
	//#endregion "Tarih Ayarları"
			
	//#region Form Control

	public FResult GetFieldControlResult()
	{
		// Checks name, surname, phone, e-mail, card holder, card number and CVC in that order and
		// stops at the first field that fails. That field gets setError, and its message becomes
		// the description with result 0. Result is 1 only when every check passes. Each passing
		// field has its error cleared and its value copied into FResult. The expiry field is not
		// checked here.
		FResult fResult = new FResult();
		
		fResult.result = 0;
		fResult.description = "";
		
		if (!ed_boo_name.getText().toString().equals(""))
		{
			ed_boo_name.setError(null);
			
			fResult.result = 1;
			fResult.description = "";
			fResult.name = ed_boo_name.getText().toString();
			
			if (!ed_boo_surname.getText().toString().equals(""))
			{
				ed_boo_surname.setError(null);
				
				fResult.result = 1;
				fResult.description = "";
				fResult.surname = ed_boo_surname.getText().toString();
				
				if (!ed_boo_cep_tel.getText().toString().equals(""))
				{
					String cepTel = ed_boo_cep_tel.getText().toString();
					// The phone number must be exactly 10 characters; its characters themselves
					// are not checked.
					if (cepTel.length() == 10)
					{
						ed_boo_cep_tel.setError(null);
						
						fResult.result = 1;
						fResult.description = "";
						fResult.cep_tel = ed_boo_cep_tel.getText().toString();
						
						if (!ed_boo_eposta.getText().toString().equals(""))
						{
							String eposta = ed_boo_eposta.getText().toString();
							CharSequence epostaCS = eposta;
							
							boolean isValid = isValidEmail(epostaCS);
							if(isValid)
							{
								ed_boo_eposta.setError(null);

								fResult.result = 1;
								fResult.description = "";
								fResult.eposta = ed_boo_eposta.getText().toString();
								
								if (!ed_boo_kart_sahibi_adi.getText().toString().equals(""))
								{
									ed_boo_kart_sahibi_adi.setError(null);

									fResult.result = 1;
									fResult.description = "";
									fResult.kart_sahibi_adi = ed_boo_kart_sahibi_adi.getText().toString();
									
									if (!ed_boo_kart_no.getText().toString().equals(""))
									{
										String kartNo = ed_boo_kart_no.getText().toString();
										// 19 characters matches the dash format produced by the
										// card-number watcher; only the length is checked, not the
										// digits.
										if (kartNo.length() == 19)
										{
											ed_boo_kart_no.setError(null);
											
											fResult.result = 1;
											fResult.description = "";
											fResult.kart_no = ed_boo_kart_no.getText().toString();
											
											if (!ed_boo_cvc2.getText().toString().equals(""))
											{
												ed_boo_cvc2.setError(null);

												fResult.result = 1;
												fResult.description = "";
												fResult.cvc2 = ed_boo_cvc2.getText().toString();
											}
											else
											{
												ed_boo_cvc2.setError(err_cvc);
												
												fResult.result = 0;
												fResult.description = err_cvc;
											}
										}
										else
										{
											ed_boo_kart_no.setError(err_kart_numarasi_gecerli);
											
											fResult.result = 0;
											fResult.description = err_kart_numarasi_gecerli;
										}
									}
									else
									{
										ed_boo_kart_no.setError(err_kart_numarasi);
										
										fResult.result = 0;
										fResult.description = err_kart_numarasi;
									}
								}
								else
								{
									ed_boo_kart_sahibi_adi.setError(err_kart_sahibi);
									
									fResult.result = 0;
									fResult.description = err_kart_sahibi;
								}
							}
							else
							{
								ed_boo_eposta.setError(err_e_mail_gecerli);
								
								fResult.result = 0;
								fResult.description = err_e_mail_gecerli;
							}
						}
						else
						{
							ed_boo_eposta.setError(err_e_mail);
							
							fResult.result = 0;
							fResult.description = err_e_mail;
						}						
					}
					else
					{
						ed_boo_cep_tel.setError(err_cep_no);
						
						fResult.result = 0;
						fResult.description = err_cep_no;						
					}					
				}
				else
				{
					ed_boo_cep_tel.setError(err_cep_no2);
					
					fResult.result = 0;
					fResult.description = err_cep_no2;
				}
			}
			else
			{
				ed_boo_surname.setError(err_soyisim);
				
				fResult.result = 0;
				fResult.description = err_soyisim;
			}
		}
		else
		{
			ed_boo_name.setError(err_isim);
			
			fResult.result = 0;
			fResult.description = err_isim;
		}
		
		return fResult;
	}
	
	/**
	 * Returns false for null; otherwise the whole text must match Android's
	 * Patterns.EMAIL_ADDRESS, so partial matches are rejected.
	 */
	public static final boolean isValidEmail(CharSequence target)
	{
		if (target == null)
		{
			return false;
		}
		else
		{
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}
	
	/**
	 * Validation result: result is 1 on success and 0 on failure, and description holds the
	 * failing field's message or is empty. The value fields are filled only for the fields that
	 * passed before the first failure.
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

	//#endregion
	
	//#region "Dialog"
	
	public void showPaymentDialog()
	{
		// Cancelable spinner dialog. Cancelling it only closes the dialog; the payment task keeps
		// running, which is why onPostExecute checks isShowing before dismissing.
		String message = "İşlem gerçekleştiriliyor...";
		pd = ProgressDialog.show(this, "", message, true, true);		
		pd.setProgressStyle(0);
		pd.setCancelable(true);
	}
	
	//#endregion 
	
	//#region "Asenkron Task"
	
	private class PaymentTask extends AsyncTask<SanalPosRequest, Void, SanalPosResponse>
	{
		/**
		 * Runs on the UI thread before the background work, so the progress dialog is visible for
		 * the whole network call.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showPaymentDialog();
		}
		
		@Override
		protected SanalPosResponse doInBackground(SanalPosRequest... params)
		{
			// Only the first request is used; the network work happens in PaymentBackgroundProcess
			// on the worker thread.
			SanalPosRequest asyncRequest = params[0];
			return PaymentBackgroundProcess(asyncRequest);
		}
		
		@Override
		protected void onPostExecute(SanalPosResponse asyncResponse)
		{
			super.onPostExecute(asyncResponse);
			
			// The user may already have cancelled the dialog, so it is dismissed only if it is
			// still showing.
			if (pd.isShowing())
			{
				pd.dismiss();
			}
			
			SanalPosResponse spResponse = asyncResponse;
			
			// Servis Call Log
			try 
			{
				// Maps the POS result to 1 or 0 as the LogWriter status. Any exception while
				// building the log entry is swallowed so that the ticket step below still runs.
				int result;
				if (spResponse.is_resultState())
				{
					result = 1;	
				}
				else
				{
					result = 0;
				}				
				
				StringBuilder sb = new StringBuilder();
				sb.append("<ServiceResult>");
				sb.append("<MethodName>Payment</MethodName>");
				sb.append("<ResultInfo>");
				sb.append("<OrderId>" + spResponse.get_orderId() + "</OrderId>");
				sb.append("<GroupId>" + spResponse.get_groupId() + "</GroupId>");
				sb.append("<Response>" + spResponse.get_response() + "</Response>");
				sb.append("<AuthCode>" + spResponse.get_authCode() + "</AuthCode>");
				sb.append("<HostRefNum>" + spResponse.get_hostRefNum() + "</HostRefNum>");
				sb.append("<ProcReturnCode>" + spResponse.get_ProcReturnCode() + "</ProcReturnCode>");
				sb.append("<TransId>" + spResponse.get_transId() + "</TransId>");
				sb.append("<ErrMsg>" + spResponse.get_errMsg() + "</ErrMsg>");
				sb.append("<SettleId>" + spResponse.get_settleId() + "</SettleId>");
				sb.append("<TrxDate>" + spResponse.get_trxDate() + "</TrxDate>");
				sb.append("<ErrorCode>" + spResponse.get_errorCode() + "</ErrorCode>");
				sb.append("<HostDate>" + spResponse.get_hostDate() + "</HostDate>");
				sb.append("<NumCode>" + spResponse.get_numCode() + "</NumCode>");			
				sb.append("</ResultInfo>");
				sb.append("</ServiceResult>");
				
				LogWriter.SetLog(context, LOG_PAGE_NAME, String.valueOf(result), sb.toString());
			}
			catch (Exception ex) 
			{
			}
						
			// Tickets are created only when the POS reports success and a transaction from
			// INS_TICKET_TRANSACTION is held. Otherwise a "payment not finished" dialog is shown
			// and the flow stops.
			if (spResponse.is_resultState() && srTicketTran != null)
			{
				// Guest list sent to INS_TICKET: each guest is eight colon-separated fields (name,
				// surname, date, ticket type, reservation id, ticket type id, min age, max age),
				// and each guest ends with a semicolon.
				String visitors = "";
				try
				{
					if (dbHandler.GetBiletMisafirCount() > 0)
					{
						List<DBBiletMisafir> dbBiletMisafirList = dbHandler.GetBiletMisafirList();
						for (DBBiletMisafir dbBiletMisafir : dbBiletMisafirList)
						{
							String name = dbBiletMisafir.get_name();
							String surname = dbBiletMisafir.get_surname();							
							String date = dbBiletMisafir.get_date();
							// The stored date is converted to the server's format before
							// separators are replaced.
							date = dateHandler.ConvertToServerDate(date);
							String ticketType = dbBiletMisafir.get_ticketType();
							String reservationId = dbBiletMisafir.get_reservationId();
							String ticketTypeId = dbBiletMisafir.get_ticketTypeId();
							String minAge = dbBiletMisafir.get_minAge();
							String maxAge = dbBiletMisafir.get_maxAge();
							
							// ":" --> "#"
							// ";" --> "#"
							
							name = name.replaceAll(":", "#");
							// Colons and semicolons inside name, surname and date become "#" so
							// they cannot be read as field or guest separators.
							name = name.replaceAll(";", "#");
							surname = surname.replaceAll(":", "#");
							surname = surname.replaceAll(";", "#");
							date = date.replaceAll(":", "#");
							date = date.replaceAll(";", "#");
							
							// Surnames longer than one character then lose the placeholder
							// entirely, so "A;B" becomes "A#B" and then "AB", while a
							// one-character ";" stays as "#".
							if (surname.length() > 1)
							{
								surname = surname.replaceAll("#", "");
							}
							
							visitors += name + ":" + surname + ":" + date + ":" + ticketType + ":" +
										reservationId + ":" + ticketTypeId + ":" + minAge + ":" + maxAge + ";";						
						}
					}
					else
					{
						// With no stored guests, or after any exception while reading them, a
						// single guest with eight empty fields is sent instead.
						visitors = ":::::::;";
					}	
				}
				catch (Exception e)
				{
					visitors = ":::::::;";
				}					
				
				// Bilet Oluştur
				DBProgramParam pp = dbHandler.getLastProgramParam();

				// Creates the tickets on the backend, linked to the held transaction id.
				// tranNumber here is the POS order id, not the number built in
				// StartPaymentProcess, and the POS auth code, response, return code, transaction
				// id and error message are passed along.
				String methodName = ServiceCode.INS_TICKET;
				AsyncServiceCall call = new AsyncServiceCall(context, grupOdeme);
				List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
				serviceParameterList.add(new ServiceParameter("visitors", visitors));
				serviceParameterList.add(new ServiceParameter("unitId", 0));
				serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
				serviceParameterList.add(new ServiceParameter("statusCode", ""));
				serviceParameterList.add(new ServiceParameter("transactionId", srTicketTran.get_transactionId()));	
				
				serviceParameterList.add(new ServiceParameter("tranNumber", spResponse.get_orderId()));
				serviceParameterList.add(new ServiceParameter("AuthCode", spResponse.get_authCode()));
				serviceParameterList.add(new ServiceParameter("Response", spResponse.get_response()));
				serviceParameterList.add(new ServiceParameter("ProcReturnCode", spResponse.get_ProcReturnCode()));
				serviceParameterList.add(new ServiceParameter("TransId", spResponse.get_transId()));
				serviceParameterList.add(new ServiceParameter("ErrMsg", spResponse.get_errMsg()));				
				
				ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
				call.execute(spt);
				
				// Servis Call Log
				StringBuilder sb = new StringBuilder();
				sb.append("<ServiceRequest>");
				sb.append("<Description>Sanal Pos ödeme işlemi sonrası InsTicket metodu çalıştırılır.</Description>");
				sb.append("<MethodName>" + ServiceCode.INS_TICKET + "</MethodName>");
				sb.append("<CallType>1</CallType>");
				sb.append("<ParamInfo><ParamName>visitors</ParamName><ParamValue>" + visitors + "</ParamValue>" + "</ParamInfo>");
				sb.append("<ParamInfo><ParamName>unitId</ParamName><ParamValue>0</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>userId</ParamName><ParamValue>" + pp.get_user_uid() + "</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>statusCode</ParamName><ParamValue></ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>transactionId</ParamName><ParamValue>" + srTicketTran.get_transactionId() + "</ParamValue></ParamInfo>");	
				sb.append("<ParamInfo><ParamName>tranNumber</ParamName><ParamValue>" + spResponse.get_orderId() + "</ParamValue></ParamInfo>");	
				sb.append("<ParamInfo><ParamName>AuthCode</ParamName><ParamValue>" + spResponse.get_authCode() + "</ParamValue></ParamInfo>");				
				sb.append("<ParamInfo><ParamName>Response</ParamName><ParamValue>" + spResponse.get_response() + "</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>ProcReturnCode</ParamName><ParamValue>" + spResponse.get_ProcReturnCode() + "</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>TransId</ParamName><ParamValue>" + spResponse.get_transId() + "</ParamValue></ParamInfo>");
				sb.append("<ParamInfo><ParamName>ErrMsg</ParamName><ParamValue>" + spResponse.get_errMsg() + "</ParamValue></ParamInfo>");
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
	
	public SanalPosResponse PaymentBackgroundProcess(SanalPosRequest spRequest)
	{
		// The response starts out as failed, so any exception before parsing returns a result that
		// PaymentTask treats as unsuccessful.
		SanalPosResponse spResponse = new SanalPosResponse();
		spResponse.set_resultState(false);
		
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			// The POS endpoint comes from the system property "pos.url", with a built-in default
			// when the property is unset.
			HttpPost httpPost = new HttpPost(System.getProperty("pos.url", "https://spos.isbank.com.tr/servlet/cc5ApiServer"));

			String orderId = "";
			
			// Order id: a literal prefix, the server-format date without its first two characters,
			// the session number, "00" and the session code. Any exception here leaves it empty,
			// and the request is still sent.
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
			catch (Exception ex)
			{				
			}			
			
			// The body is "DATA=" followed by a CC5Request XML document with the KeyFactory
			// credentials, an "Auth" transaction type, and the amount, currency, card number,
			// expiry and CVV from the request.
			String stmt = "DATA=";

			stmt = stmt + "<?xml version='1.0' encoding='ISO-8859-9'?>";
			stmt = stmt + "<CC5Request>";
			stmt = stmt + "<Name>" + KeyFactory.SANAL_POS_TEST_NAME + "</Name>";
			stmt = stmt + "<Password>" + KeyFactory.SANAL_POS_TEST_PASSWORD + "</Password>";
			stmt = stmt + "<ClientId>" + KeyFactory.SANAL_POS_TEST_CLIENT_ID + "</ClientId>";
			stmt = stmt + "<OrderId>" + orderId + "</OrderId>";
			String transactionType = "Auth";
			stmt = stmt + "<Type>" + transactionType + "</Type>";
			stmt = stmt + "<Total>" + spRequest.get_total() + "</Total>";
			stmt = stmt + "<Currency>" + spRequest.get_currency() + "</Currency>";
			stmt = stmt + "<Number>" + spRequest.get_number() + "</Number>";
			stmt = stmt + "<Expires>" + spRequest.get_expires() + "</Expires>";
			stmt = stmt + "<Cvv2Val>" + spRequest.get_cvv2Val() + "</Cvv2Val>";
			stmt = stmt + "</CC5Request>";
			
			// The entity is encoded in ISO-8859-9, matching the encoding named in the XML
			// declaration.
			StringEntity se = new StringEntity(stmt, "ISO-8859-9");			
			se.setContentType("text/xml");
			httpPost.setEntity(se);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity resEntity = httpResponse.getEntity();

			String serviceResultString = EntityUtils.toString(resEntity);
			// The parsed response replaces the failed default; if the request or reading the
			// response throws, the default is returned.
			spResponse = SanalPosResponse.Parse(serviceResultString);
		}
		catch (Exception e)
		{
			Log.e("err", e.toString());
		}
		
		// Runs after both the success path and the caught-exception path, because the catch takes
		// every Exception.
		httpClient.getConnectionManager().shutdown();
		return spResponse;
	}
	
	//#endregion
	
	@Override
	public void onTaskComplete(ReturnPackage returnPackage)
	{
		// Logs every service result first; exceptions while logging are swallowed so they cannot
		// stop the dispatch below.
		try 
		{
			// Servis Call Log
			StringBuilder sb = new StringBuilder();
			sb.append("<ServiceResult>");			
			sb.append("<MethodName>" + returnPackage.get_methodName() + "</MethodName>");						
			sb.append("<CallType>" + returnPackage.get_call_type() + "</CallType>");			
			sb.append("<ResultInfo><Result>" + String.valueOf(returnPackage.get_result()) + "</Result><Description>" + returnPackage.get_description() + "</Description></ResultInfo>");
			sb.append("</ServiceResult>");
			
			LogWriter.SetLog(context, LOG_PAGE_NAME, String.valueOf(returnPackage.get_result()), sb.toString());
		}
		catch (Exception ex)
		{
		}
		
		// Only a success result moves the flow on; the method name decides which step follows.
		if (returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE)
		{
			if (returnPackage.get_methodName().equals(ServiceCode.INS_TICKET_TRANSACTION))
			{
				// state stays false, and the "transaction not started" dialog appears, when the
				// array is null or empty or the transaction id is not positive.
				boolean state = false;
				if (returnPackage.get_ticketTranArray() != null)
				{
					SRTicketTran[] ticketTranArray = returnPackage.get_ticketTranArray();
					if (ticketTranArray.length > 0)
					{
						// Kept before the id check; PaymentTask and the INS_TICKET branch read it
						// later.
						srTicketTran = ticketTranArray[0];
						
						String code = ticketTranArray[0].get_code();
						String crypted = ticketTranArray[0].get_crypted();
						String transactionId = ticketTranArray[0].get_transactionId();					
						
						if (Long.valueOf(transactionId) > 0)
						{
							// Sanal Pos'a işlem isteği atılır
							
							DBProgramParam pp = dbHandler.getLastProgramParam();
							
							String total = pp.get_total_amount();
							// The expiry is sent exactly as the field shows it (MM/YY), and the
							// card number is the field text with its dashes removed.
							String expires = ed_boo_sk_tarihi.getText().toString();
							String cvv2Val = ed_boo_cvc2.getText().toString();
							
							String number = "";
							try
							{
								String[] partArray = ed_boo_kart_no.getText().toString().split("-");
								for (String part: partArray)
								{
									number += part;
								}
							}
							catch (Exception e)
							{									
							}

							SanalPosRequest spRequest = new SanalPosRequest();							
							spRequest.set_total(total);
							spRequest.set_currency("949");
							spRequest.set_number(number);
							spRequest.set_expires(expires);
							spRequest.set_cvv2Val(cvv2Val);
							
							state = true;
							// The payment runs asynchronously; the log entry below, which contains
							// only the masked card number, is written right after the task starts.
							new PaymentTask().execute(spRequest);	
							
							// Servis Call Log
							String ccNo = "";
							try
							{
								// Masks the number the same way as StartPaymentProcess, first six
								// and last four digits; fewer than 16 digits leaves ccNo empty.
								String fPart = number.substring(0, 6);
								String lPart = number.substring(12, 16);
								
								ccNo = fPart + "XXXXXX" + lPart;
							}
							catch (Exception e)
							{
							}
							
							StringBuilder sb = new StringBuilder();
							sb.append("<ServiceRequest>");
							sb.append("<Description>InsTicketTransaction sonrası Sanal Pos Odeme metodu çalıştırılır.</Description>");
							sb.append("<MethodName>Payment</MethodName>");
							sb.append("<ParamInfo><ParamName>total</ParamName><ParamValue>" + total + "</ParamValue>" + "</ParamInfo>");
							sb.append("<ParamInfo><ParamName>number</ParamName><ParamValue>" + ccNo + "</ParamValue>" + "</ParamInfo>");
							sb.append("</ServiceRequest>");
							
							LogWriter.SetLog(context, LOG_PAGE_NAME, "1", sb.toString());
						}
					}					
				}
				
				if (!state)
				{
					String title = getResources().getString(R.string.str_ad_boo_tran_not_started_title);
					String message = getResources().getString(R.string.str_ad_boo_tran_not_started_message);
					ShowCustomDialog(title, message);
				}
			}
			else if(returnPackage.get_methodName().equals(ServiceCode.INS_TICKET))
			{
				// Ticket creation counts as done only when a status object is present and its
				// state is 1; otherwise a failure dialog is shown.
				SRDurum srDurum = returnPackage.get_durum();
				boolean isOk = false;
				if (srDurum != null)
				{
					if (srDurum.get_state() == 1)
					{
						isOk = true;
						
						// The transaction code becomes the confirmation code and is saved as the
						// pnr of the latest program-parameter row.
						String onayKodu = srTicketTran.get_code();
						
						DBProgramParam pp = dbHandler.getLastProgramParam();
						pp.set_pnr(onayKodu);
						dbHandler.updateProgramParam(pp);
						
						// SMS Gönder
						String gsm = "90" + ed_boo_cep_tel.getText().toString();
						String pnr = onayKodu;
						
						String messageText = sms_icerik1 + pnr;						
						messageText = messageText + sms_icerik2;
						
						String eMail = ed_boo_eposta.getText().toString();
						String eAdSoyad = ed_boo_name.getText().toString() + " " + ed_boo_surname.getText().toString();
						// The SMS request also carries the e-mail address and full name; the
						// option value is fixed at "0".
						String option = "0";
						
						String methodName = ServiceCode.POST_SMS;
						AsyncServiceCall call = new AsyncServiceCall(context, grupOdeme);
						List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
						serviceParameterList.add(new ServiceParameter("gsm", gsm));
						serviceParameterList.add(new ServiceParameter("messageText", messageText));
						serviceParameterList.add(new ServiceParameter("pnr", pnr));
						serviceParameterList.add(new ServiceParameter("eMail", eMail));
						serviceParameterList.add(new ServiceParameter("eAdSoyad", eAdSoyad));
						serviceParameterList.add(new ServiceParameter("option", option));
						
						ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
						call.execute(spt);
						
					}					
				}
				
				if (!isOk)
				{
					String title = getResources().getString(R.string.str_ad_boo_pf_tnf_title);
					String message = getResources().getString(R.string.str_ad_boo_pf_tnf_message);
					ShowCustomDialog(title, message);
				}
			}
			else if (returnPackage.get_methodName().equals(ServiceCode.POST_SMS))
			{
				boolean isSend = false;
				// A positive return value counts as sent. GrupSonuc opens in every case, with
				// isSend telling it the outcome, and this activity finishes.
				if (returnPackage.get_intValue() > 0)
				{
					isSend = true;									
					
					LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Mail ve SMS Gönderildi.</Activity>");
				}
				
				LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Odeme Onay Butonu - GrupSonuc)</Activity>");
				Intent intent = new Intent(grupOdeme, GrupSonuc.class);
				intent.putExtra("isSend", isSend);	
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		}
		else if (returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE ||
				 returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE ||
				 returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE ||
				 returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE ||
				 returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE)
		{			
			// These five session codes end the flow with a dialog whose OK button goes to
			// SplashScreen; any other non-success result is only logged.
			String title = getResources().getString(R.string.str_ad_session_fall_title);
			String message = getResources().getString(R.string.str_ad_session_fall_message);
			ShowCustomDialogForSessionFall(title, message);
		}
	}
	
	public void ShowCustomDialog(String title, String message)
	{
		// Information dialog with a single OK button that only closes it; the title and message
		// are set after show().
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 100);
		customDialog.show();
		
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		if (customDialog.btn_ok != null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (customDialog.isShowing())
					{
						customDialog.dismiss();
					}
				}
			});
		}
	}

	public void ShowCustomDialogForSessionFall(String title, String message)
	{
		// Same as ShowCustomDialog, but OK also logs the end of the session, opens SplashScreen
		// and finishes this activity.
		final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();
		
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);

		if (customDialog.btn_ok != null)
		{
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (customDialog.isShowing())
					{
						customDialog.dismiss();
					}
					
					LogWriter.SetLog(context, LOG_PAGE_NAME, "-1", "<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					
					Intent intent = new Intent(grupOdeme, SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onBackPressed()
	{
		// Overrides the default back behaviour and explicitly opens GrupOzet with this page's name
		// before finishing, matching the on-screen back button.
		LogWriter.SetLog(context, LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Back Pressed - GrupOzet)</Activity>");
		Intent intent = new Intent(grupOdeme, GrupOzet.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}
}
