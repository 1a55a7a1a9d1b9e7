/*
 * Builds and sends one SOAP 1.1 request through ksoap2 to a .NET-style endpoint. The namespace,
 * method name, SOAP action and URL are static fields set through the static setters, and
 * createOperation reads them to build the request object, the envelope that wraps it and the HTTP
 * transport, so they must be set before an instance is made. Callers then add named values with
 * AddParameter and call getSoapObject or getSoapPrimitive, each of which posts the envelope and
 * casts the reply. The request, envelope, transport and reply fields are all static, so every
 * instance shares one pending request and the newest instance replaces it.
 */
package classes;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WcfService{

	private static final int SOAP_VERSION = SoapEnvelope.VER11;

	// soap service 
	private static String _namespace = null;
	private static String _method_name = null;
	private static String _soap_action = null;
	private static String _url = null;

	// soap Service variable
	private static SoapObject soap_object = null;
	private static SoapSerializationEnvelope soap_serilization_envelope = null;
	private static HttpTransportSE httpTransport = null;
	public static SoapPrimitive response_soap_primitive = null;
	private static SoapObject response_soap_object = null;
	/**
	 * Per-instance error text, reached only through its getter and setter here; it starts empty
	 * rather than null.
	 */
	private String _service_error = "";

	/**
	 * Builds the request at once from the static settings, so set_namespace, set_method_name and
	 * set_url must already hold the wanted values.
	 */
	public WcfService(String method_name){
		createOperation();
	}

	public void createOperation()
	{
		try
		{
			// The request object is created first because the envelope below takes it as its
			// outgoing body.
			soap_object = new SoapObject(get_namespace(), get_method_name());
			soap_serilization_envelope = new SoapSerializationEnvelope(SOAP_VERSION);
			// dotNet tells ksoap2 to format the body the way a .NET service reads it.
			soap_serilization_envelope.dotNet = true;
			soap_serilization_envelope.setOutputSoapObject(soap_object);
			// This is a JVM-wide system property, not a setting of this transport, so every later
			// HTTP connection in the process skips keep-alive.
			System.setProperty("http.keepAlive", "false");
			httpTransport =  new HttpTransportSE(get_url());
			Log.i("STARK", "Service Method : " + get_method_name() + ", " + "Service Request Created.");			
		}
		catch(Exception e)
		{
			Log.e("SHANKS", "Service Method : " + get_method_name() + ", " + "Method : " + "createOperation" + ", Error Desc :" + e.toString());
		}
	}

	/**
	 * Appends one named value to the shared request; values appear in the body in the order they
	 * are added. If no request has been built, the failure is only logged.
	 */
	public void AddParameter(String parameterName, Object parameterValue)
	{
		try
		{
			PropertyInfo pi = new PropertyInfo();
			pi.setName(parameterName);
			pi.setValue(parameterValue);
			soap_object.addProperty(pi);
			Log.i("SHANKS", "Service Method : " + get_method_name() + ", " + "Method : " + "AddParameter" +  ", " + "Parameter Name : " + parameterName + ", Parameter Value : " + parameterValue);
		}
		catch(Exception e)
		{
			Log.e("SHANKS", "Service Method : " + get_method_name() + ", " + "Method : " + "AddParameter" + ", Error Desc :" + e.toString());
		}
	}

	/**
	 * Any failure is only logged, including a body that is not a SoapObject, and null is then
	 * returned.
	 */
	public SoapObject getSoapObject(){
		response_soap_object = null;
		try
		{
			// The reply is parsed back into the same envelope, from which bodyIn is read below.
			httpTransport.call(get_soap_action(), soap_serilization_envelope);
			response_soap_object = ((SoapObject)soap_serilization_envelope.bodyIn);
			Log.i("SHANKS", "Service Method : " + get_method_name() + ", " + "Method : " + "getSoapObject"+ ", " + "Soap Object Nesnesi Alındı.");
		}
		catch(Exception e)
		{
			Log.e("SHANKS", "Service Method : " + get_method_name() + ", " + "Method : " + "getSoapObject" + ", Error Desc :"  + e.toString());
		}
		return response_soap_object;
	}

	/**
	 * Posts the same shared envelope as getSoapObject, so calling both sends the request twice.
	 */
	public SoapPrimitive getSoapPrimitive()
	{
		// Cleared first so a failed call returns null rather than the previous reply.
		response_soap_primitive = null;
		try{
			httpTransport.call(get_soap_action(), soap_serilization_envelope);
			// getResponse yields the first element of the reply body; a complex reply or a SOAP
			// fault makes the cast or the call fail, and null is returned.
			response_soap_primitive = ((SoapPrimitive)soap_serilization_envelope.getResponse());
			Log.i("SHANKS", "Service Method : " + get_method_name() + ", " + "Method : " + "getSoapObject"+ ", " + "Soap Primitive Nesnesi Alındı.");
		}
		catch(Exception e)
		{
			Log.e("SHANKS", "Service Method : " + get_method_name() + ", " + "Method : " + "getSoapPrimitive" + ", Error Desc :"  + e.toString());
		}
		return response_soap_primitive;

	}

	public String get_service_error() {
		return _service_error;
	}

	public void set_service_error(String _service_error) {
		this._service_error = _service_error;
	}

	public static String get_namespace() {
		return _namespace;
	}

	public static void set_namespace(String _namespace) {
		WcfService._namespace = _namespace;
	}

	public static String get_method_name() {
		return _method_name;
	}

	public static void set_method_name(String _method_name) {
		WcfService._method_name = _method_name;
	}

	public static String get_soap_action() {
		return _soap_action;
	}

	public static void set_soap_action(String _soap_action) {
		WcfService._soap_action = _soap_action;
	}

	public static String get_url() {
		return _url;
	}

	public static void set_url(String _url) {
		WcfService._url = _url;
	}

	public static SoapObject getSoap_object() {
		return soap_object;
	}

	public static void setSoap_object(SoapObject soap_object) {
		WcfService.soap_object = soap_object;
	}

	public static SoapSerializationEnvelope getSoap_serilization_envelope() {
		return soap_serilization_envelope;
	}

	public static void setSoap_serilization_envelope(
			SoapSerializationEnvelope soap_serilization_envelope) {
		WcfService.soap_serilization_envelope = soap_serilization_envelope;
	}
}
