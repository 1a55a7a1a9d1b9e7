/*
 * Lets the user pick a visit date and counts for six ticket kinds, saves that choice to the local
 * database, and moves on to the BiletSecim screen. onCreate reads the caller's page name, fills in
 * the date and starting counts, and wires plus and minus buttons. These buttons step each count
 * and, for all kinds but babies, keep the combined count at 50 or less through totalTicketCount.
 * The date button opens a DatePickerDialog through onCreateDialog, and its listener rewrites
 * SelectedDate via updateCardDate. The Next button runs GetSelectResult; on success it clears
 * earlier basket tables, stores the discount flag and one selection row, then starts the next
 * screen, otherwise it shows the returned message with ShowAlertDialog.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import classes.CustomDialog;
import classes.DateHandler;
import classes.DateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import service.connection.LogWriter;

import sqlite.database.DBBilet;
import sqlite.database.DBBiletMisafir;
import sqlite.database.DBBiletSecim;
import sqlite.database.DBHandler;
import sqlite.database.DBPaket;
import sqlite.database.DBProgramParam;

/**
 * A single screen whose state lives in the count EditTexts and SelectedDate; every handler reads
 * the counts back by parsing the field text with Integer.valueOf.
 */
public class IslemSecimBilet extends Activity{
	/**
	 * Outcome of GetSelectResult: State true lets Next proceed, otherwise Title and Message hold
	 * the alert text of the rule that failed. The shown code leaves Code at 0.
	 */
	class SelectResult{
		public int Code;
		public String Title;
		public String Message;
		public boolean State;
	}
	ImageButton btn_bs_full_inc;
	ImageButton btn_bs_full_ext;
	ImageButton btn_bs_kid_inc;
	ImageButton btn_bs_kid_ext;
	ImageButton btn_bs_family_inc;
	ImageButton btn_bs_family_ext;
	ImageButton btn_bs_old_inc;
	ImageButton btn_bs_old_ext;
	ImageButton btn_bs_baby_inc;
	ImageButton btn_bs_baby_ext;
	ImageButton btn_gbs_student_group_inc;
	ImageButton btn_gbs_student_group_ext;
	ImageButton btn_bs_date;
	CheckBox cb_indirim;
	/**
	 * Count fields are disabled for typing in onCreate, so their text changes only through the
	 * plus and minus handlers, which write plain decimal numbers.
	 */
	EditText ed_bs_full;
	EditText ed_bs_kid;
	EditText ed_bs_family;
	EditText ed_bs_old;
	EditText ed_bs_baby;
	EditText ed_gbs_student_group;
	EditText ed_bs_date;
	Button btn_bs_next;
	/**
	 * Picker date parts, with mMonth zero-based as in Calendar; onCreate overwrites them with
	 * today's date before the picker can be opened.
	 */
	private int mYear = 2014;  
    private int mMonth = 3;  
    private int mDay = 1;
	ImageButton btn_full_info;
	ImageButton btn_kid_info;
	ImageButton btn_family_info;
	ImageButton btn_old_info;
	ImageButton btn_baby_info;
	ImageButton btn_gbs_student;
	
	DBHandler dbHandler = new DBHandler(this);
	DateHandler dateHandler = new DateHandler(this);
	Context context;
	/**
	 * Chosen visit date as dd.MM.yyyy text: set in onCreate, replaced by updateCardDate, checked
	 * by GetSelectResult and stored by the Next handler.
	 */
	private String SelectedDate = "";
	
	String hata;
	String group_info;
	int discount;
	ProgressDialog pd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.islem_secim_bilet);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The caller's PAGE_NAME is used only in the start log entry written further down.
		try{
			Intent intent = getIntent();
			// If there are no extras, getExtras() returns null and the call throws; the catch then
			// leaves the page name empty. The picker opens on today's date either way.
			if(intent.getExtras().getString("PAGE_NAME") != null){
				REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
			}else{
				REQUEST_PAGE_NAME = "";
			}
		}catch(Exception e){
			REQUEST_PAGE_NAME = "";
		}
		// Seed the picker with today; Calendar.MONTH is zero-based, which is what DatePickerDialog
		// expects.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		group_info = getResources().getString(R.string.group_info);
		hata = getResources().getString(R.string.hata);
		
		// The date field is display-only; the date changes only through the picker button.
		ed_bs_date = (EditText) findViewById(R.id.ed_bs_date);
		ed_bs_date.setEnabled(false);
		
		btn_bs_date = (ImageButton) findViewById(R.id.btn_bs_date);
		
		cb_indirim = (CheckBox) findViewById(R.id.cb_indirim);
		ed_bs_full = (EditText) findViewById(R.id.ed_bs_full);
		ed_bs_full.setEnabled(false);
		ed_bs_kid = (EditText) findViewById(R.id.ed_bs_kid);
		ed_bs_kid.setEnabled(false);
		ed_bs_family = (EditText) findViewById(R.id.ed_bs_family);
		ed_bs_family.setEnabled(false);
		ed_bs_old = (EditText) findViewById(R.id.ed_bs_old);
		ed_bs_old.setEnabled(false);
		ed_bs_baby = (EditText) findViewById(R.id.ed_bs_baby);
		ed_bs_baby.setEnabled(false);
		ed_gbs_student_group = (EditText) findViewById(R.id.ed_gbs_student_group);
		ed_gbs_student_group.setEnabled(false);
		
		btn_bs_next = (Button) findViewById(R.id.btn_bs_next);
		btn_bs_full_inc = (ImageButton) findViewById(R.id.btn_bs_full_inc);
		btn_bs_full_ext = (ImageButton) findViewById(R.id.btn_bs_full_ext);
		btn_bs_kid_inc = (ImageButton) findViewById(R.id.btn_bs_kid_inc);
		btn_bs_kid_ext = (ImageButton) findViewById(R.id.btn_bs_kid_ext);
		btn_bs_family_inc = (ImageButton) findViewById(R.id.btn_bs_family_inc);
		btn_bs_family_ext = (ImageButton) findViewById(R.id.btn_bs_family_ext);
		btn_bs_old_inc = (ImageButton) findViewById(R.id.btn_bs_old_inc);
		btn_bs_old_ext = (ImageButton) findViewById(R.id.btn_bs_old_ext);
		btn_bs_baby_inc = (ImageButton) findViewById(R.id.btn_bs_baby_inc);
		btn_bs_baby_ext = (ImageButton) findViewById(R.id.btn_bs_baby_ext);
		
		btn_gbs_student_group_inc = (ImageButton) findViewById(R.id.btn_gbs_student_group_inc);
		btn_gbs_student_group_ext = (ImageButton) findViewById(R.id.btn_gbs_student_group_ext);
		
		btn_full_info = (ImageButton) findViewById(R.id.btn_bs_full_info_box);
		btn_kid_info = (ImageButton) findViewById(R.id.btn_bs_kid_info_box);
		btn_family_info = (ImageButton) findViewById(R.id.btn_bs_family_info_box);
		btn_old_info = (ImageButton) findViewById(R.id.btn_bs_old_info_box);
		btn_baby_info = (ImageButton) findViewById(R.id.btn_bs_baby_info_box);
		btn_gbs_student = (ImageButton) findViewById(R.id.btn_gbs_student_info_box);
		
		DateHandler dateHandler = new DateHandler(context);
		SelectedDate = dateHandler.getDate();
		context = this;
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		// Dates before the sales start fall back to the sales start date
		try{
			Date nowDT = format.parse(dateHandler.getDate());
			Date salesStartDT = format.parse("01.04.2014");
			if(nowDT.getTime() <= salesStartDT.getTime()){
				SelectedDate = "01.04.2014";
			}
		}catch(Exception e){
			SelectedDate = "01.04.2014";
		}
		ed_bs_date.setText(SelectedDate);
		
		// Starts with one full ticket, so Next can pass validation without any taps; only the full
		// count's minus button starts enabled, because every other count is 0.
		ed_bs_full.setText("1");
		ed_bs_kid.setText("0");
		ed_bs_family.setText("0");
		ed_bs_old.setText("0");
		ed_bs_baby.setText("0");
		ed_gbs_student_group.setText("0");
		
		btn_bs_full_inc.setEnabled(true);
		btn_bs_full_ext.setEnabled(true);
		btn_bs_kid_inc.setEnabled(true);
		btn_bs_kid_ext.setEnabled(false);btn_bs_kid_ext.setVisibility(View.INVISIBLE);
		btn_bs_family_inc.setEnabled(true);
		btn_bs_family_ext.setEnabled(false);btn_bs_family_ext.setVisibility(View.INVISIBLE);
		btn_bs_old_inc.setEnabled(true);
		btn_bs_old_ext.setEnabled(false);btn_bs_old_ext.setVisibility(View.INVISIBLE);
		btn_bs_baby_inc.setEnabled(true);
		btn_bs_baby_ext.setEnabled(false);btn_bs_baby_ext.setVisibility(View.INVISIBLE);
		btn_gbs_student_group_inc.setEnabled(true);
		btn_gbs_student_group_ext.setEnabled(false);btn_gbs_student_group_ext.setVisibility(View.INVISIBLE);
		
		// showDialog routes to onCreateDialog with DATE_DIALOG_ID; the Activity builds that dialog
		// on first use and reuses it afterwards.
		btn_bs_date.setOnClickListener(new OnClickListener() {  
		    public void onClick(View v) {  
		        showDialog(DATE_DIALOG_ID);  
		    }  
		});
		
		btn_bs_full_inc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_full.getText().toString());
				
				if(full_count == 50){
					btn_bs_full_inc.setEnabled(false);
					btn_bs_full_inc.setVisibility(View.INVISIBLE);
				}
				// The limit check uses the total before adding, so a total of 49 allows one more
				// (reaching 50), while a total of 50 leaves the count unchanged.
				if(totalTicketCount() < 50){
					// Going from 0 to 1 makes the minus button useful again, so it is shown.
					if(full_count == 0){
						btn_bs_full_ext.setEnabled(true);
						btn_bs_full_ext.setVisibility(View.VISIBLE);
					}
					full_count++;
					ed_bs_full.setText(String.valueOf(full_count));
				}
			}
		});
		
		btn_bs_full_ext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_full.getText().toString());
				// This tap brings the count to 0, so minus is hidden until plus is tapped again.
				if(full_count == 1){
					btn_bs_full_ext.setEnabled(false);
					btn_bs_full_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count == 50){
					btn_bs_full_inc.setEnabled(true);
					btn_bs_full_inc.setVisibility(View.VISIBLE);
				}
				// The guard keeps the count from going below 0.
				if(full_count > 0){
					full_count--;
					ed_bs_full.setText(String.valueOf(full_count));
				}
			}
		});
		
		// Same steps as the full-ticket plus button, applied to the kid count.
		btn_bs_kid_inc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_kid.getText().toString());
				if(full_count == 50){
					btn_bs_kid_inc.setEnabled(false);
					btn_bs_kid_inc.setVisibility(View.INVISIBLE);
				}
				if(totalTicketCount() < 50){
					if(full_count == 0){
						btn_bs_kid_ext.setEnabled(true);
						btn_bs_kid_ext.setVisibility(View.VISIBLE);
					}
					full_count++;
					ed_bs_kid.setText(String.valueOf(full_count));
				}
			}
		});
		
		// Same steps as the full-ticket minus button, applied to the kid count.
		btn_bs_kid_ext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_kid.getText().toString());
				if(full_count == 1){
					btn_bs_kid_ext.setEnabled(false);
					btn_bs_kid_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count == 50){
					btn_bs_kid_inc.setEnabled(true);
					btn_bs_kid_inc.setVisibility(View.VISIBLE);
				}
				if(full_count > 0){
					full_count--;
					ed_bs_kid.setText(String.valueOf(full_count));
				}
			}
		});
		
		btn_bs_family_inc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_family.getText().toString());
				
				if(full_count == 0){
					btn_bs_family_ext.setEnabled(true);
					btn_bs_family_ext.setVisibility(View.VISIBLE);
				}
				if(full_count == 5){
					btn_bs_family_inc.setEnabled(false);
					btn_bs_family_inc.setVisibility(View.INVISIBLE);
				}
				
				// A first tap needs room for 3 persons and later taps need room for 1. With a
				// total of 48, the first tap is refused because 48 + 3 = 51; a family count
				// already at 4 within that total of 48 goes to 5.
				if(totalTicketCount() + (full_count == 0 ? 3 : 1) <= 50){
					// A family ticket starts at 3 persons
					if(full_count == 0){
						full_count = 3;
					}else{
						full_count++;
					}
					ed_bs_family.setText(String.valueOf(full_count));
				}
			}
		});
		
		btn_bs_family_ext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_family.getText().toString());
				if(full_count == 0){
					btn_bs_family_ext.setEnabled(false);
					btn_bs_family_ext.setVisibility(View.INVISIBLE);
				}
				// At 3, the smallest family size, the next step goes to 0, so minus is hidden and
				// plus is shown again.
				if(full_count == 3){
					btn_bs_family_ext.setEnabled(false);
					btn_bs_family_ext.setVisibility(View.INVISIBLE);
					
					btn_bs_family_inc.setEnabled(true);
					btn_bs_family_inc.setVisibility(View.VISIBLE);
				}
				
				if(full_count > 0){
					btn_bs_family_inc.setEnabled(true);
					btn_bs_family_inc.setVisibility(View.VISIBLE);
					// Counts between 1 and 2 are never produced, so 3 goes straight to 0; higher
					// counts go down by 1, for example 5 becomes 4.
					if(full_count == 3){
						full_count = 0;
					}else{
						full_count--;
					}
					ed_bs_family.setText(String.valueOf(full_count));
				}
			}
		});
		
		// Same steps as the full-ticket plus button, applied to the old count.
		btn_bs_old_inc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_old.getText().toString());
				if(full_count == 50){
					btn_bs_old_inc.setEnabled(false);
					btn_bs_old_inc.setVisibility(View.INVISIBLE);
				}
				if(totalTicketCount() < 50){
					if(full_count == 0){
						btn_bs_old_ext.setEnabled(true);
						btn_bs_old_ext.setVisibility(View.VISIBLE);
					}
					full_count++;
					ed_bs_old.setText(String.valueOf(full_count));
				}
			}
		});
		
		// Same steps as the full-ticket minus button, applied to the old count.
		btn_bs_old_ext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_old.getText().toString());
				if(full_count == 1){
					btn_bs_old_ext.setEnabled(false);
					btn_bs_old_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count == 50){
					btn_bs_old_inc.setEnabled(true);
					btn_bs_old_inc.setVisibility(View.VISIBLE);
				}
				if(full_count > 0){
					full_count--;
					ed_bs_old.setText(String.valueOf(full_count));
				}
			}
		});
		
		// Babies are left out of totalTicketCount and the 50 limit, so this button has no total
		// check.
		btn_bs_baby_inc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_bs_baby.getText().toString());
				if(full_count == 0){
					btn_bs_baby_ext.setEnabled(true);
					btn_bs_baby_ext.setVisibility(View.VISIBLE);
				}
				full_count++;
				ed_bs_baby.setText(String.valueOf(full_count));
			}
		});
		
		btn_bs_baby_ext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At 1 the minus button is hidden, because this tap leaves 0 babies.
				int full_count = Integer.valueOf(ed_bs_baby.getText().toString());
				if(full_count == 1){
					btn_bs_baby_ext.setEnabled(false);
					btn_bs_baby_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count > 0){
					full_count--;
					ed_bs_baby.setText(String.valueOf(full_count));
				}
			}
		});
		btn_gbs_student_group_inc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_gbs_student_group.getText().toString());
				
				if(full_count == 0){
					btn_gbs_student_group_ext.setEnabled(true);
					btn_gbs_student_group_ext.setVisibility(View.VISIBLE);
				}
				if(full_count == 8){
					btn_gbs_student_group_inc.setEnabled(false);
					btn_gbs_student_group_inc.setVisibility(View.INVISIBLE);
				}
				
				// As with families, the first tap needs room for the 5-person minimum: a total of
				// 45 accepts it (45 + 5 = 50), while 46 refuses it.
				if(totalTicketCount() + (full_count == 0 ? 5 : 1) <= 50){
					// A student group starts at 5 persons
					if(full_count == 0){
						full_count = 5;
					}else{
						full_count++;
					}
					ed_gbs_student_group.setText(String.valueOf(full_count));
				}
			}
		});
		
		 btn_gbs_student_group_ext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_gbs_student_group.getText().toString());
				if(full_count == 0){
					btn_gbs_student_group_ext.setEnabled(false);
					btn_gbs_student_group_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count == 5){
					btn_gbs_student_group_ext.setEnabled(false);
					btn_gbs_student_group_ext.setVisibility(View.INVISIBLE);
					
					btn_gbs_student_group_inc.setEnabled(true);
					btn_gbs_student_group_inc.setVisibility(View.VISIBLE);
				}
				
				if(full_count > 0){
					btn_gbs_student_group_inc.setEnabled(true);
					btn_gbs_student_group_inc.setVisibility(View.VISIBLE);
					// 5 is the smallest group, so a step down from 5 clears the group to 0 and
					// hides minus; 7 becomes 6.
					if(full_count == 5){
						full_count = 0;
					}else{
						full_count--;
					}
					ed_gbs_student_group.setText(String.valueOf(full_count));
				}
			}
		});
		
		btn_bs_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation runs before any database change, so a failing result only shows an
				// alert and leaves the stored data as it was.
				SelectResult selectResult = GetSelectResult();
				if(selectResult.State){
					try{
						// Earlier Paket, Bilet and BiletMisafir rows are deleted so the new
						// selection starts from an empty basket.
						int dbPaketCount = dbHandler.GetPaketCount();
						if(dbPaketCount > 0){
							List<DBPaket> dbPaketList = dbHandler.GetPaketList();
							dbHandler.DeletePaketList(dbPaketList);
						}
						
						int dbBiletCount = dbHandler.GetBiletCount();
						if(dbBiletCount > 0){
							List<DBBilet> dbBiletList = dbHandler.GetBiletList();
							dbHandler.DeleteBiletList(dbBiletList);
						}
						
						int dbBiletMisafirCount = dbHandler.GetBiletMisafirCount();
						if(dbBiletMisafirCount > 0){
							List<DBBiletMisafir> dbBiletMisafirList = dbHandler.GetBiletMisafirList();
							dbHandler.DeleteBiletMisafirList(dbBiletMisafirList);
						}
						
						// The last program parameter row gets a sepet count of "1" and an
						// isDiscount flag of "1" or "0" from the checkbox, and is written back
						// with updateProgramParam.
						DBProgramParam dbProgramParam = dbHandler.getLastProgramParam();
						dbProgramParam.set_sepet_count("1");
						if(cb_indirim.isChecked()){
							dbProgramParam.set_isDiscount("1");
						}else{
							dbProgramParam.set_isDiscount("0");
						}
						dbHandler.updateProgramParam(dbProgramParam);
						
						// Previous BiletSecim rows are deleted before the new list is added below.
						int count = dbHandler.GetBiletSecimCount();
						if(count > 0){
							List<DBBiletSecim> biletSecimList = dbHandler.GetBiletSecimList();
							dbHandler.DeleteBiletSecimList(biletSecimList);
						}
						
						// Counts are read again from the fields and stored as decimal strings in
						// one DBBiletSecim row, together with SelectedDate.
						String tarih = SelectedDate;
						int tam = Integer.valueOf(ed_bs_full.getText().toString());
						int cocuk = Integer.valueOf(ed_bs_kid.getText().toString());
						int aile = Integer.valueOf(ed_bs_family.getText().toString());
						int altmisyas = Integer.valueOf(ed_bs_old.getText().toString());
						int bebek = Integer.valueOf(ed_bs_baby.getText().toString());
						int ogrenciGrup = Integer.valueOf(ed_gbs_student_group.getText().toString());
						
						List<DBBiletSecim> biletSecimList = new ArrayList<DBBiletSecim>();
						DBBiletSecim biletSecim = new DBBiletSecim();
						biletSecim.set_date(tarih);
						biletSecim.set_tam(Integer.valueOf(tam).toString());
						biletSecim.set_cocuk(Integer.valueOf(cocuk).toString());
						biletSecim.set_aile(Integer.valueOf(aile).toString());
						biletSecim.set_yasli(Integer.valueOf(altmisyas).toString());
						biletSecim.set_bebek(Integer.valueOf(bebek).toString());
						biletSecim.set_ogrenci_grup(Integer.valueOf(ogrenciGrup).toString());
						biletSecimList.add(biletSecim);
						dbHandler.AddBiletSecimList(biletSecimList);
					}catch(Exception ex){
						
					}
					
					// These steps sit after the try block, so the log entry and the move to
					// BiletSecim happen even when a database call throws.
					LogWriter.SetLog(context, "ISBilet", "1", "<Activity>"+"Activity Sonlandırılıyor."+"</Activity>");
					
					// PAGE_NAME tells BiletSecim which screen opened it, the same extra this
					// screen reads in onCreate.
					Intent intent = new Intent(IslemSecimBilet.this, BiletSecim.class);
					intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(intent);
					IslemSecimBilet.this.finish();
				}else{
					ShowAlertDialog(selectResult.Title, selectResult.Message);
				}
			}
		});
		
		// The start log entry carries the caller's page name, read at the top of onCreate.
		LogWriter.SetLog(context, "ISBilet", "1", "<Activity>"+"Activity Başlatılıyor."+"</Activity>"+"<RequestPage>"+REQUEST_PAGE_NAME+"</RequestPage>");
		
		// Info buttons only show text. Kid and family use height 150, baby and student group use
		// 250, and full and old go through the two-argument overload, which uses 100.
		btn_full_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = getResources().getString(R.string.str_info_ticket_title);
				String message = getResources().getString(R.string.str_info_ticket_full);
				ShowAlertDialog(title, message);
			}
		});
		
		btn_kid_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = getResources().getString(R.string.str_info_ticket_title);
				String message = getResources().getString(R.string.str_info_ticket_kid);
				ShowAlertDialog(title, message, 150);
			}
		});
		
		btn_family_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = getResources().getString(R.string.str_info_ticket_title);
				String message = getResources().getString(R.string.str_info_ticket_family);
				ShowAlertDialog(title, message, 150);
			}
		});
		
		btn_old_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = getResources().getString(R.string.str_info_ticket_title);
				String message = getResources().getString(R.string.str_info_ticket_old);
				ShowAlertDialog(title, message);
			}
		});
		
		btn_baby_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = getResources().getString(R.string.str_info_ticket_title);
				String message = getResources().getString(R.string.str_info_ticket_baby);
				ShowAlertDialog(title, message, 250);
			}
		});
		
		btn_gbs_student.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message comes from group_info, loaded from resources in onCreate.
				String title = getResources().getString(R.string.str_info_group_ticket_title);
				String message = group_info;
				ShowAlertDialog(title, message, 250);
			}
		});
	}
	
	/**
	 * Called by showDialog. Only DATE_DIALOG_ID is handled, and any other id returns null.
	 */
	@Override  
    protected Dialog onCreateDialog(int id) {  
        Dialog dialog = null;  
    	switch (id) {  
	        case DATE_DIALOG_ID:  
	            dialog = new DatePickerDialog (this, mDateSetListener, mYear, mMonth, mDay);  
	            break;  
        }  
        return dialog;  
    }  
    /**
     * Stores the picked parts and reformats them into SelectedDate; monthOfYear arrives
     * zero-based.
     */
    DatePickerDialog.OnDateSetListener mDateSetListener = new OnDateSetListener() {  
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
            mYear = year;  
            mMonth = monthOfYear;  
            mDay = dayOfMonth;  
            updateCardDate();  
        }   
    };  
    /**
     * Builds dd.MM.yyyy from the zero-based month: day 5 and month index 0 give "05.01." followed
     * by the year number. Days and months of 10 or more are used as they are.
     */
    protected void updateCardDate() {  
		String llstrDay = "", llstrMonth = "", llstrYear = "";
        llstrDay = mDay < 10 ? "0" + String.valueOf(mDay) : String.valueOf(mDay);
        int localMonth = mMonth+1;
        llstrMonth = localMonth < 10 ? "0" + localMonth : Integer.toString(localMonth);
        llstrYear = Integer.toString(mYear);
        SelectedDate = llstrDay+"."+llstrMonth+"."+llstrYear;
		ed_bs_date.setText(SelectedDate);
    }
	
	DateTimePicker dateTimePicker;
	/**
	 * The id passed to showDialog by the date button and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 9;
	/**
	 * Sent as PAGE_NAME both to BiletSecim and to Menu on back.
	 */
	String CURRENT_PAGE_NAME = "ISLEM_SECIM_BILET";
	String REQUEST_PAGE_NAME="";
	/**
	 * Checks the date rule first, then the rules on the counts. Later checks overwrite Title and
	 * Message, so when both the kid and baby checks fail, the baby message is returned. Every
	 * count field must hold integer text.
	 */
	private SelectResult GetSelectResult(){
		int Code = 0;
		String Title = "";
		String Message = "";
		boolean State = false;
		
		int tam = Integer.valueOf(ed_bs_full.getText().toString());
		int cocuk = Integer.valueOf(ed_bs_kid.getText().toString());
		int aile = Integer.valueOf(ed_bs_family.getText().toString());
		int altmisyas = Integer.valueOf(ed_bs_old.getText().toString());
		int bebek = Integer.valueOf(ed_bs_baby.getText().toString());
		int ogrenciGrup = Integer.valueOf(ed_gbs_student_group.getText().toString());
		
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		// The selected date must be today or later, compared against dateHandler's current date;
		// both parse to midnight, so the same day passes.
		try {
			Date selectedDT = format.parse(SelectedDate.toString());
			Date salesStartDT = format.parse(dateHandler.getDate());
			if(selectedDT.getTime() >= salesStartDT.getTime()){
				State = true;
			}else{
				State = false;
				Title = getResources().getString(R.string.str_ad_ticket_sales_start_title);
				Message = getResources().getString(R.string.str_ad_ticket_sales_start_message);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if(State){
			// Every count at 0 or below means nothing was chosen.
			if(tam <= 0 && cocuk <= 0 && aile <= 0 && altmisyas <= 0 && bebek <= 0 && ogrenciGrup <= 0){
				State = false;
				Title = getResources().getString(R.string.str_ad_ticket_select_title);
				Message = getResources().getString(R.string.str_ad_ticket_select_message);
			}else{
				State = true;
			}
			if(State){
				// Babies are not counted toward the 50 limit, matching totalTicketCount and the
				// plus buttons.
				int adet = tam + cocuk + aile + altmisyas + ogrenciGrup;
				if(adet <= 50){
					State = true;
				}else{
					State = false;
					Title = getResources().getString(R.string.str_ad_not_max_ticket_title);
					Message = getResources().getString(R.string.str_ad_not_max_ticket_message);
				}
			}else{
				Title = getResources().getString(R.string.str_ad_ticket_select_title);
				Message = getResources().getString(R.string.str_ad_ticket_select_message);
			}
			if(State){
				// Kid and baby tickets need at least one tam, altmisyas, aile or ogrenciGrup
				// ticket alongside them. For example, cocuk 2 with everything else 0 fails with
				// the not-only-kid message.
				if(cocuk > 0){
					if(tam > 0 || altmisyas > 0 || aile > 0 || ogrenciGrup > 0){
						State = true;
					}else{
						State = false;
						Title = getResources().getString(R.string.str_ad_not_only_kid_title);
						Message = getResources().getString(R.string.str_ad_not_only_kid_message);
					}
				}
				if(bebek > 0){
					if(tam > 0 || altmisyas > 0 || aile > 0 || ogrenciGrup > 0){
						State = true;
					}else{
						State = false;
						Title = getResources().getString(R.string.str_ad_not_only_baby_title);
						Message = getResources().getString(R.string.str_ad_not_only_baby_message);
					}
				}
			}
		}
				
		SelectResult selectResult = new SelectResult();
		selectResult.Code = Code;
		selectResult.Title = Title;
		selectResult.Message = Message;
		selectResult.State = State;
		return selectResult;
	}
	
	/**
	 * Shows an information CustomDialog at height 100 with an OK button that dismisses it; the
	 * texts are set after show().
	 */
	public void ShowAlertDialog(String title, String message){
		 final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG,100);
		 customDialog.show();
		 customDialog.tv_title.setText(title);
		 customDialog.tv_message.setText(message);

		 if(customDialog.btn_ok != null){
			 customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			 customDialog.btn_ok.setOnClickListener(new android.view.View.OnClickListener(){
				 public void onClick(View v){
					 if(customDialog.isShowing()){
						 customDialog.dismiss();
					 }
				 }
			 });
		 }
	}
	/**
	 * Same as the two-argument form, but with a height chosen by the caller.
	 */
	public void ShowAlertDialog(String title, String message, int height){
		 final CustomDialog customDialog = new CustomDialog(context, CustomDialog.INFORMATION_DIALOG,height);
		 customDialog.show();
		 customDialog.tv_title.setText(title);
		 customDialog.tv_message.setText(message);

		 if(customDialog.btn_ok != null){
			 customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
			 customDialog.btn_ok.setOnClickListener(new android.view.View.OnClickListener(){
				 public void onClick(View v){
					 if(customDialog.isShowing()){
						 customDialog.dismiss();
					 }
				 }
			 });
		 }
	}
	
	/**
	 * Sums the full, kid, family, old and student group counts, leaving babies out. If any field
	 * fails to parse, it logs the error and returns 0.
	 */
	public int totalTicketCount(){
		int totalCount = 0;
		try{
			totalCount = Integer.valueOf(ed_bs_full.getText().toString()) + Integer.valueOf(ed_bs_kid.getText().toString()) + Integer.valueOf(ed_bs_family.getText().toString()) + Integer.valueOf(ed_bs_old.getText().toString()) + Integer.valueOf(ed_gbs_student_group.getText().toString());
		}catch(Exception ex){
			totalCount = 0;
			Log.e("MAYDAY", "totalTicketCount Exception verdi, totalCount sıfırlandı.");
		}
		
		return totalCount;
	}
	@Override
	public void onBackPressed(){
		LogWriter.SetLog(context, "ISBilet", "1", "<Activity>"+"Activity Sonlandırılıyor."+"</Activity>");
		
		Intent intent = new Intent(IslemSecimBilet.this, Menu.class);
		intent.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(intent);
		IslemSecimBilet.this.finish();
	}
}
