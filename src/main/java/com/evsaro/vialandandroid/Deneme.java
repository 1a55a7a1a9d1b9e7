/*
 * Test screen whose one button sends a fixed SMS request through AsyncServiceCall. The click
 * handler builds the message text around a sample PNR, packs six named string parameters with the
 * POST_SMS method code into a ServiceParamTransporter and starts the call. The activity itself is
 * passed in as the listener, and its onTaskComplete does nothing with the reply.
 */
package com.evsaro.vialandandroid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import service.connection.AsyncServiceCall;
import service.connection.AsyncServiceCallListener;
import service.connection.ReturnPackage;
import service.connection.ServiceCode;
import service.connection.ServiceParamTransporter;
import service.connection.ServiceParameter;

public class Deneme extends Activity implements AsyncServiceCallListener{

	Deneme deneme = this;
	Context context = this;
	Button gonder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.deneme);
	    
	    gonder = (Button) findViewById(R.id.button1);
	    gonder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String gsm = "905550000001";
				String pnr = "123456";
				String eAdSoyad = "Deneme Misafir";
				String eMail = "misafir@mail.example";
				// The PNR is written into the message text and is also sent on its own as the pnr
				// parameter.
				String messageText = "DEGERLI MISAFIRIMIZ," 
						+ "ISLEM ONAY KODU:"
						+ pnr + ". VIALAND KARTINIZI 1 OCAK 31 ARALIK TARIHLERI ARASINDA,";
				
				messageText += " TEMA PARK GISELERINDEN TESLIM ALABILIRSINIZ.";
				
				// Sent as the text "3", like every other value here, not as a number.
				String option = "3";

			    String methodName = ServiceCode.POST_SMS;
				// deneme is passed as the listener, so the result is delivered to onTaskComplete
				// on this activity.
				AsyncServiceCall call = new AsyncServiceCall(context, deneme);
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
		});
	    
	}
	
	/**
	 * Empty, so the reply to the SMS request is discarded.
	 */
	@Override
	public void onTaskComplete(ReturnPackage returnPackage) {
	}

}
