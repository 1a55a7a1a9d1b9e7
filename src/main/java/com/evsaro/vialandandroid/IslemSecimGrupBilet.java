/*
 * Drives a ticket selection screen where the user picks a visit date and sets counters for full,
 * kid, student group, old and baby tickets with plus and minus buttons. Each counter lives only in
 * a disabled EditText. Full, kid and old presses also move the shared ticketCount field, which
 * caps those three together at 50 and feeds the next-button checks; the student group and baby
 * counters stay outside it. On a valid next press the DBPaket, DBBilet, DBBiletMisafir and
 * DBBiletSecim tables are emptied, one DBBiletSecim row with the date and counts is stored, and
 * GrupSecim starts. The date button flows through showDialog, onCreateDialog and mDateSetListener
 * into updateCardDate, which rejects past dates.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import classes.CustomDialog;
import classes.DateHandler;
import classes.DateTimePicker;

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

public class IslemSecimGrupBilet extends Activity {

	/**
	 * Request id that the date button passes to showDialog and that onCreateDialog matches to
	 * build the DatePickerDialog.
	 */
	static final int DATE_DIALOG_ID = 9;
	ImageButton btn_gbs_date;
	ImageButton btn_gbs_full_inc, btn_gbs_kid_inc, btn_gbs_student_group_inc,btn_gbs_old_inc, btn_gbs_baby_inc;
	ImageButton btn_gbs_full_ext, btn_gbs_kid_ext, btn_gbs_student_group_ext, btn_gbs_old_ext, btn_gbs_baby_ext;
	ImageButton btn_gbs_full, btn_gbs_kid, btn_gbs_old, btn_gbs_baby,btn_gbs_student,btn_gbs_group;
	Button btn_gbs_next;
	/**
	 * These disabled EditTexts are the only store of each counter. Every handler parses their text
	 * with Integer.valueOf, so they must always hold a plain integer, which onCreate seeds as "0".
	 */
	EditText ed_gbs_date, ed_gbs_full, ed_gbs_kid, ed_gbs_student_group, ed_gbs_old, ed_gbs_baby;
    Context context;
    DateTimePicker dateTimePicker;
    DBHandler dbHandler = new DBHandler(this);
    DateHandler dateHandler = new DateHandler(this);
    /**
     * Date string in dd.MM.yyyy form that ends up in the DBBiletSecim row. onCreate sets it and
     * updateCardDate replaces it.
     */
    private String SelectedDate="";
    
    ProgressDialog pd = null;
    String LOG_PAGE_NAME = "GBArama";
    /**
     * Sent as the PAGE_NAME extra to GrupSecim and Menu, the same key that onCreate reads into
     * REQUEST_PAGE_NAME.
     */
    String CURRENT_PAGE_NAME="ISLEM_SECIM_GRUP_BILET";
    String REQUEST_PAGE_NAME="";
    
    /**
     * Resource strings read once in onCreate: group_kisi_limit for the 50 cap, group_kisi_zorunlu
     * and group_kisi_cocuk for the next-button checks, and group_info for the student info box.
     */
    String group_info, hata, group_kisi_limit, group_kisi_zorunlu, group_kisi_cocuk;
    
    class SelectResult {
		public int Code;
		public String Message;
		public String Title;
		public boolean State;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islem_secim_grup_bilet);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        try{
        	Intent intent = getIntent();
        	// If the intent has no extras, getExtras() throws here and the catch leaves the page
        	// name empty.
        	if(intent.getExtras().getString("PAGE_NAME")!=null){
        		REQUEST_PAGE_NAME = intent.getExtras().getString("PAGE_NAME");
        	}else{
        		REQUEST_PAGE_NAME="";
        	}
        }catch(Exception e){
        	REQUEST_PAGE_NAME="";
        }
        
        // Starts the date picker on today's date, with or without extras.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        
        ed_gbs_date = (EditText) findViewById(R.id.ed_gbs_date);
        // Disabled so that the date can change only through the picker and updateCardDate.
        ed_gbs_date.setEnabled(false);
        btn_gbs_date = (ImageButton) findViewById(R.id.btn_gbs_date);
        
        
        ed_gbs_full = (EditText) findViewById(R.id.ed_gbs_full);
        ed_gbs_full.setEnabled(false);
        ed_gbs_kid = (EditText) findViewById(R.id.ed_gbs_kid);
        ed_gbs_kid.setEnabled(false);
        ed_gbs_student_group = (EditText) findViewById(R.id.ed_gbs_student_group);
        ed_gbs_student_group.setEnabled(false);
        ed_gbs_old = (EditText) findViewById(R.id.ed_gbs_old);
        ed_gbs_old.setEnabled(false);
        ed_gbs_baby = (EditText) findViewById(R.id.ed_gbs_baby);
        ed_gbs_baby.setEnabled(false);
        btn_gbs_next = (Button) findViewById(R.id.btn_gbs_next);
        
        btn_gbs_full_inc = (ImageButton) findViewById(R.id.btn_gbs_full_inc);
        btn_gbs_full_ext = (ImageButton) findViewById(R.id.btn_gbs_full_ext);
        group_info = getResources().getString(R.string.group_info);
        hata = getResources().getString(R.string.hata);
        group_kisi_limit = getResources().getString(R.string.group_kisi_limit);
        group_kisi_zorunlu = getResources().getString(R.string.group_kisi_zorunlu);
        group_kisi_cocuk = getResources().getString(R.string.group_kisi_cocuk);
        
        btn_gbs_kid_inc = (ImageButton) findViewById(R.id.btn_gbs_kid_inc);
        btn_gbs_kid_ext = (ImageButton) findViewById(R.id.btn_gbs_kid_ext);
        btn_gbs_student_group_inc = (ImageButton) findViewById(R.id.btn_gbs_student_group_inc);
        btn_gbs_student_group_ext = (ImageButton) findViewById(R.id.btn_gbs_student_group_ext);
        btn_gbs_old_inc = (ImageButton) findViewById(R.id.btn_gbs_old_inc);
        btn_gbs_old_ext = (ImageButton) findViewById(R.id.btn_gbs_old_ext);
        btn_gbs_baby_inc = (ImageButton) findViewById(R.id.btn_gbs_baby_inc);
        btn_gbs_baby_ext = (ImageButton) findViewById(R.id.btn_gbs_baby_ext);
        
        btn_gbs_full = (ImageButton) findViewById(R.id.btn_gbs_full_info_box);
        btn_gbs_kid = (ImageButton) findViewById(R.id.btn_gbs_kid_info_box);
        btn_gbs_old = (ImageButton) findViewById(R.id.btn_gbs_old_info_box);
        btn_gbs_baby = (ImageButton) findViewById(R.id.btn_gbs_baby_info_box);
        
        btn_gbs_student = (ImageButton) findViewById(R.id.btn_gbs_student_info_box);
        btn_gbs_group = (ImageButton) findViewById(R.id.btn_gbs_group_info_box);
        
        DateHandler dateHandler = new DateHandler(context);
        // Starts from DateHandler.getDate(), which is parsed below with the same dd.MM.yyyy
        // pattern.
        SelectedDate = dateHandler.getDate();
        
        // ShowAlertDialog and LogWriter.SetLog both use context, so it must be set before any
        // handler runs.
        context = this;
        SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy");
        try{
        	Date p_nowDT = formater.parse(dateHandler.getDate());
	        Date p_salesStartDT = formater.parse("01.04.2014");
	        // satış günü tarihten önceyse, seçili tarih elle eklensin.
	        if(p_nowDT.getTime()<=p_salesStartDT.getTime()){
	        	SelectedDate = "01.04.2014";
	        }
        }catch(Exception es){
        	SelectedDate = "01.04.2014";
        }
		
		ed_gbs_date.setText(SelectedDate);
        
        // Every counter starts at zero, so every minus button starts hidden and disabled. Each
        // plus handler reveals its minus button on the first step up.
        ed_gbs_full.setText("0");
        ed_gbs_kid.setText("0");
        ed_gbs_student_group.setText("0");
        ed_gbs_old.setText("0");
        ed_gbs_baby.setText("0");
        
        btn_gbs_full_inc.setEnabled(true);
        btn_gbs_full_ext.setEnabled(false);
        btn_gbs_full_ext.setVisibility(View. INVISIBLE);
        
        btn_gbs_kid_inc.setEnabled(true);
        btn_gbs_kid_ext.setEnabled(false);
        btn_gbs_kid_ext.setVisibility(View. INVISIBLE);
        
        btn_gbs_student_group_inc.setEnabled(true);
        btn_gbs_student_group_ext.setEnabled(false);
        btn_gbs_student_group_ext.setVisibility(View. INVISIBLE);
        
        btn_gbs_old_inc.setEnabled(true);
        btn_gbs_old_ext.setEnabled(false);
        btn_gbs_old_ext.setVisibility(View. INVISIBLE);
        
        btn_gbs_baby_inc.setEnabled(true);
        btn_gbs_baby_ext.setEnabled(false);
        btn_gbs_baby_ext.setVisibility(View. INVISIBLE);
        
        btn_gbs_date.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	showDialog(DATE_DIALOG_ID);
		    }
		});

        // ticketCount is checked before this counter. Once full, kid and old together reach 50,
        // any of their plus buttons shows the limit alert instead. Example: full 30 and kid 20
        // make ticketCount 50, so the next press here is refused.
        btn_gbs_full_inc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int full_count = Integer.valueOf(ed_gbs_full.getText().toString());
				if(ticketCount>=50){
					ShowAlertDialog(hata, group_kisi_limit);
				}else{
					if(full_count==0){
						btn_gbs_full_ext.setEnabled(true);
						btn_gbs_full_ext.setVisibility(View.VISIBLE);
					}
					// This test holds whenever the counter and ticketCount are in step, since this
					// counter is part of a total already below 50. The counter and ticketCount
					// rise together.
					if(full_count<50){
						full_count++;
						ed_gbs_full.setText(String.valueOf(full_count));
						ticketCount++;
					}						
				}	
				
			}
		});
        
        // Minus hides itself when stepping from 1 to 0. ticketCount drops with the counter so the
        // shared total stays equal to full plus kid plus old.
        btn_gbs_full_ext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_gbs_full.getText().toString());
				
				if(full_count==1){
					btn_gbs_full_ext.setEnabled(false);
					btn_gbs_full_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count>0){
					full_count--;
					ed_gbs_full.setText(String.valueOf(full_count));		
					ticketCount--;
				}
				
			}
		});
        
        // Same pattern as the full counter: the kid count is part of ticketCount and of the 50
        // cap.
        btn_gbs_kid_inc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int full_count = Integer.valueOf(ed_gbs_kid.getText().toString());
				if(ticketCount>=50){
					ShowAlertDialog(hata, group_kisi_limit);
				}else{
					if(full_count==0){
						btn_gbs_kid_ext.setEnabled(true);
						btn_gbs_kid_ext.setVisibility(View.VISIBLE);
					}
					if(full_count<50){
						full_count++;
						ed_gbs_kid.setText(String.valueOf(full_count));	
						ticketCount++;
					}	
				}
						
				
			}
		});
        
        btn_gbs_kid_ext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_gbs_kid.getText().toString());
				
				if(full_count==1){
					btn_gbs_kid_ext.setEnabled(false);
					btn_gbs_kid_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count>0){
					full_count--;
					ed_gbs_kid.setText(String.valueOf(full_count));		
					ticketCount--;
				}
			}
		});
        
        // The student group counter only ever holds 0, 5, 6, 7, 8 or 9. The first press jumps from
        // 0 to 5 and later presses add one. At 8 the plus button hides itself before stepping to
        // 9, so 9 is the top. It neither checks nor changes ticketCount.
        btn_gbs_student_group_inc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int full_count = Integer.valueOf(ed_gbs_student_group.getText().toString());
				if(full_count==0){
					btn_gbs_student_group_ext.setEnabled(true);
					btn_gbs_student_group_ext.setVisibility(View.VISIBLE);
				}
				if(full_count==8){
					btn_gbs_student_group_inc.setEnabled(false);
					btn_gbs_student_group_inc.setVisibility(View.INVISIBLE);
				}
				if(full_count<9){
					if (full_count==0)
						full_count=5;
					else
						full_count++;
					ed_gbs_student_group.setText(String.valueOf(full_count));	
				}
			}
		});
        
        // Mirrors the plus handler. From 5 it drops straight to 0 and hides this button, and above
        // 5 it steps down by one. Any press with a nonzero count re-shows the plus button that was
        // hidden at 9. Example: 9 goes to 8, 6 goes to 5, and 5 goes to 0.
        btn_gbs_student_group_ext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_gbs_student_group.getText().toString());
				
				if(full_count==0){
					btn_gbs_student_group_ext.setEnabled(false);
					btn_gbs_student_group_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count==5){
					btn_gbs_student_group_ext.setEnabled(false);
					btn_gbs_student_group_ext.setVisibility(View.INVISIBLE);
					btn_gbs_student_group_inc.setEnabled(true);
					btn_gbs_student_group_inc.setVisibility(View.VISIBLE);									
				}
				if(full_count>0){
					btn_gbs_student_group_inc.setEnabled(true);
					btn_gbs_student_group_inc.setVisibility(View.VISIBLE);
					if (full_count==5)
						full_count=0;
					else
						full_count--;
					ed_gbs_student_group.setText(String.valueOf(full_count));			
				}
			}
		});
        
        // Same as the full counter: the old count counts toward ticketCount and the 50 cap.
        btn_gbs_old_inc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int full_count = Integer.valueOf(ed_gbs_old.getText().toString());
				if(ticketCount>=50){
					ShowAlertDialog(hata, group_kisi_limit);
				}else{
					if(full_count==0){
						btn_gbs_old_ext.setEnabled(true);
						btn_gbs_old_ext.setVisibility(View.VISIBLE);
					}
					if(full_count<50){
						full_count++;
						ticketCount++;
						ed_gbs_old.setText(String.valueOf(full_count));	
					}	
				}				
				
			}
		});
        
        btn_gbs_old_ext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_gbs_old.getText().toString());
				
				if(full_count==1){
					btn_gbs_old_ext.setEnabled(false);
					btn_gbs_old_ext.setVisibility(View.INVISIBLE);
				}
				if(full_count>0){
					full_count--;
					ed_gbs_old.setText(String.valueOf(full_count));			
					ticketCount--;
				}		
			}
		});
        
        // Babies are counted with no check against ticketCount or the cap. The baby handlers never
        // touch ticketCount, so babies alone leave it at zero.
        btn_gbs_baby_inc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int full_count = Integer.valueOf(ed_gbs_baby.getText().toString());
				if(full_count==0){
					btn_gbs_baby_ext.setEnabled(true);
					btn_gbs_baby_ext.setVisibility(View.VISIBLE);
				}
				
				full_count++;
				ed_gbs_baby.setText(String.valueOf(full_count));					
				
			}
		});
        
        btn_gbs_baby_ext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int full_count = Integer.valueOf(ed_gbs_baby.getText().toString());
				
				if(full_count==1){
					btn_gbs_baby_ext.setEnabled(false);
					btn_gbs_baby_ext.setVisibility(View.INVISIBLE);
				}
				
				if(full_count==10){
					btn_gbs_baby_inc.setEnabled(true);
					btn_gbs_baby_inc.setVisibility(View.VISIBLE);						
				}
				if(full_count>0){
					full_count--;
					ed_gbs_baby.setText(String.valueOf(full_count));		
				}				
			}
		});
        
        btn_gbs_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The checks run in order and the first match shows its alert. Passing needs
				// either ticketCount of at least 10 with some full, old or student group count, or
				// ticketCount of 0 with a nonzero student group and no babies. Examples: full 4
				// plus kid 3 gives ticketCount 7 and fails the first check. Kid 12 alone passes
				// three checks but fails the fourth. Student group 5 with nothing else passes.
				if(ticketCount<10 && ed_gbs_student_group.getText().toString().equals("0")){
					ShowAlertDialog(hata, group_kisi_zorunlu);
				}
				else if(ticketCount<10 && !ed_gbs_student_group.getText().toString().equals("0") && ticketCount!=0){
					ShowAlertDialog(hata, group_kisi_zorunlu);
				}
				else if(!ed_gbs_baby.getText().toString().equals("0") && !ed_gbs_student_group.getText().toString().equals("0") && ticketCount<10){
					ShowAlertDialog(hata, group_kisi_zorunlu);
				}
				else if(Integer.valueOf(ed_gbs_full.getText().toString())==0 && Integer.valueOf(ed_gbs_old.getText().toString())==0 && Integer.valueOf(ed_gbs_student_group.getText().toString())==0){
					ShowAlertDialog(hata, group_kisi_cocuk);	
				}
				
				else{
					// Logged before leaving, matching the start entry written at the end of
					// onCreate.
					LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Sonlandırılıyor.</Activity>");
			        try{
			        	// paket tablosunu sil.
				        int p_count = dbHandler.GetPaketCount();
				        if(p_count>0){
							List<DBPaket> pakets = dbHandler.GetPaketList();
							dbHandler.DeletePaketList(pakets);
				        }
				        // The old DBBilet and DBBiletMisafir rows are cleared the same way, each
				        // only when its count is above zero.
				        int b_count = dbHandler.GetBiletCount();
				        if(b_count>0){
							List<DBBilet> bilets = dbHandler.GetBiletList();
							dbHandler.DeleteBiletList(bilets);
						}
				        int bm_count = dbHandler.GetBiletMisafirCount();
				        if(bm_count>0){
							List<DBBiletMisafir> bm_list = dbHandler.GetBiletMisafirList();
							dbHandler.DeleteBiletMisafirList(bm_list);
						}
				        
				        // The last program parameter row gets its sepet count set to "1" before
				        // the new selection is stored.
				        DBProgramParam param = dbHandler.getLastProgramParam();
			        	param.set_sepet_count("1");
			        	dbHandler.updateProgramParam(param);
			        	
				        // Earlier selections are removed so that the row added below is the only
				        // DBBiletSecim row this method leaves.
				        int count = dbHandler.GetBiletSecimCount();
						if(count>0){
							List<DBBiletSecim> bilet_secims = dbHandler.GetBiletSecimList();
							dbHandler.DeleteBiletSecimList(bilet_secims);
						}
						
						String tarih = SelectedDate;
						int tam = Integer.valueOf(ed_gbs_full.getText().toString());
						int cocuk = Integer.valueOf(ed_gbs_kid.getText().toString());
						int altmisyas = Integer.valueOf(ed_gbs_old.getText().toString());
						int bebek = Integer.valueOf(ed_gbs_baby.getText().toString());
						// Counts are read again from the EditTexts rather than from ticketCount,
						// so each category keeps its own value in the row, including the student
						// group and baby counts.
						int ogrenciGrup = Integer.valueOf(ed_gbs_student_group.getText().toString());
						
						List<DBBiletSecim> biletSecims = new ArrayList<DBBiletSecim>();
						DBBiletSecim biletSecim = new DBBiletSecim();
						biletSecim.set_date(tarih);
						biletSecim.set_tam(Integer.valueOf(tam).toString());
						biletSecim.set_cocuk(Integer.valueOf(cocuk).toString());
						biletSecim.set_ogrenci_grup(Integer.valueOf(ogrenciGrup).toString());
						biletSecim.set_yasli(Integer.valueOf(altmisyas).toString());
						biletSecim.set_bebek(Integer.valueOf(bebek).toString());
						biletSecims.add(biletSecim);
						dbHandler.AddBiletSecimList(biletSecims);
						
			        }catch(Exception es){}
			        
					// This activity is finished after starting GrupSecim, so back from there does
					// not return here.
					Intent n=new Intent(IslemSecimGrupBilet.this,GrupSecim.class);
					n.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
					startActivity(n);
					IslemSecimGrupBilet.this.finish();
	
				}
			}
		});
        
		// The start entry carries REQUEST_PAGE_NAME, which is empty when the caller sent no
		// PAGE_NAME extra.
		LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Başlatılıyor.</Activity><RequestPage>"+REQUEST_PAGE_NAME+"</RequestPage>");
		
	    // Each info box opens an information dialog with a shared title. Only the size argument
	    // differs: the full and old boxes get the 100 that the two-argument overload passes.
	    btn_gbs_full.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String title = getResources().getString(R.string.str_info_group_ticket_title);
		    	String message = getResources().getString(R.string.str_info_ticket_full);
				ShowAlertDialog(title,message);
		    }
		});
	    
	    btn_gbs_kid.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String title = getResources().getString(R.string.str_info_group_ticket_title);
		    	String message = getResources().getString(R.string.str_info_ticket_kid);
				ShowAlertDialog(title,message,150);
		    }
		});
	    
	    btn_gbs_old.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String title = getResources().getString(R.string.str_info_group_ticket_title);
		    	String message = getResources().getString(R.string.str_info_ticket_old);
				ShowAlertDialog(title,message);
		    }
		});
	    
	    btn_gbs_baby.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String title = getResources().getString(R.string.str_info_group_ticket_title);
		    	String message = getResources().getString(R.string.str_info_ticket_baby);
				ShowAlertDialog(title,message,250);
		    }
		});
	    
	    btn_gbs_student.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String title = getResources().getString(R.string.str_info_group_ticket_title);
		    	String message = group_info;
				ShowAlertDialog(title,message,250);
		    }
		});
	    btn_gbs_group.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String title = getResources().getString(R.string.str_info_group_ticket_title);
		    	String message = getResources().getString(R.string.str_info_group_ticket_group);
				ShowAlertDialog(title,message,200);
		    }
		});
     }
    
	/**
	 * Builds and shows an information CustomDialog at size 100, then fills its title and message
	 * views. When the dialog has an OK button, it wires that button to dismiss it. Error alerts
	 * and info texts both go through here.
	 */
	public void ShowAlertDialog(String title, String message){

		final CustomDialog customDialog = new CustomDialog(context ,CustomDialog.INFORMATION_DIALOG,100 );
		customDialog.show();
		
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		if (customDialog.btn_ok != null) {
        	customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
        	customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
    		    public void onClick(View v) {
    		        // The isShowing check skips dismiss when the dialog is already closed.
    		        if(customDialog.isShowing())
    		        	customDialog.dismiss();
    		    }
    		});
        }
	}
	
	/**
	 * Same as the two-argument version, but passes size through to CustomDialog. The info boxes
	 * use 150, 200 and 250.
	 */
	public void ShowAlertDialog(String title, String message, int size){

		final CustomDialog customDialog = new CustomDialog(context ,CustomDialog.INFORMATION_DIALOG,size );
		customDialog.show();
		
		customDialog.tv_title.setText(title);
		customDialog.tv_message.setText(message);
		if (customDialog.btn_ok != null) {
        	customDialog.btn_ok.setText(getResources().getString(R.string.str_ok));
        	customDialog.btn_ok.setOnClickListener(new View.OnClickListener() {
    		    public void onClick(View v) {
    		        if(customDialog.isShowing())
    		        	customDialog.dismiss();
    		    }
    		});
        }
	}
    
    /**
     * Picker fields. onCreate overwrites these initial values with today's date, and onDateSet
     * replaces them with the picked date. mMonth is zero-based, as in Calendar and DatePicker.
     */
    private int mYear=2014,mMonth=3,mDay=1;

	/**
	 * Sum of the full, kid and old counters, kept in step by their plus and minus handlers. The
	 * cap check and the next button both read it.
	 */
	int ticketCount=0;
	// builds the selected date from the picker values and shows it if it is not in the past
	protected void updateCardDate() {
		String fDay="",fMont="";
		if(mDay<10)
			fDay = "0"+String.valueOf(mDay);
		else
			fDay = String.valueOf(mDay);
		
		// DatePicker months start at 0, so one is added before padding. Example: mDay 7 and mMonth
		// 8 give "07" and "09", so the string starts with 07.09.
		int fakeMonth = mMonth+1;
		if(fakeMonth<10)
			fMont = "0"+fakeMonth;
		else
			fMont = Integer.toString(fakeMonth);
		
		String fYear = Integer.toString(mYear);
		SelectedDate = new StringBuilder().append(fDay).append(".")
				.append(fMont).append(".").append(fYear).toString();
		
		SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy");
        try{
        	Date gelenT = formater.parse(SelectedDate.toString());
	        Date anlikT = formater.parse(dateHandler.getDate());
	        // A date equal to today or later is accepted and shown. An earlier date triggers the
	        // sales start alert and resets SelectedDate to today.
	        if(gelenT.getTime()>=anlikT.getTime()){
	        	ed_gbs_date.setText(SelectedDate);
	        }else{
	        	ShowAlertDialog(getResources().getString(R.string.str_ad_ticket_sales_start_title),getResources().getString(R.string.str_ad_ticket_sales_start_message));
	        	SelectedDate = dateHandler.getDate();
	        	ed_gbs_date.setText(SelectedDate);
	        }
        }catch(Exception es){
        	ShowAlertDialog(getResources().getString(R.string.str_ad_ticket_sales_start_title),getResources().getString(R.string.str_ad_ticket_sales_start_message));
        	SelectedDate = dateHandler.getDate();
        	ed_gbs_date.setText(SelectedDate);
        }
	}

	/**
	 * Called when the user confirms the picker. It stores the picked values so a reopened picker
	 * starts there, then validates them in updateCardDate.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {

	            @Override
	            public void onDateSet(DatePicker view, int year, 
	                                  int monthOfYear, int dayOfMonth) {
	                mYear = year;
	                mMonth = monthOfYear;
	                mDay = dayOfMonth;
	                updateCardDate();
	            }
	        };

	    @Override
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	        case DATE_DIALOG_ID:
	            return new DatePickerDialog(this,
	                        mDateSetListener,
	                        mYear, mMonth, mDay);
	        }
	        return null;
	    }
	    
	@Override
    public void onBackPressed() {
		LogWriter.SetLog(context,LOG_PAGE_NAME,"1","<Activity>Activity Sonlandırılıyor.</Activity>");
		Intent n=new Intent(IslemSecimGrupBilet.this,Menu.class);
		n.putExtra("PAGE_NAME", CURRENT_PAGE_NAME);
		startActivity(n);
		IslemSecimGrupBilet.this.finish();
	}
}
