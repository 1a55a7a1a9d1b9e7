/*
 * Runs one SOAP service call off the UI thread and hands the parsed result to the launching
 * activity. onPreExecute shows a spinner. doInBackground builds a validation code from session
 * values, adds those values plus the caller's parameters to a WcfService request and parses the
 * reply with SoapParser. onPostExecute dismisses the spinner and calls onTaskComplete. The session
 * values come either from the last program parameter row in the local database or from the
 * transporter itself, chosen by the transporter type.
 */
package service.connection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evsaro.keylibrary.KeyFactory;
import com.evsaro.vialandandroid.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import sqlite.database.DBHandler;
import sqlite.database.DBProgramParam;

public class AsyncServiceCall extends AsyncTask<ServiceParamTransporter, Void, ReturnPackage>
{
	Context context = null;
	Activity activity = null;
	private ProgressDialog pd = null;
	String progressDialogText = null;
	private AsyncServiceCallListener callback = null;

	public AsyncServiceCall(Context cnt, Activity act)
	{
		context = cnt;
		activity = act;
		
		// The activity must implement AsyncServiceCallListener, otherwise this cast throws
		// ClassCastException when the task is constructed.
		callback = (AsyncServiceCallListener)activity;
		progressDialogText = context.getResources().getString(R.string.processing);
	}
	
	public AsyncServiceCall(Context cnt, Activity act, String progressDialogTxt)
	{
		context = cnt;
		activity = act;
		
		callback = (AsyncServiceCallListener)activity;
		progressDialogText = progressDialogTxt;
	}
	
	protected void onPreExecute()
	{
		super.onPreExecute();
		// This runs on the UI thread before doInBackground, so pd is already set when
		// onPostExecute reads it.
		showAsyncServiceCallDialog();
	}
	
	@Override
	protected ReturnPackage doInBackground(ServiceParamTransporter... serviceParamTransporter) 
	{
		ReturnPackage asyncResult = new ReturnPackage();
		// Only the first transporter is used, and any further arguments to execute are ignored.
		ServiceParamTransporter spt = serviceParamTransporter[0];
		List<ServiceParameter> _serviceParameterList = spt.get_serviceParameterList();
		String methodName = spt.get_methodName();
		
		// 1: session values from the local database, 2: session values carried by the transporter
		if (spt.get_transporter_type() == 1)
			asyncResult = BackgroundProcess(methodName, _serviceParameterList);
		else if (spt.get_transporter_type() == 2)
			asyncResult = BackgroundProcess(methodName, spt.get_sessionId(), spt.get_channelCd(), spt.get_sessionCode(), _serviceParameterList);
		else
			asyncResult = BackgroundProcess(methodName, _serviceParameterList);

		// The type is copied onto the result so the listener can tell which path produced it.
		asyncResult.set_call_type(spt.get_transporter_type());
		
		return asyncResult;
	}
	
	@Override
	protected void onPostExecute(ReturnPackage asyncResult)
	{
		super.onPostExecute(asyncResult);
		
		if (pd.isShowing()) { pd.dismiss(); }
		callback.onTaskComplete(asyncResult);
	}
	
	public ReturnPackage BackgroundProcess(String methodName, List<ServiceParameter> serviceParameterList)
	{
		ReturnPackage result = new ReturnPackage();
		long session_nbr = 0;
		String channel_cd = "";
		String validationCode = "";
		String ip_address = "";

		try
		{
			DBHandler db = new DBHandler(context);
			DBProgramParam programParam = db.getLastProgramParam();
			// Long.valueOf throws on a null or non-numeric stored number. The catch then leaves
			// session_nbr at 0, channel_cd empty and the validation code empty, and the request is
			// still sent with those values.
			session_nbr = Long.valueOf(programParam.get_session_nbr());
			channel_cd = programParam.get_channel_cd();
			String session_code = programParam.get_session_code();

			// Creating a session hashes only the session number and channel code, while every
			// other method adds the stored session code to the key.
			if (methodName.equals(ServiceCode.CREATE_SESSION))
			{
				String strKey = KeyFactory.GetCallKey(session_nbr, channel_cd);
				validationCode = KeyFactory.GetHashValue(strKey);
				
				DBProgramParam pp = db.getLastProgramParam();
				// Looks up the public address over the network, then stores it in the program
				// parameter row, where LogWriter reads it for later log rows.
				ip_address = getRemoteAddress();
				pp.set_ip_address(ip_address);
				db.updateProgramParam(pp);
			}
			else
			{
				String strKey = KeyFactory.GetCallKey(session_nbr, channel_cd, session_code);
				validationCode = KeyFactory.GetHashValue(strKey);
			}
		}
		catch (Exception e) { validationCode = ""; }

		WcfService wcf = new WcfService(methodName);
		// These three parameters are always added first, before the caller's list.
		wcf.AddParameter("sessionId", session_nbr);
		wcf.AddParameter("channelCd", channel_cd);
		wcf.AddParameter("validationCode", validationCode);
		
		for (ServiceParameter serviceParameter : serviceParameterList)
		{
			if (methodName.equals(ServiceCode.CREATE_SESSION))
			{
				if (serviceParameter.get_parameterName() == "ipAdress")
					wcf.AddParameter(serviceParameter.get_parameterName(), ip_address);
				else
					wcf.AddParameter(serviceParameter.get_parameterName(), serviceParameter.get_parameterValue());
			}
			else
			{
				wcf.AddParameter(serviceParameter.get_parameterName(), serviceParameter.get_parameterValue());
			}
		}
				
		SoapObject so = wcf.getSoapObject();
		SoapParser soapParser = new SoapParser(so, context);
		result = soapParser.getSoapResult(methodName);
		
		return result;
	}
	
	public ReturnPackage BackgroundProcess(String methodName, long session_nbr, String channel_cd, String session_code, List<ServiceParameter> serviceParameterList)
	{
		ReturnPackage result = new ReturnPackage();
		String validationCode = "";

		try
		{
			if (methodName.equals(ServiceCode.CREATE_SESSION))
			{
				String strKey = KeyFactory.GetCallKey(session_nbr, channel_cd);
				validationCode = KeyFactory.GetHashValue(strKey);
			}
			else
			{
				String strKey = KeyFactory.GetCallKey(session_nbr, channel_cd, session_code);
				validationCode = KeyFactory.GetHashValue(strKey);
			}
		}
		catch (Exception e) { }

		WcfService wcf = new WcfService(methodName);
		wcf.AddParameter("sessionId", session_nbr);
		wcf.AddParameter("channelCd", channel_cd);
		wcf.AddParameter("validationCode", validationCode);
		
		for (ServiceParameter serviceParameter : serviceParameterList)
			wcf.AddParameter(serviceParameter.get_parameterName(), serviceParameter.get_parameterValue());
				
		SoapObject so = wcf.getSoapObject();
		SoapParser soapParser = new SoapParser(so, context);
		result = soapParser.getSoapResult(methodName);
		
		return result;
	}

	public String getRemoteAddress()
	{
		// Reads only the first line of the response. Any failure returns null, which the caller
		// then stores in the program parameters.
		String remoteAddress = null;
		URL whatismyip = null;
		BufferedReader in = null;

		try {
			 whatismyip = new URL("http://checkip.amazonaws.com");
		} catch (MalformedURLException e) { e.printStackTrace(); return null; }

		try 
		{
			in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));
		} catch (IOException e) { e.printStackTrace(); return null; }
		
		try { remoteAddress = in.readLine(); } 
		catch (IOException e) { remoteAddress = null; e.printStackTrace(); }
		finally { try { in.close(); } catch (IOException e) { e.printStackTrace(); } }

		return remoteAddress;
	}
	
	public void showAsyncServiceCallDialog()
	{
    	pd = ProgressDialog.show(context, "", progressDialogText, true, true);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Turns off the cancel-on-back that the show call enabled, so the user cannot dismiss the
		// spinner while the call runs.
		pd.setCancelable(false);
	}
}
