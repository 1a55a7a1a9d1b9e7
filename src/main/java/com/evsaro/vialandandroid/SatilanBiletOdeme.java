/*
 * Collects the buyer's contact and card details for the price difference of a renewed ticket, then
 * runs a chain of asynchronous steps to pay it. After two consent dialogs and field validation, it
 * registers a renewal transaction with the service layer. The transaction returned to
 * onTaskComplete is kept in srReNewTicketTran and starts a card authorisation that PaymentTask
 * posts over HTTP. A successful authorisation records the renewed ticket, a successful record
 * sends an SMS, and that reply opens the result screen. Requests and replies are written through
 * LogWriter, and amounts and reservation ids come from the last DBProgramParam row.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import service.connection.SRReNewTicketTran;
import service.connection.SanalPosRequest;
import service.connection.SanalPosResponse;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBBiletMisafir;
import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

/**
 * Implements AsyncServiceCallListener so that each AsyncServiceCall started here reports back to
 * onTaskComplete, which routes on the returned method name.
 */
public class SatilanBiletOdeme extends Activity implements AsyncServiceCallListener{
	
	/**
	 * Self-reference passed to AsyncServiceCall and Intents from inside anonymous listeners, where
	 * this would mean the listener object.
	 */
	SatilanBiletOdeme satilanBiletOdeme = this;
	Context context = this;
	/**
	 * Built at construction with this activity as context. onCreate, StartPaymentProcess,
	 * onTaskComplete and PaymentTask.onPostExecute all read the last program parameter row through
	 * it.
	 */
	DBHandler dbHandler = new DBHandler(context);
	DateHandler dateHandler = new DateHandler(context);
	
	EditText ed_sbo_name, ed_sbo_surname, ed_sbo_cep_tel, 
			ed_sbo_eposta, ed_sbo_kart_sahibi_adi,
			ed_sbo_kart_no,
			ed_sbo_sk_tarihi,
			ed_sbo_cvc2;
	TextView tv_sbo_total_amount,
			 tv_sbo_total_currency;
	ProgressDialog pd = null;
	
	String err_isim, err_soyisim, err_cep_no, err_cep_no2, err_e_mail_gecerli, 
	err_e_mail, err_kart_sahibi, err_kart_numarasi_gecerli,	err_kart_numarasi, err_cvc;
	String sms_icerik4;
	
	/**
	 * Set to 1 by the key listener when a delete key arrives, so that the next text change skips
	 * dash insertion. That change resets it to 0.
	 */
	int keyDel;
	/**
	 * Last card text that passed the four-characters-per-block check. It is restored when an edit
	 * makes any block longer than four.
	 */
	String kartNoString;
	
	/**
	 * Id handled by onCreateDialog for the expiry picker. The touch listener passes the same value
	 * as the literal 8.
	 */
	static final int DATE_DIALOG_ID = 8;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satilan_bilet_odeme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		ed_sbo_name = (EditText) findViewById(R.id.ed_sbo_name);
		ed_sbo_surname = (EditText) findViewById(R.id.ed_sbo_surname);
		ed_sbo_cep_tel = (EditText) findViewById(R.id.ed_sbo_cep_tel);
		ed_sbo_eposta = (EditText) findViewById(R.id.ed_sbo_eposta);
		ed_sbo_kart_sahibi_adi = (EditText) findViewById(R.id.ed_sbo_kart_sahibi_adi);
		ed_sbo_cvc2 = (EditText) findViewById(R.id.ed_sbo_cvc2);
		
		tv_sbo_total_amount = (TextView) findViewById(R.id.tv_sbo_total_amount);
		tv_sbo_total_currency = (TextView) findViewById(R.id.tv_sbo_total_currency);
		btn_odeme_onay = (Button) findViewById(R.id.btn_sbo_odeme_onay);
		btn_geri = (Button) findViewById(R.id.btn_sbo_geri);
		
		// Error texts are read once here. GetFieldControlResult uses each one both as the field
		// error and as the dialog message.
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
		// Message body sent later with the POST_SMS call, after the renewed ticket has been
		// recorded.
		sms_icerik4 = getResources().getString(R.string.sms_icerik4);
		 
	    	ed_sbo_kart_no = (EditText)findViewById(R.id.ed_sbo_kart_no);
		    // Formats the card number as four-digit blocks separated by dashes while the user
		    // types, and keeps kartNoString as the last accepted text.
		    ed_sbo_kart_no.addTextChangedListener(new TextWatcher() {
		        public void afterTextChanged(Editable s) {}
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		        public void onTextChanged(CharSequence s, int start, int before, int count) {
		            // The text is split on dashes. A block over four characters, for example after
		            // pasting "12345", marks the edit invalid, and the field is put back to
		            // kartNoString.
		            String[] eachBlock = ed_sbo_kart_no.getText().toString().split("-");
		            boolean flag = true;
		            for (int i = 0; i < eachBlock.length; i++) {
		                if (eachBlock[i].length() > 4) {
		                    flag= false;
		                }
		            }
		            if(flag){

		                // A new key listener is registered on every text change. It only flags the
		                // delete key, so the logic below can tell deleting from typing.
		                ed_sbo_kart_no.setOnKeyListener(new View.OnKeyListener() {

		                    @Override
		                    public boolean onKey(View v, int keyCode, KeyEvent event) {

		                        if (keyCode == KeyEvent.KEYCODE_DEL ){
		                            keyDel = 1;
		                        }
		                        return false;
		                    }
		                });

		                // Only growing edits that did not follow a delete can add a dash. Length
		                // plus one divisible by five means a block just reached four digits:
		                // "1234" (length 4) becomes "1234-", and "1234-5678" (length 9) becomes
		                // "1234-5678-". At "1234-5678-9012-3456" (length 19) the split gives four
		                // blocks, so no trailing dash is added and the text stays at the 19
		                // characters validation requires.
		                if(keyDel == 0 && count >= before){
		                    if(((ed_sbo_kart_no.getText().length()+1) % 5) == 0){

		                        String[] numChar = ed_sbo_kart_no.getText().toString().split("-");

		                        if(numChar.length <= 3){
		                            // setText fires this watcher again. The new length, for
		                            // example 5, gives (5+1)%5 = 1, so the nested call adds
		                            // nothing. The cursor is then moved to the end, because
		                            // setText places it at the start.
		                            ed_sbo_kart_no.setText(ed_sbo_kart_no.getText() + "-");
		                            ed_sbo_kart_no.setSelection(ed_sbo_kart_no.getText().length());}
		                    }
		                    // Captured after any dash was appended, so a later revert restores the
		                    // formatted text.
		                    kartNoString = ed_sbo_kart_no.getText().toString();
		                }else{

		                    // A deletion or shrinking edit only records the text and clears the
		                    // delete flag for the next keystroke.
		                    kartNoString = ed_sbo_kart_no.getText().toString();
		                    keyDel = 0;
		                }

		            }else {
		                ed_sbo_kart_no.setText(kartNoString);
		            }
		        }
		    });
	    	
			ed_sbo_sk_tarihi = (EditText) findViewById(R.id.ed_sbo_sk_tarihi);
			// Touching the expiry field opens the month/year picker. Returning false lets the
			// EditText still handle the touch itself.
			ed_sbo_sk_tarihi.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(8);
					return false;
				}
			});
			
			// Prefills the expiry with the current month and year in the MM/YY form that
			// updateCardDate also produces. mMonth is zero-based, so index 2 shows "03".
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			
			ed_sbo_sk_tarihi.setText(
					(mMonth+1<10?"0"+String.valueOf(mMonth+1):String.valueOf(mMonth+1))
					+"/"+String.valueOf(mYear).substring(2)
			);
			
		// The pay button starts the consent chain: the campaign dialog, then the rules dialog.
		// Only the rules dialog calls StartPaymentProcess.
		btn_odeme_onay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showKampanyaDialog();
				
			}
		});
		
		// The back button returns to SatilanBiletGuncelleme, the same target as onBackPressed.
		btn_geri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogWriter.SetLog(context, "SBOdeme", "1", "<Activity>Activity Sonlandırılıyor.(Geri Butonu - SatilanBiletGuncelleme)</Activity>");
				Intent intent = new Intent(SatilanBiletOdeme.this, SatilanBiletGuncelleme.class);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		});
		// Shows the difference amount and currency from the last program parameter row. With no
		// rows, or on any exception, the labels keep their layout text.
		try {
			if(dbHandler.getProgramParamCount() > 0){
				DBProgramParam pp = dbHandler.getLastProgramParam();
				String totalAmount = pp.get_sba_diffAmount();
				String totalCurrrency = pp.get_sba_diffCurrency();				
				tv_sbo_total_amount.setText(totalAmount);
				tv_sbo_total_currency.setText(totalCurrrency);
			}
			
		} catch (Exception e) {}
		
		// The caller's page name is used only in the start log.
		REQUEST_PAGE_NAME = getIntent().getStringExtra("PAGE_NAME");
		LogWriter.SetLog(context, "SBOdeme", "1", 
				"<Activity>Activity Başlatılıyor.</Activity>"
				+"<RequestPage>"+REQUEST_PAGE_NAME+"</RequestPage>");
		
	}
	
	/**
	 * Validates the form and registers the renewal transaction with the service; the only card
	 * data sent is the masked number. The full number, expiry and CVC are read from the fields
	 * again in onTaskComplete when the reply arrives, so anything edited in between is what gets
	 * authorised.
	 */
	private void StartPaymentProcess(){
		
		FResult fResult = GetFieldControlResult();
		// result is 1 only when every checked field passed. Otherwise description holds the
		// message of the first failing field.
		if(fResult.result == 1){
			
			DBProgramParam pp = dbHandler.getLastProgramParam();
			String ccNo ="";
			try {
				// Keeps the first six and last four digits: "1234-5678-9012-3456" becomes
				// "123456XXXXXX3456". With fewer than 16 digits, substring throws and ccNo stays
				// empty.
				String digits = fResult.kart_no.replace("-", "");
				String fPart = digits.substring(0, 6);
				String lPart = digits.substring(12, 16);
				ccNo = fPart+"XXXXXX"+lPart;
			} catch (Exception e) {}			
			
			
			// The reply arrives in onTaskComplete under this method name, and there it triggers
			// the card payment.
			String methodName = ServiceCode.INS_RENEWED_TICKET_TRANSACTION;
			AsyncServiceCall call = new AsyncServiceCall(context, satilanBiletOdeme);			
			List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
			serviceParameterList.add(new ServiceParameter("oldReservationId", pp.get_sba_reservationId()));
			// Sent empty here. The payment's order id is sent later with INS_RENEWED_TICKET as
			// tranNumber.
			serviceParameterList.add(new ServiceParameter("tranNumber", ""));
			serviceParameterList.add(new ServiceParameter("bankId", 1));
			// The stored difference amount, the same value PaymentTask later sends as the total to
			// charge.
			serviceParameterList.add(new ServiceParameter("amount", pp.get_sba_diffAmount()));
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
			serviceParameterList.add(new ServiceParameter("insUserId", pp.get_user_uid()));
			ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
			call.execute(spt);					
			
			///LOG
			String methodNameTag = "<MethodName>"+ServiceCode.INS_RENEWED_TICKET_TRANSACTION+"</MethodName>";
			
			// The XML log entry mirrors the main request parameters, and the card number appears
			// in it only masked.
			String oldReservationIdParam = 
					"<ParamInfo>"
					+"<ParamName>oldReservationId</ParamName>"
					+"<ParamValue>"+pp.get_sba_reservationId()+"</ParamValue>"
					+"</ParamInfo>";
			
			String amountParam = 
					"<ParamInfo>"
					+"<ParamName>amount</ParamName>"
					+"<ParamValue>"+pp.get_total_amount()+"</ParamValue>"
					+"</ParamInfo>";
			
			String nameParam = 
					"<ParamInfo>"
					+"<ParamName>name</ParamName>"
					+"<ParamValue>"+fResult.name+"</ParamValue>"
					+"</ParamInfo>";
			
			String lastNameParam =
					"<ParamInfo>"
					+"<ParamName>lastName</ParamName>"
					+"<ParamValue>"+fResult.surname+"</ParamValue>"
					+"</ParamInfo>";
			
			String gsmParam = 
					"<ParamInfo>"
					+"<ParamName>gsm</ParamName>"
					+"<ParamValue>"+fResult.cep_tel+"</ParamValue>"
					+"</ParamInfo>";
			
			String emailParam =
					"<ParamInfo>"
					+"<ParamName>email</ParamName>"
					+"<ParamValue>"+fResult.eposta+"</ParamValue>"
					+"</ParamInfo>";

			String ccNoParam = 
					"<ParamInfo>"
					+"<ParamName>ccNo</ParamName>"
					+"<ParamValue>"+ccNo+"</ParamValue>"
					+"</ParamInfo>";
			
			String ccNameParam = 
					"<ParamInfo>"
					+"<ParamName>ccName</ParamName>"
					+"<ParamValue>"+fResult.kart_sahibi_adi+"</ParamValue>"
					+"</ParamInfo>";
			
			
			LogWriter.SetLog(context, "SBOdeme", "1", 
			"<ServiceRequest>"
			+"<Description>Odeme Onay Butonu ile InsReNewedTicketTransaction metodu çalıştırılır.</Description>"
			+methodNameTag
			+"<CallType>1</CallType>"			
			+oldReservationIdParam
			+amountParam
			+nameParam
			+lastNameParam
			+gsmParam
			+emailParam
			+ccNoParam
			+ccNameParam			
			+"</ServiceRequest>");
			
		}else{
			// On failure, the message already set as the field error is also shown in a dialog.
			String title = getResources().getString(R.string.str_ad_sbo_field_null_title);
			String message = fResult.description;
			ShowCustomDialog(title, message);
		}
		
	}
	
	Button 	btn_odeme_onay = null, 
			btn_geri = null;

    /**
     * Rebuilt on every showGenelKuralKabulDialog call, together with the view fields below.
     */
    Dialog genelKuralKabulDialog = null;
    TextView tv_dgkk_info;
    CheckBox cb_dgkk;

    Button btn_dgkk_ok, btn_k_ok,
            btn_k_onay, btn_k_red;
    Dialog kampanyaDialog = null;
    CheckBox cb_dgkk2, cb_dgkk3;
	
	/**
	 * Sent as PAGE_NAME to each screen this activity opens.
	 */
	String CURRENT_PAGE_NAME = "SATILAN_BILET_ODEME";
	String REQUEST_PAGE_NAME = "";

    /**
     * Builds a new, non-cancelable rules dialog on each call. OK with the box ticked starts the
     * payment. OK without it only closes the dialog, so the user must press pay again and pass
     * both dialogs anew.
     */
    public void showGenelKuralKabulDialog(){
        genelKuralKabulDialog = new Dialog(context, R.style.custom_blue_dialog);
        genelKuralKabulDialog.setContentView(R.layout.dialog_genel_kural_kabul);
        genelKuralKabulDialog.setTitle(R.string.str_ds_odeme_dgkk_title);
        genelKuralKabulDialog.setCancelable(false);

        tv_dgkk_info = (TextView)genelKuralKabulDialog.findViewById(R.id.tv_dgkk_info);
        cb_dgkk = (CheckBox)genelKuralKabulDialog.findViewById(R.id.cb_dgkk);
        btn_dgkk_ok = (Button)genelKuralKabulDialog.findViewById(R.id.btn_dgkk_ok);

        btn_dgkk_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_dgkk.isChecked()){
                    StartPaymentProcess();
                    genelKuralKabulDialog.dismiss();
                }
                // Covers the unticked case. After the ticked branch the dialog is already
                // dismissed, so this check does nothing.
                if(genelKuralKabulDialog.isShowing()){
                    genelKuralKabulDialog.dismiss();
                }
            }
        });

        // Tapping the info text opens the rules page in a browser. If no activity can handle it,
        // the exception is only printed.
        tv_dgkk_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                    myWebLink.setData(Uri.parse("http://www.park.example/tema-park/tema-park-kurallari"));
                    startActivity(myWebLink);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        genelKuralKabulDialog.show();

    }

    /**
     * Non-cancelable campaign consent dialog. Its two boxes only decide which consent lines are
     * logged; any press of OK moves on to the rules dialog.
     */
    public void showKampanyaDialog(){
        kampanyaDialog = new Dialog(context, R.style.custom_blue_dialog);
        kampanyaDialog.setContentView(R.layout.dialog_kampanya2);
        kampanyaDialog.setTitle("Kampanya Bilgi");
        kampanyaDialog.setCancelable(false);

        btn_k_ok = (Button)kampanyaDialog.findViewById(R.id.button_dk_ok);
        cb_dgkk2 = (CheckBox)kampanyaDialog.findViewById(R.id.checkBox1);
        cb_dgkk3 = (CheckBox)kampanyaDialog.findViewById(R.id.checkBox2);

        btn_k_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This condition and the one below are mutually exclusive, so exactly one branch
                // runs per press.
                if(cb_dgkk2.isChecked() || cb_dgkk3.isChecked()){
                    if(cb_dgkk2.isChecked()){
                        LogWriter.SetLog(context, "BiletOO", "1", "<Kampanya>E-mail kabul edildi</Kampanya>");
                    }
                    if(cb_dgkk3.isChecked()){
                        LogWriter.SetLog(context, "BiletOO", "1", "<Kampanya>SMS kabul edildi</Kampanya>");
                    }
                    showGenelKuralKabulDialog();
                    kampanyaDialog.dismiss();
                }
                if(!cb_dgkk2.isChecked() && !cb_dgkk3.isChecked()){
                    LogWriter.SetLog(context, "BiletOO", "1", "<Kampanya>Kampanya bilgilendirme kabul edilmedi</Kampanya>");
                    showGenelKuralKabulDialog();
                    kampanyaDialog.dismiss();
                }
            }
        });

        kampanyaDialog.show();
    }
	
	/**
	 * Managed-dialog hook. showDialog builds the picker here on first use, and the Activity reuses
	 * that instance afterwards, so the picker's starting date is the one current at first
	 * creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = customDatePicker();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}



	/**
	 * Stores the chosen date and rewrites the expiry field. The day is stored even though the
	 * picker hides it.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateCardDate();
		}
	};

	/**
	 * Formats the selection as MM/YY: month index 8 becomes "09", index 11 becomes "12", and a
	 * four-digit year keeps its last two digits. onTaskComplete sends this text as the expiry.
	 */
	protected void updateCardDate() {
		int localMonth = (mMonth + 1);
		String monthS = (localMonth < 10) ? "0" + localMonth : Integer
				.toString(localMonth);
		String yearS = Integer.toString(mYear).substring(2);
		
		ed_sbo_sk_tarihi.setText(monthS+"/"+yearS);
	}

	/**
	 * Defaults until onCreate sets year and month from the calendar. mDay is never set there, so
	 * the picker starts on this day value.
	 */
	private int mYear = 2014;
	private int mMonth = 03;
	private int mDay = 01;

	// Builds a date picker whose day field is hidden (month/year only)
	private DatePickerDialog customDatePicker() {

		// Created with the stored year, month and day, so a reopened picker starts on the last
		// selected date.
		DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener,
				mYear, mMonth, mDay);
		try {
			// Reflection first looks through the dialog class's own declared fields for
			// mDatePicker. It then looks through the declared fields of that field's type for the
			// day widget, under either field name, and sets it to GONE.
			Class<?> superDatePickerDialog = dpd.getClass();
			Field[] datePickerDialogFields = superDatePickerDialog
					.getDeclaredFields();

			for (Field datePickerDialogField : datePickerDialogFields) {

				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(dpd);
					
					Field[] datePickerFields = datePickerDialogField.getType()
							.getDeclaredFields();

					for (Field datePickerField : datePickerFields) {
						if ("mDayPicker".equals(datePickerField.getName()) 
								|| "mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
	

							
							((View) dayPicker).setVisibility(View.GONE);
						
							
						}
					}					
				}
			}

		} catch (Exception ex) {
		
		}
		// Any reflection failure, such as a field name not present on the running platform, is
		// swallowed, and the dialog is returned with the day still visible.
		return dpd;
	}
	
	/**
	 * Result of GetFieldControlResult. result is 1 with the accepted texts filled, or 0 with
	 * description set to the first failing field's message.
	 */
	private class FResult{
		public int result;
		public String description;
		
		public String name, surname, cep_tel, eposta,
		kart_sahibi_adi, kart_no, sk_ay, sk_yil, cvc2;
		
	}
	
	/**
	 * Checks the fields in a fixed order (name, surname, phone, e-mail, card holder, card number,
	 * CVC) and stops at the first failure. That field's EditText gets the error and its message
	 * goes to description. The phone must be exactly 10 characters and the card number exactly 19,
	 * meaning 16 digits plus the three dashes the watcher inserts. Names and CVC only need to be
	 * non-empty, and the expiry is not checked.
	 */
	public FResult GetFieldControlResult(){
		FResult fResult = new FResult();
		fResult.result = 0;
		fResult.description = "";

		if(!ed_sbo_name.getText().toString().equals("")){
			ed_sbo_name.setError(null);
			fResult.result = 1;
			fResult.description = "";
			fResult.name = ed_sbo_name.getText().toString();

			if(!ed_sbo_surname.getText().toString().equals("")){
				ed_sbo_surname.setError(null);
				fResult.result = 1;
				fResult.description = "";
				fResult.surname = ed_sbo_surname.getText().toString();

				if(!ed_sbo_cep_tel.getText().toString().equals("")){
					String cepTel = ed_sbo_cep_tel.getText().toString();
					if(cepTel.length() == 10){
						ed_sbo_cep_tel.setError(null);
						fResult.result = 1;
						fResult.description = "";
						fResult.cep_tel = ed_sbo_cep_tel.getText().toString();

						if(!ed_sbo_eposta.getText().toString().equals("")){
							String eposta = ed_sbo_eposta.getText().toString();
							CharSequence epostaCS = eposta;
							boolean isValid = isValidEmail(epostaCS);
							if(isValid){
								ed_sbo_eposta.setError(null);
								fResult.result = 1;
								fResult.description = "";
								fResult.eposta = ed_sbo_eposta.getText().toString();
								
								if(!ed_sbo_kart_sahibi_adi.getText().toString().equals("")){
									ed_sbo_kart_sahibi_adi.setError(null);
									fResult.result = 1;
									fResult.description = "";
									fResult.kart_sahibi_adi = ed_sbo_kart_sahibi_adi.getText().toString();
									
									if(!ed_sbo_kart_no.getText().toString().equals("")){
										String kartNo = ed_sbo_kart_no.getText().toString();
										if(kartNo.length() == 19){
											ed_sbo_kart_no.setError(null);
											fResult.result = 1;
											fResult.description = "";
											fResult.kart_no = ed_sbo_kart_no.getText().toString();										
										
											if(!ed_sbo_cvc2.getText().toString().equals("")){
												ed_sbo_cvc2.setError(null);
												fResult.result = 1;
												fResult.description = "";
												fResult.cvc2 = ed_sbo_cvc2.getText().toString();									
											}else{
												ed_sbo_cvc2.setError(err_cvc);
												fResult.result = 0;
												fResult.description = err_cvc;	
											}									
										}else{
											ed_sbo_kart_no.setError(err_kart_numarasi_gecerli);
											fResult.result = 0;
											fResult.description = err_kart_numarasi_gecerli;
										}
									}else{
										ed_sbo_kart_no.setError(err_kart_numarasi);
										fResult.result = 0;
										fResult.description = err_kart_numarasi;	
									}
								}else{
									ed_sbo_kart_sahibi_adi.setError(err_kart_sahibi);
									fResult.result = 0;
									fResult.description = err_kart_sahibi;	
								}
							}else{
								ed_sbo_eposta.setError(err_e_mail_gecerli);
								fResult.result = 0;
								fResult.description = err_e_mail_gecerli;
							}
						}else{
							ed_sbo_eposta.setError(err_e_mail);
							fResult.result = 0;
							fResult.description = err_e_mail;
						}
					}else{ 
						ed_sbo_cep_tel.setError(err_cep_no);
						fResult.result = 0;
						fResult.description = err_cep_no;
					}
				}else{
					ed_sbo_cep_tel.setError(err_cep_no2);
					fResult.result = 0;
					fResult.description = err_cep_no2;
				}
			}else{
				ed_sbo_surname.setError(err_soyisim);
				fResult.result = 0;
				fResult.description = err_soyisim;
			}
		}else{
			ed_sbo_name.setError(err_isim);
			fResult.result = 0;
			fResult.description = err_isim;
		}		
		
		
		return fResult;
	}
	
	/**
	 * Null gives false. Otherwise the whole text must match Android's built-in e-mail pattern.
	 */
	public static final boolean isValidEmail(CharSequence target) {
	    if (target == null)
	        return false;
	    return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	
	
	/**
	 * Spinner shown by PaymentTask.onPreExecute and dismissed in onPostExecute. The user can
	 * cancel it, but that does not stop the task.
	 */
	public void showPaymentDialog(){
		String message = "İşlem gerçekleştiriliyor...";
		pd =  ProgressDialog.show(SatilanBiletOdeme.this, "", message, true, true);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(true);
	}
	
	/**
	 * Runs on the PaymentTask worker thread. It starts from a response whose result state is
	 * false, so any exception while building, sending or parsing returns that failure object, and
	 * onPostExecute then shows the not-finished dialog.
	 */
	public SanalPosResponse PaymentBackgroundProcess(SanalPosRequest spRequest){
		SanalPosResponse spResponse = new SanalPosResponse();
		spResponse.set_resultState(false);
		HttpClient httpClient = new DefaultHttpClient();
		try {
	        // The endpoint can be overridden with the pos.url system property.
	        HttpPost     httpPost     = new HttpPost(System.getProperty("pos.url", "https://spos.isbank.com.tr/servlet/cc5ApiServer"));
	        
	        // The order id is the fixed prefix, then the server-format date without its first two
	        // characters, the session number, "00" and the session code. Any failure leaves it
	        // empty, and the request is still sent.
	        String orderId = "";
	        try {
	        	String orderCode = "ISAND";
	        	DBHandler dbHandler = new DBHandler(context);
	        	DBProgramParam pp = dbHandler.getLastProgramParam();
	        	String sessionId = pp.get_session_nbr();	        	
	        	String sessionCode = pp.get_session_code();
	        	DateHandler dateHandler = new DateHandler(context);
	        	String dateCode = dateHandler.ConvertToServerDate(dateHandler.getDate()).substring(2);
	        	orderId = orderCode + dateCode + sessionId + "00" + sessionCode;	          	
				
			} catch (Exception e) { }
	        
	        // The body is DATA= followed by the XML request. Credentials come from KeyFactory
	        // constants, the type is fixed to Auth, and total, currency, number, expiry and CVC
	        // come from spRequest.
	        String stmt = "DATA=";
			stmt += "<?xml version='1.0' encoding='ISO-8859-9'?>";
			stmt += "<CC5Request>";
			stmt += "<Name>"+ KeyFactory.SANAL_POS_TEST_NAME +"</Name>";
			stmt += "<Password>" + KeyFactory.SANAL_POS_TEST_PASSWORD + "</Password>";
			stmt += "<ClientId>" + KeyFactory.SANAL_POS_TEST_CLIENT_ID + "</ClientId>";
			stmt += "<OrderId>"+ orderId +"</OrderId>";
			stmt += "<Type>"+ "Auth" +"</Type>";			
			stmt += "<Total>" + spRequest.get_total() + "</Total>";
			stmt += "<Currency>" + spRequest.get_currency() + "</Currency>";
			stmt += "<Number>" + spRequest.get_number() + "</Number>";
			stmt += "<Expires>" + spRequest.get_expires() + "</Expires>";
			stmt += "<Cvv2Val>" + spRequest.get_cvv2Val() + "</Cvv2Val>";
			stmt += "</CC5Request>";
	        
	        // The body is encoded in ISO-8859-9, matching the XML declaration.
	        StringEntity se = new StringEntity(
	        		stmt,
			        "ISO-8859-9");
	        
	        se.setContentType("text/xml");
	        httpPost.setEntity(se);
	        
	        HttpResponse httpResponse = httpClient.execute(httpPost);
	        HttpEntity resEntity = httpResponse.getEntity();

	        String serviceResultString = EntityUtils.toString(resEntity);
	        // Parse builds the response that onPostExecute inspects; its result state decides
	        // whether the ticket is recorded.
	        spResponse = SanalPosResponse.Parse(serviceResultString);	        
	        
		} catch (Exception e) { Log.e("err", e.toString()); }
		// Reached on both the success and the exception path, so the connection manager is always
		// shut down.
		httpClient.getConnectionManager().shutdown();
		return spResponse;
	}
	
	///AsyncTask
	private class PaymentTask extends AsyncTask<SanalPosRequest, Void, SanalPosResponse>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();	
            showPaymentDialog();
        }
        
        @Override
		protected SanalPosResponse doInBackground(SanalPosRequest... params) {
			SanalPosRequest asyncRequest = params[0];
			return PaymentBackgroundProcess(asyncRequest);
		}

		@Override
		protected void onPostExecute(SanalPosResponse asyncResponse) {
			super.onPostExecute(asyncResponse);	
			
			
			// pd is assigned in onPreExecute, so it exists here.
			if(pd.isShowing()){
				pd.dismiss();
			}
			
			SanalPosResponse spResponse = asyncResponse;
			
			///LOG
			try {
				// Logs every gateway field with a result flag of 1 or 0. A failure while building
				// the log is ignored and does not block the next step.
				int result = 0;
				if(spResponse.is_resultState()){
					result = 1;
				}else{
					result = 0;
				}
				
				String orderIdTag = "<OrderId>"+spResponse.get_orderId()+"</OrderId>";
				String groupIdTag = "<GroupId>"+spResponse.get_groupId()+"</GroupId>";
				String responseTag = "<Response>"+spResponse.get_response()+"</Response>";
				String authCodeTag = "<AuthCode>"+spResponse.get_authCode()+"</AuthCode>";
				String hostRefNumTag = "<HostRefNum>"+spResponse.get_hostRefNum()+"</HostRefNum>";
				String procReturnCodeTag = "<ProcReturnCode>"+spResponse.get_ProcReturnCode()+"</ProcReturnCode>";
				String transIdTag = "<TransId>"+spResponse.get_transId()+"</TransId>";
				String errMsgTag = "<ErrMsg>"+spResponse.get_errMsg()+"</ErrMsg>";
				
				String settleIdTag = "<SettleId>"+spResponse.get_settleId()+"</SettleId>";
				String trxDateTag = "<TrxDate>"+spResponse.get_trxDate()+"</TrxDate>";
				String errorCodeTag = "<ErrorCode>"+spResponse.get_errorCode()+"</ErrorCode>";
				String hostDateTag = "<HostDate>"+spResponse.get_hostDate()+"</HostDate>";
				String numCodeTag = "<NumCode>"+spResponse.get_numCode()+"</NumCode>";
				
				
				LogWriter.SetLog(context, "SBOdeme", String.valueOf(result), 
						"<ServiceResult>"
						+"<MethodName>Payment</MethodName>"
						+"<ResultInfo>"
						+orderIdTag
						+groupIdTag
						+responseTag
						+authCodeTag
						+hostRefNumTag
						+procReturnCodeTag
						+transIdTag
						+errMsgTag
						+settleIdTag
						+trxDateTag
						+errorCodeTag
						+hostDateTag
						+numCodeTag	
						+"</ResultInfo>"
						+"</ServiceResult>");
			} catch (Exception e) { }
			
			// Records the renewed ticket only after a successful authorisation. The
			// INS_RENEWED_TICKET reply comes back to onTaskComplete, which then sends the SMS.
			if(spResponse.is_resultState() && srReNewTicketTran != null){ 
				String visitors = "";

				try {
					if(dbHandler.GetBiletMisafirCount() > 0){
						List<DBBiletMisafir> dbBiletMisafirList = dbHandler.GetBiletMisafirList();
						for(DBBiletMisafir dbBiletMisafir : dbBiletMisafirList){
							String name = dbBiletMisafir.get_name();
							String surname = dbBiletMisafir.get_surname();
							String date = dbBiletMisafir.get_date();
							date = dateHandler.ConvertToServerDate(date);
							String ticketType = dbBiletMisafir.get_ticketType();
							String reservationId = dbBiletMisafir.get_reservationId();
							String ticketTypeId = dbBiletMisafir.get_ticketTypeId();
							String minAge = dbBiletMisafir.get_minAge();
							String maxAge = dbBiletMisafir.get_maxAge();
							
							visitors 
							+= name+":"
							+ surname+":"
							+ date +":"
							+ ticketType + ":"
							+ reservationId + ":"
							+ ticketTypeId + ":"
							+ minAge	+ ":"
							+ maxAge + ";";
									
						}
					}
					
				} catch (Exception e) { }
				
				// Reads the last program parameter row again for the reservation ids and the user
				// id.
				DBProgramParam pp = dbHandler.getLastProgramParam(); 
				
				String methodName = ServiceCode.INS_RENEWED_TICKET;
				AsyncServiceCall call = new AsyncServiceCall(context, satilanBiletOdeme);			
				List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
				// Links the old and new reservation ids to the transaction detail id from the
				// first step, and to the gateway's order id, auth code, response and codes.
				serviceParameterList.add(new ServiceParameter("oldReservationId", pp.get_sba_reservationId()));
				serviceParameterList.add(new ServiceParameter("newReservationId", pp.get_sba_newReservationId()));
				serviceParameterList.add(new ServiceParameter("unitId", 0));
				serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
				serviceParameterList.add(new ServiceParameter("statusCode", ""));
				serviceParameterList.add(new ServiceParameter("transactionId", srReNewTicketTran.get_transactionDetailId()));
				serviceParameterList.add(new ServiceParameter("tranNumber", spResponse.get_orderId()));
				serviceParameterList.add(new ServiceParameter("AuthCode", spResponse.get_authCode()));
				serviceParameterList.add(new ServiceParameter("Response", spResponse.get_response()));
				serviceParameterList.add(new ServiceParameter("ProcReturnCode", spResponse.get_ProcReturnCode()));
				serviceParameterList.add(new ServiceParameter("TransId", spResponse.get_transId()));
				serviceParameterList.add(new ServiceParameter("ErrMsg", spResponse.get_errMsg()));
				
				ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
				call.execute(spt);					
				
				///LOG
				String methodNameTag = "<MethodName>"+ServiceCode.INS_RENEWED_TICKET+"</MethodName>";
				
				String oldReservationIdParam = 
						"<ParamInfo>"
						+"<ParamName>oldReservationId</ParamName>"
						+"<ParamValue>"+pp.get_sba_reservationId()+"</ParamValue>"
						+"</ParamInfo>";
				
				String newReservationIdParam = 
						"<ParamInfo>"
						+"<ParamName>newReservationId</ParamName>"
						+"<ParamValue>"+pp.get_sba_newReservationId()+"</ParamValue>"
						+"</ParamInfo>";
				
				String userIdParam = 
						"<ParamInfo>"
						+"<ParamName>userId</ParamName>"
						+"<ParamValue>"+pp.get_user_uid()+"</ParamValue>"
						+"</ParamInfo>";
				
				String transactionIdParam = 
						"<ParamInfo>"
						+"<ParamName>transactionId</ParamName>"
						+"<ParamValue>"+srReNewTicketTran.get_transactionDetailId()+"</ParamValue>"
						+"</ParamInfo>";

				String tranNumberParam = 
						"<ParamInfo>"
						+"<ParamName>tranNumber</ParamName>"
						+"<ParamValue>"+spResponse.get_orderId()+"</ParamValue>"
						+"</ParamInfo>";
				
				String authCodeParam =
						"<ParamInfo>"
						+"<ParamName>AuthCode</ParamName>"
						+"<ParamValue>"+spResponse.get_authCode()+"</ParamValue>"
						+"</ParamInfo>";
				
				String responseParam = 
						"<ParamInfo>"
						+"<ParamName>Response</ParamName>"
						+"<ParamValue>"+spResponse.get_response()+"</ParamValue>"
						+"</ParamInfo>";
				
				String procReturnCodeParam =
						"<ParamInfo>"
						+"<ParamName>ProcReturnCode</ParamName>"
						+"<ParamValue>"+spResponse.get_ProcReturnCode()+"</ParamValue>"
						+"</ParamInfo>";
				
				String transIdParam =
						"<ParamInfo>"
						+"<ParamName>TransId</ParamName>"
						+"<ParamValue>"+spResponse.get_transId()+"</ParamValue>"
						+"</ParamInfo>";
				
				String errMsgParam =
						"<ParamInfo>"
						+"<ParamName>ErrMsg</ParamName>"
						+"<ParamValue>"+spResponse.get_errMsg()+"</ParamValue>"
						+"</ParamInfo>";
			
		// Logs the full INS_RENEWED_TICKET request, including the constant unitId and the empty
		// statusCode.
		LogWriter.SetLog(context, "SBOdeme", "1", 
			"<ServiceRequest>"
			+"<Description>Sanal Pos ödeme işlemi sonrası InsReNewedTicket metodu çalıştırılır.</Description>"
			+methodNameTag
			+"<CallType>1</CallType>"
			+oldReservationIdParam
			+newReservationIdParam
			+"<ParamInfo>"
			+"<ParamName>unitId</ParamName>"
			+"<ParamValue>"+0+"</ParamValue>"
			+"</ParamInfo>"
			+userIdParam
			+"<ParamInfo>"
			+"<ParamName>statusCode</ParamName>"
			+"<ParamValue>"+""+"</ParamValue>"
			+"</ParamInfo>"
			+transactionIdParam

			+tranNumberParam
			+authCodeParam
			+responseParam
			+procReturnCodeParam
			+transIdParam
			+errMsgParam

			+"</ServiceRequest>");
				
			}else{
				// Reached when the payment failed or no transaction was kept. The user sees the
				// not-finished dialog and stays on this screen.
				String title = getResources().getString(R.string.str_ad_sbo_payment_not_finished_title);
				String message = getResources().getString(R.string.str_ad_sbo_payment_not_finished_message);
				ShowCustomDialog(title, message);
			}
			
		}
	}
	
	

	
	
	/**
	 * Single callback for all three service calls started here. It logs the reply, then on success
	 * acts according to the method name. For the listed session and authority codes it shows the
	 * session dialog; any other result is only logged.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("<ServiceResult>");
			
			sb.append("<MethodName>" +returnPackage.get_methodName() +"</MethodName>");
			sb.append("<CallType>" + returnPackage.get_call_type()+"</CallType>");
			sb.append("<ResultInfo><Result>" 
					+String.valueOf(returnPackage.get_result())
					+"</Result><Description>"
					+returnPackage.get_description()
					+"</Description></ResultInfo>");
			
			sb.append("</ServiceResult>");
			
			LogWriter.SetLog(context, "SBOdeme", String.valueOf(returnPackage.get_result()), 
					sb.toString());
			
		} catch (Exception e) {}
		
		if(returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_VALUE){
			
			// First-step reply. If the first SRReNewTicketTran has a transactionDetailId that
			// parses to a positive number, the card request is built and PaymentTask starts.
			if(returnPackage.get_methodName().equals(ServiceCode.INS_RENEWED_TICKET_TRANSACTION)){
				boolean state = false;
				if(returnPackage.get_reNewTicketTranArray() != null){
					SRReNewTicketTran[] reNewTicketTranArray = returnPackage.get_reNewTicketTranArray();
					if(reNewTicketTranArray.length > 0){
						
						//SET
						srReNewTicketTran = reNewTicketTranArray[0];
						String transactionDetailId = reNewTicketTranArray[0].get_transactionDetailId();
						if(Long.valueOf(transactionDetailId) > 0){						
							
							//PARAMETERS
							DBProgramParam pp = dbHandler.getLastProgramParam();
							
							// The charged total is the difference amount, the same figure
							// registered in StartPaymentProcess.
							String total = pp.get_sba_diffAmount();
							// The expiry is sent as the field's MM/YY text.
							String expires = ed_sbo_sk_tarihi.getText().toString();
							String cvv2Val = ed_sbo_cvc2.getText().toString();

                            String number = "";
                            try {
                                // Strips the watcher's dashes: "1234-5678-9012-3456" becomes
                                // "1234567890123456".
                                String[] partArray = ed_sbo_kart_no.getText().toString().split("-");
                                for(String part : partArray){
                                    number += part;
                                }
                            } catch (Exception e) {}

							SanalPosRequest spRequest = new SanalPosRequest();
							spRequest.set_total(total);
							// The currency is a fixed code, not the stored currency text shown on
							// screen.
							spRequest.set_currency("949");
							spRequest.set_number(number);
							spRequest.set_expires(expires);
							spRequest.set_cvv2Val(cvv2Val);
							
							// Marks that the payment started, so the not-started dialog below is
							// skipped.
							state = true; 
							new PaymentTask().execute(spRequest);

							// Masked copy for the log only, keeping the first six and last four
							// digits.
							String ccNo = "";
							try {
								String fPart = number.substring(0, 6);
								String lPart = number.substring(12, 16);
								ccNo = fPart+"XXXXXX"+lPart;
							} catch (Exception e) {}							
							
							//LOG
							StringBuilder sb = new StringBuilder();
							sb.append("<ServiceRequest>");
							sb.append("<Description>InsReNewedTicketTransaction sonrası Sanal Pos Odeme metodu çalıştırılır.</Description>");
							sb.append("<MethodName>Payment</MethodName>");
							
							sb.append("<ParamInfo><ParamName>total</ParamName><ParamValue>"+total+"</ParamValue>" +
									"</ParamInfo>");
							sb.append("<ParamInfo><ParamName>number</ParamName><ParamValue>"+ccNo+"</ParamValue>" +
									"</ParamInfo>");
							
							sb.append("</ServiceRequest>");
							
							LogWriter.SetLog(context, "SBOdeme", "1", 
									sb.toString());
						}
					}
				}
				
				// Reached when the array is null or empty, or when the id is not positive.
				if(!state){
					String title = getResources().getString(R.string.str_ad_sbo_tran_not_started_title);
					String message = getResources().getString(R.string.str_ad_sbo_tran_not_started_message);
					ShowCustomDialog(title, message);
				}
				
			}else if(returnPackage.get_methodName().equals(ServiceCode.INS_RENEWED_TICKET)){
				// Second-step reply. State 1 means the renewed ticket was stored; POST_SMS is then
				// sent with the PNR from program parameters plus the phone, e-mail and full name
				// entered on this form.
				boolean isOk = false;
				
				SRDurum srDurum = returnPackage.get_durum();
				if(srDurum != null){
					if(srDurum.get_state() == 1){
						isOk = true;
					
						DBProgramParam pp = dbHandler.getLastProgramParam();
						String onayKodu = pp.get_sba_pnr();
						
						// The phone field holds the 10 characters validation required, with the
						// fixed prefix added in front.
						String gsm = "90" + ed_sbo_cep_tel.getText().toString();
						String pnr = onayKodu;
						String messageText = sms_icerik4;
						String eMail = ed_sbo_eposta.getText().toString();
						String eAdSoyad = ed_sbo_name.getText().toString() + " " + ed_sbo_surname.getText().toString();
						String option = "1";
						
						String methodName = ServiceCode.POST_SMS;
						AsyncServiceCall call = new AsyncServiceCall(context, satilanBiletOdeme);			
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
				if(!isOk){
					String title = getResources().getString(R.string.str_ad_sbo_pf_tnf_title);
					String message = getResources().getString(R.string.str_ad_sbo_pf_tnf_message);
					ShowCustomDialog(title, message);
				}
				
			}else if(returnPackage.get_methodName().equals(ServiceCode.POST_SMS)){
				// Third-step reply. The activity moves to SatilanBiletSonuc in either case, and
				// passes isSend true only when the reply's int value is positive.
				boolean isSend = false;
				if(returnPackage.get_intValue() > 0){
					isSend = true;
				}
				LogWriter.SetLog(context, "SBOdeme", "1", "<Activity>Activity Sonlandırılıyor.(Odeme Onay Sonucu - SatilanBiletSonuc)</Activity>");
				Intent intent = new Intent(satilanBiletOdeme, SatilanBiletSonuc.class);
				intent.putExtra("isSend", isSend);
				intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
				
			}

		}else if(returnPackage.get_result() == ServiceCode.PUBLIC_NO_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SUCCESS_AUTHORITY_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_NOT_SUITABLE_FOR_PROCESS_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SC_IN_CREATE_SESSION_EXP_VALUE
				|| returnPackage.get_result() == ServiceCode.PUBLIC_SESSION_CODE_NOT_CREATED_VALUE){
			
			// These session and authority results end in the session dialog, whose OK returns to
			// SplashScreen.
			ShowCustomDialogForSessionFall();
		}
	}
	
	/**
	 * Result of the first step. PaymentTask.onPostExecute skips the ticket record while it is
	 * null.
	 */
	SRReNewTicketTran srReNewTicketTran;
	
	//CUSTOM DIALOG
	public void ShowCustomDialog(String title, String message){
		// Information dialog whose OK only closes it. The dialog is shown before its texts are
		// set, and OK is wired only if the layout provides that button.
		final CustomDialog customDialog = new CustomDialog (context, CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		if(customDialog.btn_ok!=null){
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(customDialog.isShowing()){
						customDialog.dismiss();
					}
				}
			});
		}	
	}	
	
	/**
	 * Same dialog, but OK also logs, opens SplashScreen and finishes this activity.
	 */
	public void ShowCustomDialogForSessionFall(){
		String title = getResources().getString(R.string.str_ad_session_fall_title);
		String message = getResources().getString(R.string.str_ad_session_fall_message);
		
		final CustomDialog customDialog = new CustomDialog (context, CustomDialog.INFORMATION_DIALOG, 120);
		customDialog.show();
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		
		if(customDialog.btn_ok!=null){
			customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(customDialog.isShowing()){
						customDialog.dismiss();
					}

					LogWriter.SetLog(context, "SBOdeme", "-1", "<Activity>Activity Sonlandırılıyor.(SessionFall - SplashScreen)</Activity>");
					Intent intent = new Intent(SatilanBiletOdeme.this, SplashScreen.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					finish();
				}
			});
		}	
		
	}

	/**
	 * The back key opens SatilanBiletGuncelleme explicitly and finishes, instead of relying on the
	 * back stack.
	 */
	@Override
	public void onBackPressed() {
		LogWriter.SetLog(context, "SBOdeme", "1", "<Activity>Activity Sonlandırılıyor.(BackPressed - SatilanBiletGuncelleme)</Activity>");
		Intent intent = new Intent(SatilanBiletOdeme.this, SatilanBiletGuncelleme.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
		
	}
}
