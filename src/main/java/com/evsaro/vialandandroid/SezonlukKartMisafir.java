/*
 * Builds a season-card guest form at runtime from the ticket rows stored in SQLite, checks what
 * was typed for each card type, saves it as card-guest records and opens the summary screen.
 * onCreate turns ticket records into SKMisafir rows through CreateSKMisafirList, which gives each
 * row its own block of view ids. SetUIValues then creates the views under those ids. The continue
 * button reads the views back by the same ids, validates them in ControlReqField, replaces every
 * stored card-guest record and logs the values as XML. Each row's calendar button opens a managed
 * DatePickerDialog whose listener belongs to that row's SKMisafir and writes the chosen birth date
 * into that row's date field.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.CustomDialog;
import classes.DateHandler;
import classes.Validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import service.connection.LogWriter;

import sqlite.database.DBBilet;
import sqlite.database.DBHandler;
import sqlite.database.DBKartMisafir;

/**
 * Activity whose shared state is skMisafirList. The button handlers, onCreateDialog and the date
 * listeners all read it and find a row by matching one of its view or dialog ids.
 */
public class SezonlukKartMisafir extends Activity{
	/**
	 * context and sezonlukKartMisafir both point to this activity, so anonymous listeners can use
	 * them where a plain this would mean the listener.
	 */
	Context context = this;
	SezonlukKartMisafir sezonlukKartMisafir = this;
	/**
	 * DBHandler and DateHandler are built during field initialization with this activity as
	 * context. They exist before onCreate runs and every handler reuses them.
	 */
	DBHandler dbHandler = new DBHandler(this);
	DateHandler dateHandler = new DateHandler(context);
	Button btn_devam = null,btn_geri = null;
	List<SKMisafir> skMisafirList;
	/**
	 * The entry limit comes in the intent extras and is not used on this screen; it is passed
	 * unchanged to SezonlukKartOzet. It stays "0" when the extra is missing or reading the extras
	 * fails.
	 */
	String entryLimit = "0";
	String LOG_PAGE_NAME = "SKMisafir";
	String CURRENT_PAGE_NAME = "SEZONLUK_KART_MISAFIR";
	/**
	 * Name of the calling page from the PAGE_NAME extra. It is only written into the start log
	 * entry.
	 */
	String REQUEST_PAGE_NAME = "";
	/**
	 * Validation messages loaded from resources in onCreate. ControlReqField sets them as field
	 * errors, so they must be loaded before the continue button can be pressed.
	 */
	String err_isim,err_soyisim,err_alfabe,err_bosluk,err_d_tarih,err_cep_no2,cep_no_gecersiz,email_gecersiz,err_e_mail;

	@Override
	public void onCreate(Bundle savedInstanceState){

		// Order matters here: the layout must be set before findViewById, and the rows must be
		// built before SetUIValues adds them to the rl_skm_center container.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sezonluk_kart_misafir);
		// Portrait is fixed, and the soft keyboard stays hidden when the window opens, so the
		// first generated field does not open it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		btn_geri = (Button)findViewById(R.id.btn_skm_geri);
		btn_devam = (Button)findViewById(R.id.btn_skm_devam);

		err_isim = getResources().getString(R.string.edt_control_isim);
		err_soyisim = getResources().getString(R.string.edt_control_soyisim);
		err_alfabe = getResources().getString(R.string.edt_control_alf);
		err_bosluk = getResources().getString(R.string.edt_control_bosluk);
		err_d_tarih = getResources().getString(R.string.edt_control_dogumtarihi);
		err_cep_no2 =  getResources().getString(R.string.edt_control_cep_no2);
		cep_no_gecersiz =  getResources().getString(R.string.edt_control_cep_no_gecersiz);
		email_gecersiz =  getResources().getString(R.string.edt_control_mail_gecersiz);
		err_e_mail = getResources().getString(R.string.edt_control_e_mail);
		
		// getExtras() returns null when the intent has no extras. The NullPointerException that
		// follows lands in the catch, which resets both values to their defaults. An exception
		// thrown by the log call also resets them, even if they had already been read.
		try{
			Intent mIntent = getIntent();
			if(mIntent.getExtras().getString("PAGE_NAME") != null){
				REQUEST_PAGE_NAME = mIntent.getExtras().getString("PAGE_NAME");
			}else{
				REQUEST_PAGE_NAME = "";
			}
			if(mIntent.getExtras().getString("entryLimit") != null){
				entryLimit = mIntent.getExtras().getString("entryLimit");
			}else{
				entryLimit = "0";
			}
			LogWriter.SetLog(context, LOG_PAGE_NAME,"1","<Activity>Activity Başlatılıyor.</Activity><RequestPage>" + REQUEST_PAGE_NAME + "</RequestPage>");
		}catch(Exception ex){
			REQUEST_PAGE_NAME = "";
			entryLimit = "0";
		}		
		// Rows are built only when at least one ticket exists. Otherwise skMisafirList stays null,
		// a plain message dialog appears, and pressing continue later shows the standard error
		// dialog.
		if(dbHandler.GetBiletCount() > 0){
			skMisafirList = CreateSKMisafirList(dbHandler.GetBiletList());
			SetUIValues(skMisafirList);
		}else{
			ShowCustomDialog("","Listelenecek Kart Bulunamadı!");
		}

		// Back goes to IslemSecimSezonKart with this page's name and closes this screen, the same
		// as the hardware back key in onBackPressed.
		btn_geri.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(sezonlukKartMisafir, IslemSecimSezonKart.class);
				intent.putExtra("PAGE_NAME",CURRENT_PAGE_NAME);
				startActivity(intent);
				finish();
			}
		});
		
		// nextState turns false only when the list is null or empty. A failed validation shows its
		// own field dialog and leaves nextState true, so the user sees one dialog, never both.
		btn_devam.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				boolean nextState = true;
				if(skMisafirList != null){
					if(skMisafirList.size() > 0){
						//Kontroller ve Kayit Islemleri atilacak. Sonrasinda Sonraki Sayfaya gecilecek.
						if(ControlReqField(skMisafirList)){
							//Var olan kart misafir kayitlarini siliyoruz.
							List<DBKartMisafir> dbKartMisafirList =new ArrayList<DBKartMisafir>();
							// Every stored card-guest record is removed before saving, so the
							// table ends up with only this screen's rows. The list is then
							// replaced with an empty one so that AddKartMisafirList does not add
							// the deleted records back.
							if(dbHandler.GetKartMisafirCount() > 0){
								dbKartMisafirList =dbHandler.GetKartMisafirList();
								dbHandler.DeleteKartMisafirList(dbKartMisafirList);
								dbKartMisafirList = new ArrayList<DBKartMisafir>();
							}							
							//xml datayi dinamik olarak hazirlamak icin kullaniyoruz.
							StringBuilder sBuilder = new StringBuilder();
							// The log payload is a ParamInfo element named GuestInfo with one
							// ParamValue per guest. It is closed after the loop.
							sBuilder.append("<ParamInfo>");
							sBuilder.append("<ParamName>GuestInfo</ParamName>");
							// Values are read through the ids kept in each SKMisafir. These are
							// the same ids SetUIValues gave the generated views, so a row's fields
							// are found without holding view references.
							for (SKMisafir skMisafir:skMisafirList) {
								EditText ed_name = (EditText)findViewById(skMisafir.ed_name_id);
								EditText ed_lastname = (EditText)findViewById(skMisafir.ed_lastName_id);
								EditText ed_date = (EditText)findViewById(skMisafir.ed_date_id);
								EditText ed_gsm = (EditText)findViewById(skMisafir.ed_gsm_id);
								EditText ed_email = (EditText)findViewById(skMisafir.ed_email_id);
								String name = ed_name.getText().toString();
								String lastname = ed_lastname.getText().toString();
								String date = ed_date.getText().toString();
								String gsm = ed_gsm.getText().toString();
								String email = ed_email.getText().toString();
								//: ve ; karakterleri # karakterine donusturuluyor.
								name = name.replaceAll(":", "#");
								name = name.replaceAll(";", "#");
								lastname = lastname.replaceAll(":", "#");
								lastname = lastname.replaceAll(";", "#");
								date = date.replaceAll(":", "#");
								date = date.replaceAll(";", "#");
								gsm = gsm.replaceAll(":", "#");
								gsm = gsm.replaceAll(";", "#");
								email = email.replaceAll(":", "#");
								email = email.replaceAll(";", "#");	
								// An empty phone or email is written as '#', the same mark used
								// for the image field, so no part of a ParamValue is empty.
								if(gsm.equals("")){
									gsm = "#";
								}
								if(email.equals("")){
									email = "#";
								}

								sBuilder.append("<ParamValue>" + name + ":" + lastname + ":" + date + ":" + gsm + ":" + email + ";" + "</ParamValue>");
								//Kaydedilecek kart misafir burada hazirlaniyor.
								DBKartMisafir dbKartMisafir = new DBKartMisafir();
								dbKartMisafir.set_name(name.replaceAll(":","#"));
								dbKartMisafir.set_lastName(lastname.replaceAll(":","#"));
								dbKartMisafir.set_birthDT(date.replaceAll(":","#"));
								dbKartMisafir.set_gsm(gsm.replaceAll(":","#"));
								dbKartMisafir.set_email(email.replaceAll(":","#"));
								dbKartMisafir.set_cardTypeId(skMisafir.cardTypeId);
								dbKartMisafir.set_reservationId(skMisafir.reservationId);
								dbKartMisafir.set_reservationDetailId(skMisafir.reservationDetailId);
								dbKartMisafir.set_counter(skMisafir.counter);
								dbKartMisafir.set_byteImg("#");
								dbKartMisafir.set_minAge(skMisafir.minAge);
								dbKartMisafir.set_maxAge(skMisafir.maxAge);
								dbKartMisafirList.add(dbKartMisafir);
							}
							//Listeyi db'miza kaydediyoruz.
							dbHandler.AddKartMisafirList(dbKartMisafirList);
							
							// The XML is closed and logged only after the records have been handed
							// to AddKartMisafirList.
							sBuilder.append("</ParamInfo>");	
							LogWriter.SetLog(context , LOG_PAGE_NAME, "1", sBuilder.toString());
							nextState = true;
							
							LogWriter.SetLog(context , LOG_PAGE_NAME, "1", "<Activity>Activity Sonlandırılıyor.(Devam Butonu - SezonlukKartOzet)</Activity>");
							// The summary screen receives the unchanged entryLimit and this page's
							// name. finish() takes this screen off the back stack, so returning
							// from the summary does not come back here.
							Intent mIntent = new Intent(SezonlukKartMisafir.this, SezonlukKartOzet.class);
							mIntent.putExtra("entryLimit", entryLimit);
							mIntent.putExtra("PAGE_NAME",CURRENT_PAGE_NAME);
							startActivity(mIntent);
							finish();

							
						}else{
							// Shown when ControlReqField fails. The field errors and focus it set
							// stay visible behind this dialog.
							String title = context.getResources().getString(R.string.str_ad_skm_field_null_title);
							String message = context.getResources().getString(R.string.str_ad_skm_field_null_message);
							ShowCustomDialog(title,message);
						}
					}else{
						nextState = false;
					}
				}else{
					nextState = false;
				}
				// Reached only when there is no row list or it is empty.
				if(!nextState){
					String title = context.getResources().getString(R.string.str_ad_skm_std_err_title);
					String message = context.getResources().getString(R.string.str_ad_skm_std_err_message);
					ShowCustomDialog(title,message);
				}
			}
		});


	}

	
	/**
	 * Checks rows in list order and stops at the first row that fails, so error marks appear only
	 * on that row and later rows are not checked. state is set true at the start of each row, so a
	 * row whose card type is not 1, 2, 3 or 9 counts as valid. An empty list returns false because
	 * state starts false. Required fields are: type 1 name, surname, date and phone; type 2 name,
	 * surname and date; type 3 the same as type 1; type 9 all five fields.
	 */
	private boolean ControlReqField(List<SKMisafir> skMisafirList){
		boolean state = false;
		for (SKMisafir skMisafir:skMisafirList) {
			EditText ed_name = (EditText)findViewById(skMisafir.ed_name_id);
			EditText ed_lastname = (EditText)findViewById(skMisafir.ed_lastName_id);
			EditText ed_date = (EditText)findViewById(skMisafir.ed_date_id);
			ImageButton btn_date = (ImageButton)findViewById(skMisafir.btn_date_id);
			EditText ed_gsm = (EditText)findViewById(skMisafir.ed_gsm_id);
			EditText ed_email = (EditText)findViewById(skMisafir.ed_email_id);
			String name = ed_name.getText().toString();
			String lastname = ed_lastname.getText().toString();
			String date = ed_date.getText().toString();
			String gsm = ed_gsm.getText().toString();
			String email = ed_email.getText().toString();
			/*yetiskin :  name,lastname,date,gsm
			  cocuk : 	name,lastname,date
                grup :   	name,lastname,date,gsm
                pass :   	name,lastname,date,gsm,email
			 */			
			state = true;
			// cardTypeId is a String and is parsed again for each comparison; a value that is not
			// a number makes Integer.valueOf throw out of this method. In every branch a name or
			// surname must be non-empty, contain only ASCII letters and spaces, and not be all
			// whitespace. Three spaces pass the letter pattern but match \s*, so they are
			// rejected. A name containing ş fails the letter pattern.
			if(Integer.valueOf(skMisafir.cardTypeId) == 1){
				//Yetişkin
				if(!name.equals("") && name.matches("[a-zA-Z ]+") && !name.matches("\\s*") &&
					!lastname.equals("") && lastname.matches("[a-zA-Z ]+") && !lastname.matches("\\s*") &&
					!date.equals("") && !gsm.equals("")){
					state = true;
					ed_name.setError(null);
					ed_lastname.setError(null);
					ed_date.setError(null);
					ed_gsm.setError(null);
					ed_email.setError(null);
					
					// All errors are cleared first. Then Validation.isPhoneNumber checks the phone
					// format, and the email is checked only if the phone passes, so at most one of
					// the two gets an error and focus.
					if (!Validation.isPhoneNumber(ed_gsm, true)){
						ed_gsm.setError(cep_no_gecersiz);
						ed_gsm.requestFocus();
						state = false;
					}else{
						String text = ed_email.getText().toString().trim();
						// Email is optional for this type. trim() makes a value of only spaces
						// count as empty, so it is accepted without a format check.
						if (text.length() == 0){
							//ed_email empty ... Do nothing...
						}else{
							// if it was not empty, test if it was a valid email address
							if (!Validation.isEmailAddress(ed_email, true)){
								// an email address was given, and it was invalid
								ed_email.setError(email_gecersiz);
								ed_email.requestFocus();
								state = false;
							}
						}					
					}
				}else{
                    	// requestFocus gives focus to the first failing field from top to bottom;
                    	// later failures still get their error text but do not take focus. Each
                    	// name test runs in the order empty, non-letter, whitespace-only, and only
                    	// the first that matches sets its message.
                    	state = false;
                    	boolean requestFocus = false;
                    	if(name.equals(""))
                    	{
                    		ed_name.setError(err_isim);
                    		if(requestFocus  == false){
                    			ed_name.requestFocus();
                    			requestFocus = true;
                    		}
                    	}
                    	else if (!name.matches("[a-zA-Z ]+"))
                    	{
                    		ed_name.setError(err_alfabe);
                    		if(requestFocus  == false){
                    			ed_name.requestFocus();
                    			requestFocus = true;
                    		}
                    	}
                    	else if(name.matches("\\s*"))
                    	{
                    		ed_name.setError(err_bosluk);
                    		if(requestFocus  == false){
                    			ed_name.requestFocus();
                    			requestFocus = true;
                    		}
                    	}
                    	else
                    		ed_name.setError(null);
                    	
                    	if(lastname.equals(""))
                    	{
                    		ed_lastname.setError(err_soyisim);
                    		if(requestFocus  == false){
                    			ed_lastname.requestFocus();
                    			requestFocus = true;
                    		}                   		
                    	}
                    	else if (!lastname.matches("[a-zA-Z ]+"))
                    	{
                    		ed_lastname.setError(err_alfabe);
                    		if(requestFocus  == false){
                    			ed_lastname.requestFocus();
                    			requestFocus = true;
                    		}
                    	}
                    	else if(lastname.matches("\\s*"))
                    	{
                    		ed_lastname.setError(err_bosluk);
                    		if(requestFocus  == false){
                    			ed_lastname.requestFocus();
                    			requestFocus = true;
                    		}
                    	}
                    	else
                    		ed_lastname.setError(null);

                    	// Email is not required here, so an error left on it by an earlier check
                    	// is cleared.
                    	ed_email.setError(null);
                    	                    		                 	
                    	// The date field is disabled and cannot take focus, so focus goes to its
                    	// calendar button instead.
                    	if(date.equals(""))
                    	{
                    		ed_date.setError(err_d_tarih);
                    		if(requestFocus  == false){     
                    			btn_date.requestFocus();
                    			requestFocus = true;
                    		}
                    	}
                    	else
                    	{
                    		ed_date.setError(null);
                    	}                    	
                    	
                    	// Only presence is checked in this branch. The phone format check runs
                    	// only once all required fields are filled.
                    	if(gsm.equals("")){
                    		ed_gsm.setError(err_cep_no2);
                    		if(requestFocus  == false){
                    			ed_gsm.requestFocus();
                    		}
                    				
                    	}
                    	else
                    		ed_gsm.setError(null);                    	

				}
			}else if(Integer.valueOf(skMisafir.cardTypeId) == 2){
				//cocuk
				if(!name.equals("") && name.matches("[a-zA-Z ]+") && !name.matches("\\s*") &&
					!lastname.equals("") && lastname.matches("[a-zA-Z ]+") && !lastname.matches("\\s*") &&
					!date.equals("")){
					// Child rows need no phone: the phone field is not required or checked, and
					// its error is not touched in this branch.
					state = true;
					ed_name.setError(null);
					ed_lastname.setError(null);
					ed_date.setError(null);

					String text = ed_email.getText().toString().trim();
					if (text.length() == 0){
						//ed_email empty ... Do nothing...
					}else{
						// if it was not empty, test if it was a valid email address
						if (!Validation.isEmailAddress(ed_email, true)){
							// an email address was given, and it was invalid
							ed_email.setError(email_gecersiz);
							ed_email.requestFocus();
							state = false;
						}
					}	
					
				}else{
					// Same order of checks as the adult branch, without the phone. Phone and email
					// errors are left as they were.
					state = false;
					boolean requestFocus = false;
               	  	if(name.equals(""))
                	{
                		ed_name.setError(err_isim);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}                       		
                	}
                	else if (!name.matches("[a-zA-Z ]+"))
                	{
                		ed_name.setError(err_alfabe);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}                       		
                	}
                	else if(name.matches("\\s*"))
                	{
                		ed_name.setError(err_bosluk);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}                       		
                	}
                	else
                		ed_name.setError(null);
                	
                	if(lastname.equals(""))
                	{
                		ed_lastname.setError(err_soyisim);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}
                		
                	}
                	else if (!lastname.matches("[a-zA-Z ]+"))
                	{
                		ed_lastname.setError(err_alfabe);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}
                				
                	}
                	else if(lastname.matches("\\s*"))
                	{
                		ed_lastname.setError(err_bosluk);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}
                				
                	}
                	else
                ed_lastname.setError(null);                    	
                	// Nothing is checked after the date in this branch, so requestFocus is not
                	// updated here.
                	if(date.equals(""))
                	{
                		ed_date.setError(err_d_tarih);
                		if(requestFocus  == false){
                			btn_date.requestFocus();                			
                		}
                	}
                	else
             		    ed_date.setError(null);   
				}
			}
			else if(Integer.valueOf(skMisafir.cardTypeId) == 3){
				//grup
				if(!name.equals("") && name.matches("[a-zA-Z ]+") && !name.matches("\\s*") &&
					!lastname.equals("") && lastname.matches("[a-zA-Z ]+") && !lastname.matches("\\s*") &&
					!date.equals("") && !gsm.equals("")){
					// Group rows need a phone, but unlike types 1 and 9 its format is not passed
					// to Validation.isPhoneNumber. Only an email that was typed gets a format
					// check.
					state = true;
					ed_name.setError(null);
					ed_lastname.setError(null);
					ed_date.setError(null);
					
					String text = ed_email.getText().toString().trim();
					if (text.length() == 0){
						//ed_email empty ... Do nothing...
					}else{
						// if it was not empty, test if it was a valid email address
						if (!Validation.isEmailAddress(ed_email, true)){
							// an email address was given, and it was invalid
							ed_email.setError(email_gecersiz);
							ed_email.requestFocus();
							state = false;
						}
					}
				}else{
					// Same name and surname checks as the other branches, followed by date and
					// phone.
					state = false;
					boolean requestFocus = false;
               	  	if(name.equals(""))
                	{
                		ed_name.setError(err_isim);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else if (!name.matches("[a-zA-Z ]+"))
                	{
                		ed_name.setError(err_alfabe);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else if(name.matches("\\s*"))
                	{
                		ed_name.setError(err_bosluk);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else
                		ed_name.setError(null);
                	
                	if(lastname.equals(""))
                	{
                		ed_lastname.setError(err_soyisim);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else if (!lastname.matches("[a-zA-Z ]+"))
                	{
                		ed_lastname.setError(err_alfabe);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else if(lastname.matches("\\s*"))
                	{
                		ed_lastname.setError(err_bosluk);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else
                		ed_lastname.setError(null);                     	                 	
                	if(date.equals(""))
                	{
                		ed_date.setError(err_d_tarih);
                		if(requestFocus  == false){
                			btn_date.requestFocus();                			
                		}
                	}
                	else
             		    ed_date.setError(null);           	               	
					
                	// The date check above does not set requestFocus. The extra test for a
                	// non-empty date keeps the phone field from taking focus away from the
                	// calendar button when both are missing.
                	if(gsm.equals("")){
                		ed_gsm.setError(err_cep_no2);
                		if(requestFocus  == false && !date.equals("")){
                			ed_gsm.requestFocus();
                		}
                	}
                	else
                		ed_gsm.setError(null);
				}
			}
			//sondaki degerde (9) PASS anlamida var.
			else if(Integer.valueOf(skMisafir.cardTypeId) == 9){
				// The pass type needs all five fields. Once they are present, the phone format and
				// then the email format are checked, in that order.
				if(!name.equals("") && name.matches("[a-zA-Z ]+") && !name.matches("\\s*") &&
					!lastname.equals("") && lastname.matches("[a-zA-Z ]+") && !lastname.matches("\\s*") &&
					!date.equals("") && !gsm.equals("") && !email.equals("")){
					state = true;
					ed_name.setError(null);
					ed_lastname.setError(null);
					ed_date.setError(null);
					ed_gsm.setError(null);
					ed_email.setError(null);

					if (!Validation.isPhoneNumber(ed_gsm, true)){
						ed_gsm.setError(cep_no_gecersiz);
						ed_gsm.requestFocus();
						state = false;
					}else{
						String text = ed_email.getText().toString().trim();
						if (text.length() == 0){
							//ed_email empty ... Do nothing...
						}else{
							// if it was not empty, test if it was a valid email address
							if (!Validation.isEmailAddress(ed_email, true)){
								// an email address was given, and it was invalid
								ed_email.setError(email_gecersiz);
								ed_email.requestFocus();
								state = false;
							}
						}					
					}
				}else{
					// Focus goes to the first failing field in the order name, surname, date,
					// email, phone. Every field that fails still gets its own error text.
					state = false;
					boolean requestFocus = false;
                	if(name.equals(""))
                	{
                		ed_name.setError(err_isim);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}
                	}
                	else if (!name.matches("[a-zA-Z ]+"))
                	{
                		ed_name.setError(err_alfabe);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}
                		
                	}
                	else if(name.matches("\\s*"))
                	{
                		ed_name.setError(err_bosluk);
                		if(requestFocus  == false){
                			ed_name.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else
                		ed_name.setError(null);
                	

                	
                	if(lastname.equals(""))
                	{
                		ed_lastname.setError(err_soyisim);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}                		
                	}
                	else if (!lastname.matches("[a-zA-Z ]+"))
                	{
                		ed_lastname.setError(err_alfabe);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}
                		
                	}
                	else if(lastname.matches("\\s*"))
                	{
                		ed_lastname.setError(err_bosluk);
                		if(requestFocus  == false){
                			ed_lastname.requestFocus();
                			requestFocus = true;
                		}
                		
                	}
                	else
                		ed_lastname.setError(null);
                	
                	if(date.equals(""))
                	{
                		ed_date.setError(err_d_tarih);
                		if(requestFocus  == false){
                			btn_date.requestFocus();                			
                			requestFocus = true;
                		}
                	}
                	else
                		ed_date.setError(null);
                	
                	if (email.equals("")) {
                		ed_email.setError(err_e_mail);
                		if (requestFocus== false) {
                			ed_email.requestFocus();
                			requestFocus = true;
                		}
                	} else {
                		ed_email.setError(null);
                	}
                	
                	if(gsm.equals("")){
                		ed_gsm.setError(err_cep_no2);
                		if(requestFocus  == false){
                			ed_gsm.requestFocus();
                			requestFocus = true;
                		}
                	}
                	else
                		ed_gsm.setError(null);                    	
                   	
                	if (email.equals("")) {
                		ed_email.setError(err_e_mail);
                		if (requestFocus== false) {
                			ed_email.requestFocus();
                		}
                	} else {
                		ed_email.setError(null);
                	}

				}
			}
			else{
				//Tanimsiz kart tipleri atlaniyor.
				continue;
			}
			//Hatali kayitta kontrol durduruluyor, gecerli ise sonraki kayda geciliyor.
			if(!state){
				// Stopping here means the false result and the focused field both belong to the
				// first invalid row.
				break;
			}
		}
		// Returns true only when the list has at least one row and no row failed.
		return state;
	}

	
	/**
	 * Builds one block per SKMisafir inside rl_skm_center. Each block has a title bar with the row
	 * number and card title, then a coloured card with a white image box on the left and five
	 * label and field pairs on the right, then a separator. Every view gets the id stored in its
	 * SKMisafir, and the RelativeLayout rules refer to those ids, so ids must be unique on the
	 * screen.
	 */
	private void SetUIValues(List<SKMisafir> skMisafirList){
	        RelativeLayout rl_main = (RelativeLayout)findViewById(R.id.rl_skm_center);	        	        

	        for (SKMisafir skMisafir:skMisafirList) {
		    	//Row Container Layout
		        RelativeLayout rl_row = new RelativeLayout(context);
		        RelativeLayout.LayoutParams rl_row_params;
		        rl_row_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	// Row 1 sits at the top, and each later row is placed below the row whose
	        	// identity_id is one less. Example: row 3 goes below view id 201, which is row 2's
	        	// container.
	        	if(skMisafir.identity_id == 1){
	        		rl_row_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	}else{
	        		int aboveRowId = GetAboveId(skMisafirList,skMisafir.identity_id);
	        		rl_row_params.addRule(RelativeLayout.BELOW,aboveRowId);
	        	}
	        	rl_row.setId(skMisafir.rl_row_container_id);
	            rl_row.setLayoutParams(rl_row_params);
	            
	            //Kart Title
		        RelativeLayout rl_title_container = new RelativeLayout(context);
		        RelativeLayout.LayoutParams rl_title_container_params;
		        // ConvertToDip turns these dp sizes into pixels, so the title bar is 40 dp high at
		        // any screen density.
		        rl_title_container_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(40));
	        	rl_title_container_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	rl_title_container.setId(skMisafir.rl_title_container_id);
	        	rl_title_container.setLayoutParams(rl_title_container_params);
	        	
	        	TextView tv_identity = new TextView(context);
	        	RelativeLayout.LayoutParams tv_identity_params = new RelativeLayout.LayoutParams(ConvertToDip(30), ConvertToDip(30));
	        	tv_identity_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        	tv_identity_params.addRule(RelativeLayout.CENTER_VERTICAL);
	        	tv_identity_params.setMargins(ConvertToDip(5), ConvertToDip(5),ConvertToDip(5),ConvertToDip(5));
	        	tv_identity.setTypeface(null, Typeface.BOLD);
	        	tv_identity.setId(skMisafir.tv_identity_id);
	        	tv_identity.setGravity(Gravity.CENTER);
	        	tv_identity.setTextSize(16);
	        	// The round badge shows the row's 1-based number.
	        	tv_identity.setText(String.valueOf(skMisafir.identity_id));
	        	tv_identity.setTextColor(getResources().getColor(R.color.white));
	        	tv_identity.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_choose_style_1));
	        	tv_identity.setLayoutParams(tv_identity_params);
	        	rl_title_container.addView(tv_identity);

	        	
	        	TextView tv_title = new TextView(context);
	        	RelativeLayout.LayoutParams tv_title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	tv_title_params.addRule(RelativeLayout.RIGHT_OF,skMisafir.tv_identity_id);
	        	tv_title_params.setMargins(ConvertToDip(2), ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
	        	tv_title_params.addRule(RelativeLayout.CENTER_VERTICAL);
	        	tv_title.setTypeface(null, Typeface.BOLD);
	        	tv_title.setGravity(Gravity.LEFT);
	        	tv_title.setTextSize(18);
	        	// The title text and colour come from the card type. An unknown type shows the
	        	// pass title in black.
	        	tv_title.setText(GetTitleStringByTypeId(Integer.valueOf(skMisafir.cardTypeId)));
	        	tv_title.setTextColor(GetTitleColorByTypeId(Integer.valueOf(skMisafir.cardTypeId)));
	        	tv_title.setLayoutParams(tv_title_params);
	        	rl_title_container.addView(tv_title);
	        	rl_row.addView(rl_title_container);
	            
	            //Kart Container
		        RelativeLayout rl_card_container = new RelativeLayout(context);
		        RelativeLayout.LayoutParams rl_card_container_params;		        
		        rl_card_container_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        rl_card_container_params.addRule(RelativeLayout.BELOW,skMisafir.rl_title_container_id);
		        rl_card_container.setId(skMisafir.rl_card_container_id);
		        // The card background colour also follows the card type, with white for unknown
		        // types.
		        rl_card_container.setBackgroundColor(GetBackgroudColorByTypeId(Integer.valueOf(skMisafir.cardTypeId)));
	        	rl_card_container.setLayoutParams(rl_card_container_params);
	        	
	            //Image Container
		        RelativeLayout rl_image_container = new RelativeLayout(context);
		        RelativeLayout.LayoutParams rl_image_container_params;
		        rl_image_container_params = new RelativeLayout.LayoutParams(ConvertToDip(0), RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	rl_image_container_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        	rl_image_container_params.addRule(RelativeLayout.CENTER_VERTICAL);
	        	rl_image_container.setId(skMisafir.rl_image_container_id);
	        	rl_image_container.setLayoutParams(rl_image_container_params);
	        	
	            ImageView img_user = new ImageView(context);
	            RelativeLayout.LayoutParams img_user_params = new RelativeLayout.LayoutParams(ConvertToDip(100),ConvertToDip(120));
	            img_user_params.addRule(RelativeLayout.CENTER_IN_PARENT);
	            img_user_params.setMargins(ConvertToDip(10), ConvertToDip(10),ConvertToDip(10),ConvertToDip(10));
		        img_user.setBackgroundColor(getResources().getColor(R.color.white));
	            img_user.setLayoutParams(img_user_params);
	            rl_image_container.addView(img_user);
	                       
	            rl_card_container.addView(rl_image_container);
	            
	            //Field Container
		        RelativeLayout rl_field_container = new RelativeLayout(context);
		        RelativeLayout.LayoutParams rl_field_container_params;
		        rl_field_container_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	// The field container fills the card to the right of the image container.
	        	rl_field_container_params.addRule(RelativeLayout.RIGHT_OF,skMisafir.rl_image_container_id);
	        	rl_field_container.setId(skMisafir.rl_field_container_id);
	        	rl_field_container.setLayoutParams(rl_field_container_params);
	        	
	        	//Isim Alan Adi [TV]
	        	try{
		        	// Each view is built in its own try block that swallows any exception. A
		        	// failure leaves only that view out, and the rest of the row is still built.
		        	TextView tv_name = new TextView(context);
		        	RelativeLayout.LayoutParams tv_name_params = new RelativeLayout.LayoutParams(ConvertToDip(80), ConvertToDip(50));
		        	tv_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		        	tv_name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	tv_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	tv_name_params.setMargins(ConvertToDip(10), ConvertToDip(10),ConvertToDip(2),ConvertToDip(2));
		        	tv_name.setId(skMisafir.tv_name_id);
		        	tv_name.setTextSize(16);
		        	tv_name.setGravity(Gravity.CENTER_VERTICAL);
		        	tv_name.setTypeface(null, Typeface.BOLD);
		        	tv_name.setTextColor(getResources().getColor(R.color.black));
		        	// The label text is set through setHint, so it is drawn in the hint colour
		        	// rather than the black passed to setTextColor.
		        	tv_name.setHint(getResources().getString(R.string.skm_name));
		        	tv_name.setTextColor(getResources().getColor(R.color.black));
		        	tv_name.setLayoutParams(tv_name_params);
		        	rl_field_container.addView(tv_name);
	        	}catch (Exception e) {
	        	}
	        	
	        	//Isim Alan Adi [ED]
	        	try{
		        	EditText ed_name = new EditText(context);
		        	RelativeLayout.LayoutParams ed_name_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(50));
		        	ed_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		        	// The name field fills the remaining width to the right of its 80 dp label.
		        	ed_name_params.addRule(RelativeLayout.RIGHT_OF,skMisafir.tv_name_id);
		        	ed_name_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	ed_name_params.setMargins(ConvertToDip(2), ConvertToDip(10),ConvertToDip(10),ConvertToDip(2));
		        	ed_name.setId(skMisafir.ed_name_id);
		        	ed_name.setTextSize(16);
		        	ed_name.setLines(1);
		        	ed_name.setInputType(InputType.TYPE_CLASS_TEXT);
		        	ed_name.setTextColor(getResources().getColor(R.color.black));
		        	ed_name.setLayoutParams(ed_name_params);
		        	rl_field_container.addView(ed_name);
	        	}catch (Exception e) {
	        	}

	        	//SoyIsim Alan Adi [TV]
	        	try{
		        	TextView tv_lastname = new TextView(context);
		        	RelativeLayout.LayoutParams tv_lastname_params = new RelativeLayout.LayoutParams(ConvertToDip(80), ConvertToDip(50));
		        	// Each label and field line is anchored below the field above it: surname
		        	// below name, date below surname, phone below date, email below phone.
		        	tv_lastname_params.addRule(RelativeLayout.BELOW,skMisafir.ed_name_id);
		        	tv_lastname_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	tv_lastname_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	tv_lastname_params.setMargins(ConvertToDip(10), ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
		        	tv_lastname.setId(skMisafir.tv_lastName_id);
		        	tv_lastname.setTextSize(16);
		        	tv_lastname.setGravity(Gravity.CENTER_VERTICAL);
		        	tv_lastname.setTypeface(null, Typeface.BOLD);
		        	tv_lastname.setTextColor(getResources().getColor(R.color.black));
		        	tv_lastname.setHint(getResources().getString(R.string.skm_surname));
		        	tv_lastname.setTextColor(getResources().getColor(R.color.black));		        	
		        	tv_lastname.setLayoutParams(tv_lastname_params);
		        	rl_field_container.addView(tv_lastname);
	        	}catch (Exception e) {
	        	}
	        	
	        	//SoyIsim Alan Adi [ED]
	        	try{
		        	EditText ed_surname = new EditText(context);
		        	RelativeLayout.LayoutParams ed_surname_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(50));
		        	ed_surname_params.addRule(RelativeLayout.BELOW,skMisafir.ed_name_id);
		        	ed_surname_params.addRule(RelativeLayout.RIGHT_OF,skMisafir.tv_lastName_id);
		        	ed_surname_params.setMargins(ConvertToDip(2), ConvertToDip(2),ConvertToDip(10),ConvertToDip(2));
		        	ed_surname_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	ed_surname.setId(skMisafir.ed_lastName_id);
		        	ed_surname.setTextSize(16);
		        	ed_surname.setLines(1);
		        	
		        	ed_surname.setInputType(InputType.TYPE_CLASS_TEXT);
		        	ed_surname.setTextColor(getResources().getColor(R.color.black));
		        	ed_surname.setLayoutParams(ed_surname_params);
		        	rl_field_container.addView(ed_surname);
	        	}catch (Exception e) {
				}
	        			        	
	        	//Dogum Tarihi Alan Adi [BTN]
	        	try{
		        	ImageButton btn_date = new ImageButton(context);
		        	RelativeLayout.LayoutParams btn_date_params = new RelativeLayout.LayoutParams(ConvertToDip(50), ConvertToDip(50));
		        	// The calendar button sits at the right edge below the surname field. The date
		        	// field is stretched between its label and this button.
		        	btn_date_params.addRule(RelativeLayout.BELOW,skMisafir.ed_lastName_id);
		        	btn_date_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        	btn_date_params.setMargins(ConvertToDip(2), ConvertToDip(2),ConvertToDip(10),ConvertToDip(2));
		        	btn_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	btn_date.setId(skMisafir.btn_date_id);
		        	btn_date.setBackgroundResource(R.drawable.calendernew);
		        	btn_date.setOnClickListener(new OnClickListener() {							
						@Override
						public void onClick(View v) {
							// The click finds the row whose date button has this id and opens that
							// row's dialog id. showDialog then calls onCreateDialog with that id.
							ImageButton btn_date = (ImageButton)v;
							int id = btn_date.getId();
							for(SKMisafir skMisafir:skMisafirList){
								if(skMisafir.btn_date_id == id){
									showDialog(skMisafir.date_dialog_id);	
									Log.i("PARKAPP", "SKMisafir, DateButtonId = " + id + ", Date Dialog Id = " + skMisafir.date_dialog_id);
								}
							}
						}
					});
		        	btn_date.setLayoutParams(btn_date_params);
		        	rl_field_container.addView(btn_date);
	        	}catch (Exception e) {
	        	}
	        	
	        	//Dogum Tarihi Alan Adi [TV]
	        	try{
		        	TextView tv_date = new TextView(context);
		        	RelativeLayout.LayoutParams tv_date_params = new RelativeLayout.LayoutParams(ConvertToDip(80), ConvertToDip(50));
		        	tv_date_params.addRule(RelativeLayout.BELOW,skMisafir.ed_lastName_id);
		        	tv_date_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	tv_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	tv_date_params.setMargins(ConvertToDip(10), ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
		        	tv_date.setId(skMisafir.tv_date_id);
		        	tv_date.setTextSize(16);
		        	tv_date.setGravity(Gravity.CENTER_VERTICAL);
		        	tv_date.setTypeface(null, Typeface.BOLD);
		        	tv_date.setTextColor(getResources().getColor(R.color.black));
		        	tv_date.setHint(getResources().getString(R.string.skm_date));
		        	tv_date.setTextColor(getResources().getColor(R.color.black));        	
		        	tv_date.setLayoutParams(tv_date_params);
		        	rl_field_container.addView(tv_date);
	        	}catch (Exception e) {
	        	}
	        	
	        	//Dogum Tarihi Alan Adi [ED]
	        	try{
		        	EditText ed_date = new EditText(context);
		        	RelativeLayout.LayoutParams ed_date_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(50));
		        	ed_date_params.addRule(RelativeLayout.BELOW,skMisafir.ed_lastName_id);
		        	ed_date_params.addRule(RelativeLayout.LEFT_OF ,skMisafir.btn_date_id);
		        	ed_date_params.addRule(RelativeLayout.RIGHT_OF ,skMisafir.tv_date_id);
		        	ed_date_params.setMargins(ConvertToDip(2), ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
		        	ed_date_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	ed_date.setId(skMisafir.ed_date_id);
		        	ed_date.setTextSize(16);
		        	ed_date.setLines(1);
		        	ed_date.setGravity(Gravity.CENTER);	        	
		        	// The date field is disabled and cannot take focus, so a birth date can only
		        	// come from the date picker listener, which sets it with setText.
		        	ed_date.setEnabled(false);
		        	ed_date.setFocusable(false);
		        	ed_date.setInputType(InputType.TYPE_CLASS_TEXT);
		        	ed_date.setTextColor(getResources().getColor(R.color.black));
		        	ed_date.setLayoutParams(ed_date_params);
		        	rl_field_container.addView(ed_date);
	        	}catch (Exception e) {
				}
	        	
	        	//GSM Alan Adi [TV]
	        	try{			    
		        	TextView tv_gsm = new TextView(context);
		        	RelativeLayout.LayoutParams tv_gsm_params = new RelativeLayout.LayoutParams(ConvertToDip(80), ConvertToDip(50));
		        	tv_gsm_params.addRule(RelativeLayout.BELOW,skMisafir.ed_date_id);
		        	tv_gsm_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	tv_gsm_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	tv_gsm_params.setMargins(ConvertToDip(10), ConvertToDip(2),ConvertToDip(2),ConvertToDip(2));
		        	tv_gsm.setId(skMisafir.tv_gsm_id);
		        	tv_gsm.setTextSize(16);
		        	tv_gsm.setGravity(Gravity.CENTER_VERTICAL);
		        	tv_gsm.setTypeface(null, Typeface.BOLD);
		        	tv_gsm.setTextColor(getResources().getColor(R.color.black));
		        	tv_gsm.setHint(getResources().getString(R.string.skm_gsm));
		        	tv_gsm.setTextColor(getResources().getColor(R.color.black));    
		        	tv_gsm.setLayoutParams(tv_gsm_params);
		        	rl_field_container.addView(tv_gsm);
	        	}catch (Exception e) {
	        	}
	        	
	        	//GSM Alan Adi [ED]
	        	try{
		        	EditText ed_gsm = new EditText(context);
		        	RelativeLayout.LayoutParams ed_gsm_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(50));
		        	ed_gsm_params.addRule(RelativeLayout.BELOW,skMisafir.ed_date_id);
		        	ed_gsm_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	ed_gsm_params.addRule(RelativeLayout.RIGHT_OF,skMisafir.tv_gsm_id);
		        	ed_gsm_params.setMargins(ConvertToDip(2), ConvertToDip(2),ConvertToDip(10),ConvertToDip(2));
		        	ed_gsm.setId(skMisafir.ed_gsm_id);
		        	ed_gsm.setTextSize(16);
		        	ed_gsm.setLines(1);
		        	ed_gsm.setHint("5XXXXXXXXX");
		        	// Phone input is limited to 10 characters and opens the phone keypad. The hint
		        	// shows the expected ten-digit form.
		        	InputFilter[] fArray = new InputFilter[1];
		        	fArray[0] = new InputFilter.LengthFilter(10);
		        	ed_gsm.setFilters(fArray);	        	
		        	ed_gsm.setInputType(InputType.TYPE_CLASS_PHONE);
		        	ed_gsm.setTextColor(getResources().getColor(R.color.black));
		        	ed_gsm.setLayoutParams(ed_gsm_params);
		        	rl_field_container.addView(ed_gsm);
	        	}catch (Exception e) {
				}
	        	
	        	//Email Alan Adi [TV]
	        	try{
		        	TextView tv_email = new TextView(context);
		        	RelativeLayout.LayoutParams tv_email_params = new RelativeLayout.LayoutParams(ConvertToDip(80), ConvertToDip(50));
		        	tv_email_params.addRule(RelativeLayout.BELOW,skMisafir.ed_gsm_id);
		        	tv_email_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	tv_email_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	tv_email_params.setMargins(ConvertToDip(10), ConvertToDip(2),ConvertToDip(2),ConvertToDip(10));
		        	tv_email.setId(skMisafir.tv_email_id);
		        	tv_email.setTextSize(16);
		        	tv_email.setGravity(Gravity.CENTER_VERTICAL);
		        	tv_email.setTypeface(null, Typeface.BOLD);
		        	tv_email.setTextColor(getResources().getColor(R.color.black));
		        	tv_email.setHint(getResources().getString(R.string.skm_email));
		        	tv_email.setTextColor(getResources().getColor(R.color.black));
		        	tv_email.setLayoutParams(tv_email_params);
		        	rl_field_container.addView(tv_email);
	        	}catch (Exception e) {
	        	}
	        	
	        	//Email Alan Adi [ED]
	        	try{
		        	EditText ed_eposta = new EditText(context);
		        	RelativeLayout.LayoutParams ed_eposta_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(50));
		        	ed_eposta_params.addRule(RelativeLayout.BELOW,skMisafir.ed_gsm_id);
		        	ed_eposta_params.addRule(RelativeLayout.CENTER_VERTICAL);
		        	ed_eposta_params.addRule(RelativeLayout.RIGHT_OF,skMisafir.tv_email_id);
		        	ed_eposta_params.setMargins(ConvertToDip(2), ConvertToDip(2),ConvertToDip(10),ConvertToDip(10));
		        	ed_eposta.setId(skMisafir.ed_email_id);
		        	ed_eposta.setTextSize(16);
		        	ed_eposta.setLines(1);
		        	// The email field uses the email-address text variation, which selects a
		        	// keyboard suited to addresses.
		        	ed_eposta.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		        	ed_eposta.setHint("kullanıcı@domain.com");
		        	ed_eposta.setTextColor(getResources().getColor(R.color.black));
		        	ed_eposta.setLayoutParams(ed_eposta_params);
		        	rl_field_container.addView(ed_eposta);
	        	}catch (Exception e) {
				}
		        
	            rl_card_container.addView(rl_field_container);
	            rl_row.addView(rl_card_container);

	                //layout seperator
	        	    RelativeLayout rl_row_seperator = new RelativeLayout(context);
	        	    RelativeLayout.LayoutParams rl_row_seperator_params;
	        	    //Satirlar arasinda 2 dp lik ayirici layout olusturuyoruz.
	        	    rl_row_seperator_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertToDip(2));
	        	    rl_row_seperator_params.addRule(RelativeLayout.BELOW,skMisafir.rl_card_container_id);
		            rl_row_seperator_params.setMargins(0, ConvertToDip(10), 0, ConvertToDip(10));
		            rl_row_seperator.setId(skMisafir.rl_row_seperator_id);
		            rl_row_seperator.setLayoutParams(rl_row_seperator_params);
		            rl_row_seperator.setBackgroundColor(getResources().getColor(R.color.vialand_blue));
		            rl_row.addView(rl_row_seperator);
		        
		            //main layoutlara ekliyoruz.
		        	rl_main.addView(rl_row);	        	        	
	        }
	}
	
	
	/**
	 * Takes a dp value and returns pixels. applyDimension multiplies by the display density and
	 * the int cast drops the fraction. Example: 5 at density 1.5 gives 7.5 and returns 7; 0 stays
	 * 0.
	 */
	private int ConvertToDip(int pixel){
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,pixel, metrics);
	    return i;
	}
	
	/**
	 * Returns the row container id of the entry whose identity_id equals min_identity minus one,
	 * or 0 when there is none. Example: min_identity 4 finds row 3 and returns 301.
	 */
	private int GetAboveId(List<SKMisafir> skMisafirList,int min_identity){
		int rowId = 0;
		for (SKMisafir skMisafir:skMisafirList) {
			if(skMisafir.identity_id == (min_identity - 1)){
				rowId = skMisafir.rl_row_container_id;				
			}
		}
		return rowId;
	}
	
	/**
	 * Handles two cases. With no card-guest records stored, every ticket of every reservation gets
	 * a row. Otherwise, stored records whose reservation no longer has a ticket are dropped, and
	 * rows are built only for one reservation that has no stored records. Any exception ends the
	 * build and returns the rows made so far, possibly none.
	 */
	private List<SKMisafir> CreateSKMisafirList(List<DBBilet> dbBiletList){
		List<SKMisafir> skMisafirList = new ArrayList<SKMisafir>();
		try{
			if(dbHandler.GetKartMisafirCount() == 0){
				//DB'de hic kartmisafir yok ise
				
				int identity_id = 1;
				// One row is made per ticket unit: a ticket record with ticketCount 3 gives three
				// rows of the same card type, and identity_id keeps counting across records. A
				// ticketCount of 0 adds no row.
				for (DBBilet dbBilet:dbBiletList) {
					int ticketCount = Integer.valueOf(dbBilet.get_ticketCount());
					for(int i=0;i<ticketCount;i++){
						long reservationId = Long.valueOf(dbBilet.get_reservationId());
						long reservationDetailId = Long.valueOf(dbBilet.get_reservationDetailId());
						String cardTypeId = dbBilet.get_ticketTypeId();
						String minAge = dbBilet.get_minAge();
						String maxAge = dbBilet.get_maxAge();
						SKMisafir skMisafir = new SKMisafir();
					    // View ids are identity_id*100 plus a fixed offset from 1 to 31, the same
					    // values as the SKMisafir constants. Example: row 2 gets container 201,
					    // name field 213, date button 218 and dialog id 231. Offsets stay below
					    // 100, so two rows never share an id.
					    skMisafir.rl_row_container_id = identity_id * 100 + 1;
					    skMisafir.rl_title_container_id = identity_id * 100 + 2;
					    skMisafir.rl_card_container_id = identity_id * 100 + 3;
					    skMisafir.rl_image_container_id = identity_id * 100 + 4;
					    skMisafir.rl_field_container_id = identity_id * 100 + 5;
					    skMisafir.rl_row_seperator_id = identity_id * 100 + 6;
					    skMisafir.tv_identity_id = identity_id * 100 + 10;
					    skMisafir.tv_title_id = identity_id * 100 + 11;
					    skMisafir.img_user_id = identity_id * 100 + 12;
					    skMisafir.ed_name_id = identity_id * 100 + 13;
					    skMisafir.ed_lastName_id = identity_id * 100 + 14;
					    skMisafir.ed_date_id = identity_id * 100 + 15;
					    skMisafir.ed_gsm_id = identity_id * 100 + 16;
					    skMisafir.ed_email_id = identity_id * 100 + 17;
					    skMisafir.btn_date_id = identity_id * 100 + 18;
					    skMisafir.tv_name_id = identity_id*100 + 19;
					    skMisafir.tv_lastName_id = identity_id*100 + 20;
					    skMisafir.tv_date_id = identity_id*100 + 21;
					    skMisafir.tv_gsm_id = identity_id*100 + 22;
					    skMisafir.tv_email_id = identity_id*100 + 23;
						skMisafir.date_dialog_id = identity_id*100 + 31;					 												
						skMisafir.identity_id = identity_id;
						skMisafir.name = "";
						skMisafir.lastName = "";
						skMisafir.birthDT = "";
						skMisafir.gsm = "";
						skMisafir.email = "";
						skMisafir.cardTypeId = cardTypeId;
						skMisafir.reservationId = String.valueOf(reservationId);
						skMisafir.reservationDetailId = String.valueOf(reservationDetailId);
						// counter is the row number as text. It is later stored with the
						// card-guest record.
						skMisafir.counter = String.valueOf(identity_id);
						skMisafir.byteImg = "";
						skMisafir.minAge = minAge;
						skMisafir.maxAge = maxAge;
						skMisafirList.add(skMisafir);
						identity_id++;					    
					}
				}
			}
			else{
				//DB'de kartmisafir var ise
				//Bilet Listesi
				List<DBBilet> cBiletList = dbHandler.GetBiletList();
				
				//DB'deki kart misafir kayitlarini cekiyoruz.
				List<DBKartMisafir> eKartMisafirList = dbHandler.GetKartMisafirList();
				// Stored records are kept only when some current ticket still carries their
				// reservation id.
				List<DBKartMisafir> nKartMisafirList = new ArrayList<DBKartMisafir>();
				long eRId = 0,cRId = 0;
				boolean isOk = false;
				DBKartMisafir nDbKartMisafir;
				// For each stored record the ticket list is searched, and the search stops at the
				// first reservation id that matches.
				for (DBKartMisafir dbKartMisafir : eKartMisafirList) {
					eRId = Long.valueOf(dbKartMisafir.get_reservationId());
					isOk = false;
					for (DBBilet bilet : cBiletList) {
						cRId = Long.valueOf(bilet.get_reservationId());
						if(eRId == cRId)
						{
							isOk = true;
							break;
						}
					}
					if(isOk){
						nDbKartMisafir = dbKartMisafir;
						nKartMisafirList.add(nDbKartMisafir);
					}
				}
				
				//Eski Liste Siliniyor
				dbHandler.DeleteKartMisafirList(eKartMisafirList);
				//Yeni Liste Kart Misafir Tablosuna Kaydediliyor.
				dbHandler.AddKartMisafirList(nKartMisafirList);
				
				// All old records were deleted and the kept ones added back, so re-reading the
				// table yields only records whose reservation still has tickets.
				List<DBKartMisafir> fKartMisafirList = dbHandler.GetKartMisafirList();
				long ebilerId = 0,kbilerId = 0;
				boolean resState= true;
				// Selects the reservation for the new rows. Each ticket whose reservation id has
				// no stored record overwrites reservationId, so the last such ticket in
				// dbBiletList wins. Example: with reservations 10, 11 and 12 and records only for
				// 10, the value becomes 11 and then 12. If every reservation has records, it stays
				// 0, and only tickets with reservation id 0 would get rows.
				long reservationId = 0;
				//Kart misafir kaydi olmayan son rezervasyon seciliyor.
				for (DBBilet dbBilet:dbBiletList) {
					resState = true;
					kbilerId = Long.valueOf(dbBilet.get_reservationId());
					for (DBKartMisafir dbKartMisafir : fKartMisafirList) {
						ebilerId = Long.valueOf(dbKartMisafir.get_reservationId());
						if(kbilerId == ebilerId)
						{
							resState = false;
							break;
						}
					}
					if(resState){
						reservationId = kbilerId;
					}
				}
				
				
				int identity_id = 1;
				for (DBBilet dbBilet:dbBiletList) {
					// Only tickets of the chosen reservation produce rows. identity_id starts
					// again at 1, so view ids follow the same scheme as in the first case.
					if(Long.valueOf(dbBilet.get_reservationId()) == reservationId){
						int ticketCount = Integer.valueOf(dbBilet.get_ticketCount());
						for(int i=0;i<ticketCount;i++){
							long reservationDetailId = Long.valueOf(dbBilet.get_reservationDetailId());
							String cardTypeId = dbBilet.get_ticketTypeId();
							String minAge = dbBilet.get_minAge();
							String maxAge = dbBilet.get_maxAge();
							SKMisafir skMisafir = new SKMisafir();
							skMisafir.rl_row_container_id = identity_id * 100 + 1;
							skMisafir.rl_title_container_id = identity_id * 100 + 2;
							skMisafir.rl_card_container_id = identity_id * 100 + 3;
							skMisafir.rl_image_container_id = identity_id * 100 + 4;
							skMisafir.rl_field_container_id = identity_id * 100 + 5;
							skMisafir.rl_row_seperator_id = identity_id * 100 + 6;
							skMisafir.tv_identity_id = identity_id * 100 + 10;
							skMisafir.tv_title_id = identity_id * 100 + 11;
							skMisafir.img_user_id = identity_id * 100 + 12;
							skMisafir.ed_name_id = identity_id * 100 + 13;
							skMisafir.ed_lastName_id = identity_id * 100 + 14;
							skMisafir.ed_date_id = identity_id * 100 + 15;
							skMisafir.ed_gsm_id = identity_id * 100 + 16;
							skMisafir.ed_email_id = identity_id * 100 + 17;
							skMisafir.btn_date_id = identity_id * 100 + 18;
							skMisafir.tv_name_id = identity_id*100 + 19;
							skMisafir.tv_lastName_id = identity_id*100 + 20;
							skMisafir.tv_date_id = identity_id*100 + 21;
							skMisafir.tv_gsm_id = identity_id*100 + 22;
							skMisafir.tv_email_id = identity_id*100 + 23;
							skMisafir.date_dialog_id = identity_id*100 + 31;										
							skMisafir.identity_id = identity_id;
							skMisafir.name = "";
							skMisafir.lastName = "";
							skMisafir.birthDT = "";
							skMisafir.gsm = "";
							skMisafir.email = "";
							skMisafir.cardTypeId = cardTypeId;
							// Every row in this case carries the chosen reservation id; the detail
							// id still comes from its own ticket.
							skMisafir.reservationId = String.valueOf(reservationId);
							skMisafir.reservationDetailId = String.valueOf(reservationDetailId);
							skMisafir.counter = String.valueOf(identity_id);
							skMisafir.byteImg = "";
							skMisafir.minAge = minAge;
							skMisafir.maxAge = maxAge;
							skMisafirList.add(skMisafir);
							identity_id++;					    
						}
					}
				}
			}
		}
		catch(Exception ex){
			
		}
		// Returns an empty list when no ticket matched or when an exception happened before any
		// row was added.
		return skMisafirList;
	}
	
	
	/**
	 * Maps a card type to its title text. Type 9 and any unknown type share the pass title.
	 */
	private String GetTitleStringByTypeId(int ticketTypeId){
		String title = "";
		switch (ticketTypeId) {
		case 1:
			title = getResources().getString(R.string.skm_tam);
			break;
		case 2:
			title = getResources().getString(R.string.skm_cocuk);
			break;
		case 3:
			title =  getResources().getString(R.string.skm_grup);
			break;
		case 9:
			title =  getResources().getString(R.string.skm_pass);
			break;
		default:
			title =  getResources().getString(R.string.skm_pass);
			break;
		}
		return title;
	}
	
	/**
	 * Maps a card type to the title colour, with black for unknown types.
	 */
	private int GetTitleColorByTypeId(int ticketTypeId){
		int color;
		
		switch (ticketTypeId) {
		case 1:
			color = getResources().getColor(R.color.vialand_dark_blue);
			break;
		case 2:
			color = getResources().getColor(R.color.vialand_dark_orange);
			break;
		case 3:
			color =  getResources().getColor(R.color.vialand_dark_purple);
			break;
		case 9:
			color =  getResources().getColor(R.color.vialand_dark_yellow);
			break;
		default:
			color =  getResources().getColor(R.color.black);
			break;
		}
		return color;
	}
	
	/**
	 * Maps a card type to the card background colour, with white for unknown types.
	 */
	private int GetBackgroudColorByTypeId(int ticketTypeId){
		int color;
		
		switch (ticketTypeId) {
		case 1:
			color = getResources().getColor(R.color.vialand_light_blue);
			break;
		case 2:
			color = getResources().getColor(R.color.vialand_light_orange);
			break;
		case 3:
			color =  getResources().getColor(R.color.vialand_light_purple);
			break;
		case 9:
			color =  getResources().getColor(R.color.vialand_light_yellow);
			break;
		default:
			color =  getResources().getColor(R.color.white);
			break;
		}
		return color;
	}
	  
	 //Custom Dialog Cagriliyor.
	public void ShowCustomDialog(String title,String message){
		 // Shows an information dialog. The title and message are written into its views after
		 // show(). When the dialog has an OK button, that button gets the localized OK text and
		 // dismisses the dialog if it is still showing.
		 final CustomDialog customDialog = new CustomDialog(context,CustomDialog.INFORMATION_DIALOG,100);
		 customDialog.show();
		 customDialog.tv_title.setText(title);
		 customDialog.tv_message.setText(message);
		 if(customDialog.btn_ok != null){
			 customDialog.btn_ok.setText(context.getResources().getString(R.string.str_ok));
			 customDialog.btn_ok.setOnClickListener(new OnClickListener() {				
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
     * Holds one guest row: the ids of all its generated views, its dialog id, the ticket data
     * copied when the row was built, and a date listener tied to this row. It links the generated
     * views, the date dialog and the values saved on continue.
     */
    private class SKMisafir{
    	public SKMisafir(){
    		
    	}
        public int rl_row_container_id,rl_title_container_id,
        rl_card_container_id,rl_image_container_id,rl_field_container_id,rl_row_seperator_id,		            
        tv_identity_id,tv_title_id,img_user_id,			
        ed_name_id,ed_lastName_id,ed_date_id,ed_gsm_id,ed_email_id,btn_date_id,
        tv_name_id,tv_lastName_id,tv_date_id,tv_gsm_id,tv_email_id,date_dialog_id;
        /**
         * Offsets added to identity_id*100 to form the view ids. CreateSKMisafirList writes the
         * same numbers as literals.
         */
        public final static int ROW_CONTAINER_ID = 1;
        public final static int TITLE_CONTAINER_ID = 2;
        public final static int CARD_CONTAINER_ID = 3;
        public final static int IMAGE_CONTAINER_ID = 4;
        public final static int FIELD_CONTAINER_ID = 5;
        public final static int ROW_SEPERATOR_ID = 6;
        public final static int TV_IDENTITY_ID = 10;
        public final static int TV_TITLE_ID = 11;
        public final static int IMG_USER_ID = 12;		           
        public final static int ED_NAME_ID = 13;
        public final static int ED_LASTNAME_ID = 14;
        public final static int ED_DATE_ID = 15;
        public final static int ED_GSM_ID = 16;
        public final static int ED_EMAIL_ID = 17;
        public final static int BTN_DATE_ID = 18;
        public final static int TV_NAME_ID = 19;
        public final static int TV_LASTNAME_ID = 20;
        public final static int TV_DATE_ID = 21;
        public final static int TV_GSM_ID = 22;
        public final static int TV_EMAIL_ID = 23;
        public final static int DATE_DIALOG_ID = 31;
        public int identity_id;
        /**
         * Although these fields are private, the enclosing activity reads and writes them directly
         * because the class is nested. The text fields are left empty when a row is built; the
         * values saved on continue come from the views instead.
         */
        private String name,lastName,birthDT,gsm,email,cardTypeId,reservationId,reservationDetailId,counter,byteImg,maxAge,minAge; 
        public String reservationDate;
            
	    /**
	     * Each row has its own listener, so the date always goes to the field with this row's
	     * ed_date_id, whichever picker was opened.
	     */
	    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		    @Override
		    public void onDateSet(DatePicker view, int mYear,int mMonth, int mDay) {
			String bilet_toast = context.getResources().getString(R.string.bilet_toast);
			String bilet_toast_max = context.getResources().getString(R.string.bilet_toast_max);
			String bilet_toast_should = context.getResources().getString(R.string.bilet_toast_should);
			String sDay,sMonth,sYear;
			// Day and month are padded to two digits, and the month is shifted by one because
			// DatePicker months start at 0. Example: 5 March 2010 arrives as mDay 5 and mMonth 2
			// and becomes 05.03.2010.
			if (mDay < 10) {
			    sDay = "0" + String.valueOf(mDay);
			} else {
			    sDay = String.valueOf(mDay);
			}
			
			int iMonth = mMonth+1;
			if (iMonth < 10) {
			    sMonth = "0" + iMonth;
			} else {
			    sMonth = Integer.toString(iMonth);
			}
			
			sYear = Integer.toString(mYear);
			String selectedDate = new StringBuilder()
			                    .append(sDay).append(".")
			                    .append(sMonth).append(".")      
			                    .append(sYear).toString();    								
			
			// DateHandler checks the age range using this row's minAge and maxAge, which are
			// parsed with Integer.valueOf before the call. If the check passes, the date is
			// written to this row's date field and its error is cleared.
			if(dateHandler.CompareDateForBirthDateSK(selectedDate,Integer.valueOf(minAge),Integer.valueOf(maxAge))){
			try{				    
			EditText ed_date = (EditText)findViewById(ed_date_id);
			Log.i("PARKAPP", "SKMisafir, oDateSetListener EditText Id = " + ed_date_id + ", Tarih Set Edildi!");
			if(ed_date!=null){					    		    
			ed_date.setText(selectedDate);      
			ed_date.setError(null);
			}
			}catch(Exception ex){
			
			}
			}
			else{	
			// If the check fails, a long toast and the field error show the same message built
			// from the age limits. The field is emptied, so ControlReqField then reports the date
			// as missing.
			try{				    
				EditText ed_date = (EditText)findViewById(ed_date_id);
				Log.i("PARKAPP", "SKMisafir, oDateSetListener EditText Id = " + ed_date_id + ", Tarih Set Edilemedi!");
				if(ed_date!=null){					    		    
					String errorMsg = new StringBuilder()
					.append(bilet_toast + " " + minAge + " " + bilet_toast_max + " " + maxAge + " " + bilet_toast_should).toString();
					Toast.makeText(context, errorMsg,
					        Toast.LENGTH_LONG).show();
					ed_date.setText("");
					ed_date.setError(errorMsg);
				}
			}catch(Exception ex){
				
			}

		    }			
		}
    };
    
    
	}
    
	@Override
	protected Dialog onCreateDialog(int id) {	
		// showDialog calls this with a row's date_dialog_id. It returns a date picker that starts
		// at today's date and uses that row's listener, or null for an unknown id or before the
		// list exists. Managed dialogs are created once per id and then reused, so a reopened
		// picker keeps its last state.
		Dialog oDialog = null;
		if(skMisafirList != null){
			for (SKMisafir skMisafir:skMisafirList) {
				if(skMisafir.date_dialog_id == id){
					Log.i("PARKAPP", "SKMisafir, onCreateDialog Dialog Id = " + skMisafir.date_dialog_id );
					final Calendar c = Calendar.getInstance();
				    int mYear = c.get(Calendar.YEAR);
				    int mMonth = c.get(Calendar.MONTH);
				    int mDay = c.get(Calendar.DAY_OF_MONTH);    	
				    oDialog = new DatePickerDialog(this,skMisafir.mDateSetListener, mYear, mMonth, mDay);
				    break;
				}
			}
		}
	    return oDialog;
	}
	
	//Geri tusuna basildiginda IslemSecimSezonKart'a yonlendiriyoruz.
	@Override
	public void onBackPressed() {
		// The hardware back key does the same as the back button: it opens IslemSecimSezonKart
		// with this page's name and closes this screen.
		Intent intent = new Intent(sezonlukKartMisafir, IslemSecimSezonKart.class);
		intent.putExtra("PAGE_NAME",CURRENT_PAGE_NAME);
		startActivity(intent);
		finish();
	}
}
