/*
 * Runs a test screen with four buttons, each of which sends one backend service call
 * asynchronously and shows the reply. Each click handler reads the latest stored program
 * parameters and builds a list of named ServiceParameters. It wraps that list with a ServiceCode
 * method name in a ServiceParamTransporter and runs it through an AsyncServiceCall that reports
 * back to this activity. onTaskComplete picks a branch by the returned method name, copies the
 * reply into static fields and then refreshes the four text views from them. The static
 * reservationId links two calls: a ticket-price reply sets it and a later insert-reservation click
 * sends it.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import classes.DateHandler;

import java.util.ArrayList;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.ReturnPackage;
import service.connection.SROnbes;
import service.connection.SRSession;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class ServiceMethodTest extends Activity implements AsyncServiceCallListener {
	TextView tv_sessionId;
	TextView tv_sessionCode;
	TextView tv_result;
	TextView tv_desc;
	
	Button btn_get_session;
	Button btn_get_ticket_prices;
	Button btn_del_reservation_by_id;
	Button btn_ins_reservation;
	
	/**
	 * Both fields hold this activity, so the anonymous click listeners can pass the context and
	 * the listener without qualifying this.
	 */
	Context context = this;
	ServiceMethodTest serviceMethodTest = this;
	
	/**
	 * These are static, so every instance shares them and they keep their values while the process
	 * lives, even if the activity is recreated; they start at zero or empty until a reply sets
	 * them.
	 */
	private static long sessionId = 0;
	private static String sessionCode = "";
	private static String channelCd = "ANDROID";
	private static int result = 0;
	private static String desc = "";
	/**
	 * It stays 0 until a GET_TICKET_PRICES reply carries at least one onbes entry, so fetching
	 * prices first is what gives the insert call a non-zero id.
	 */
	private static long reservationId = 0;
		
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.service_method_test);
	    tv_sessionId = (TextView)findViewById(R.id.tv_sessionId);
	    tv_sessionCode = (TextView)findViewById(R.id.tv_sessionCode);
	    tv_result = (TextView)findViewById(R.id.tv_result);
	    tv_desc = (TextView)findViewById(R.id.tv_desc);
	    
	    btn_get_session = (Button)findViewById(R.id.btn_get_session);
	    btn_get_ticket_prices = (Button)findViewById(R.id.btn_get_ticket_prices);
	    btn_del_reservation_by_id = (Button)findViewById(R.id.btn_del_reservation_by_id);
	    btn_ins_reservation = (Button)findViewById(R.id.btn_ins_reservation);
	    
	    btn_get_session.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The catch only covers errors raised while building and starting the call,
				// showing them in the description view; the reply arrives later through
				// onTaskComplete.
				try{	
					DBHandler db = new DBHandler(context);
					DBProgramParam pp = db.getLastProgramParam();
					
					String methodName = ServiceCode.CREATE_SESSION;// Servis Methodu seçiliyor.
					AsyncServiceCall call = new AsyncServiceCall(context, serviceMethodTest); // Parametre geçilirken response elabe edecek olan yapı (burada serviceMethodTest) geçilmeli. AsyncServiceCallListener implement edilmeli.
										
					List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
					//sırayla ServiceParameter(önce parametre ismi, sonra parametre değeri) eklenir.
					serviceParameterList.add(new ServiceParameter("userUid", pp.get_user_uid()));
					serviceParameterList.add(new ServiceParameter("statusCd", "sACTV"));
					serviceParameterList.add(new ServiceParameter("ticket", ""));
					serviceParameterList.add(new ServiceParameter("ipAdress", pp.get_ip_address()));
					ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
					
			        // The reply is not returned here; it is delivered to onTaskComplete on this
			        // activity.
			        call.execute(spt);
				
				}catch (Exception e) {
					tv_desc.setText(String.valueOf(e));
				}
			}
		});
	    
	    
	    btn_get_ticket_prices.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{	
					// Today's date from DateHandler is converted to the server format before it is
					// sent as the date parameter.
					DateHandler dateHandler = new DateHandler(context);
			    	String date = dateHandler.getDate();
			        date = dateHandler.ConvertToServerDate(date);
			        
					DBHandler db = new DBHandler(context);
					DBProgramParam pp = db.getLastProgramParam();
					
					String methodName = ServiceCode.GET_TICKET_PRICES;// Servis Methodu seçiliyor.
					AsyncServiceCall call = new AsyncServiceCall(context, serviceMethodTest); // Parametre geçilirken response elabe edecek olan yapı (burada serviceMethodTest) geçilmeli. AsyncServiceCallListener implement edilmeli.
					
					List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
					//sırayla ServiceParameter(önce parametre ismi, sonra parametre değeri) eklenir.
					serviceParameterList.add(new ServiceParameter("biletSecim", "1:1;3:2"));
					serviceParameterList.add(new ServiceParameter("date", date));
					serviceParameterList.add(new ServiceParameter("userId", pp.get_user_uid()));
					serviceParameterList.add(new ServiceParameter("status", "1"));
					serviceParameterList.add(new ServiceParameter("sepetCount", pp.get_sepet_count()));
					ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);

			        call.execute(spt);
				
				}catch (Exception e) {
					tv_desc.setText(String.valueOf(e));
				}
			}
		});
	    
	    
	    btn_del_reservation_by_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{	
					DBHandler db = new DBHandler(context);
					DBProgramParam pp = db.getLastProgramParam();				
					
					String methodName = ServiceCode.DEL_RESERVATION_BY_ID;// Servis Methodu seçiliyor.
					AsyncServiceCall call = new AsyncServiceCall(context, serviceMethodTest); // Parametre geçilirken response elabe edecek olan yapı (burada serviceMethodTest) geçilmeli. AsyncServiceCallListener implement edilmeli.
					
					List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
					//sırayla ServiceParameter(önce parametre ismi, sonra parametre değeri) eklenir.
					serviceParameterList.add(new ServiceParameter("reservationId", 4514));
					serviceParameterList.add(new ServiceParameter("sepetCount", pp.get_sepet_count()));
					ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
					
			        call.execute(spt);
			        
				}catch (Exception e) {
					tv_desc.setText(String.valueOf(e));
				}
			}
		});
	    
	    btn_ins_reservation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{	
					DBHandler db = new DBHandler(context);
					DBProgramParam pp = db.getLastProgramParam();				
					
					String methodName = ServiceCode.INS_RESERVATION;// Servis Methodu seçiliyor.
					AsyncServiceCall call = new AsyncServiceCall(context, serviceMethodTest); // Parametre geçilirken response elabe edecek olan yapı (burada serviceMethodTest) geçilmeli. AsyncServiceCallListener implement edilmeli.
					
					List<ServiceParameter> serviceParameterList = new ArrayList<ServiceParameter>();
					//sırayla ServiceParameter(önce parametre ismi, sonra parametre değeri) eklenir.
					// The first day of the last GetTicketPrices reply goes into the basket.
					serviceParameterList.add(new ServiceParameter("reservationId", reservationId));
					serviceParameterList.add(new ServiceParameter("sepetCount", pp.get_sepet_count()));
					serviceParameterList.add(new ServiceParameter("reservationType", "1"));
					ServiceParamTransporter spt = new ServiceParamTransporter(methodName, serviceParameterList);
					
			        call.execute(spt);
			        
				}catch (Exception e) {
					tv_desc.setText(String.valueOf(e));
				}
			}
		});
	    
	}
	
	/**
	 * Copies the four static reply values into their text views; String.valueOf turns a null
	 * description or session code into the text "null".
	 */
	private void SetUIValues(){
		tv_result.setText(String.valueOf(ServiceMethodTest.result));
		tv_desc.setText(String.valueOf(ServiceMethodTest.desc));
		tv_sessionId.setText(String.valueOf(ServiceMethodTest.sessionId));
		tv_sessionCode.setText(String.valueOf(ServiceMethodTest.sessionCode));
	}
	
	// Servis methodlarından cevap döndüğünde çalışan metot.
	public void onTaskComplete(ReturnPackage returnPackage) { 
		// Any method name that matches no branch leaves the statics unchanged, but SetUIValues
		// still runs and shows the previous values.
		String methodName = returnPackage.get_methodName();
		
		if(methodName.equals(ServiceCode.CREATE_SESSION)){
			ServiceMethodTest.result = returnPackage.get_result();
			ServiceMethodTest.desc = returnPackage.get_description();
			SRSession[] sessionArray = returnPackage.get_sessionArray();
			// Only the first session's id is kept; with an empty array the previous sessionId
			// stays.
			if (sessionArray.length > 0){
				ServiceMethodTest.sessionId = Long.valueOf(sessionArray[0].get_session_id());
			}
			// The session code is taken from the package itself, so it updates even when the
			// session array is empty.
			ServiceMethodTest.sessionCode = returnPackage.get_sessionCode();	
		}else if(methodName.equals(ServiceCode.GET_TICKET_PRICES)){
			ServiceMethodTest.result = returnPackage.get_result();
			ServiceMethodTest.desc = returnPackage.get_description();
			ServiceMethodTest.sessionCode = returnPackage.get_sessionCode();
			SROnbes[] onbesArray = returnPackage.get_onbesArray();
			// With a null or empty array, reservationId keeps its earlier value, for example 0 on
			// a first run.
			if (onbesArray != null && onbesArray.length > 0){
				ServiceMethodTest.reservationId = Long.valueOf(onbesArray[0].get_reservationId());
			}
		}else if(methodName.equals(ServiceCode.DEL_RESERVATION_BY_ID) || methodName.equals(ServiceCode.INS_RESERVATION)){
			ServiceMethodTest.result = returnPackage.get_result();
			ServiceMethodTest.desc = returnPackage.get_description();
			ServiceMethodTest.sessionCode = returnPackage.get_sessionCode();
		}
		
		// This runs after every reply, once the branch has updated the statics.
		SetUIValues();
	}
}
