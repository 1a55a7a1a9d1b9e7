/*
 * Follows the same request flow as WcfLogService, line for line. The constructor derives the
 * action and URL from the method name and service.host, and createOperation builds a ksoap2 SOAP
 * 1.1 envelope and HTTP transport. AddParameter fills the request, and each get call sends it.
 * Errors never propagate; they are swallowed or kept as text in the service error.
 */
package service.connection;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WcfSUService 
{
	private static final int SOAP_VERSION = SoapEnvelope.VER11; 
	
	private String _namespace                    = null;
	private String _method_name                  = null;
	private String _soap_action                  = null;
	private String _url                          = null;
	
	private SoapObject soap_object               = null;
	private SoapSerializationEnvelope soap_serilization_envelope = null;
	private HttpTransportSE httpTransport        = null;
	
	public SoapPrimitive response_soap_primitive = null;
	private SoapObject response_soap_object      = null;
	/**
	 * Never reset by a successful call, so a non-empty value may describe an earlier request.
	 */
	private String _service_error                       = "";
	
	public WcfSUService(String method_name)
	{
		Log.i("STARK","Service Method : "+method_name+", Service Request Creating.");
		this.set_method_name(method_name);
		this.set_namespace("http://tempuri.org/");
		this.set_soap_action("http://tempuri.org/"+method_name);
		// The endpoint is fixed at construction; set_url afterwards has no effect until
		// createOperation runs again.
		this.set_url("http://" + System.getProperty("service.host", "203.0.113.10:98") + "/ExampleMobileService/ExampleService.asmx");
		
		createOperation();
	}

	/**
	 * Rebuilds the request, envelope and transport; calling it again discards every parameter
	 * added so far and picks up the current URL.
	 */
	public void createOperation()
	{
		try
		{
			soap_object = new SoapObject(this.get_namespace(), this.get_method_name());
			
			soap_serilization_envelope = new SoapSerializationEnvelope(SOAP_VERSION);
			// Makes ksoap2 serialize in the .NET style for this envelope.
			soap_serilization_envelope.dotNet = true;
			soap_serilization_envelope.setOutputSoapObject(soap_object);
			
			// This turns off HTTP keep-alive for the whole process, not just this transport.
			System.setProperty("http.keepAlive", "false");
			httpTransport = new HttpTransportSE(this.get_url()); 
		}
		catch(Exception e){}
	}
	
	public void AddParameter(String param_name, Object param_value)
	{
		try
		{	
	        PropertyInfo pi = new PropertyInfo();
	        
		        pi.setName(param_name);
	            pi.setValue(param_value);
	            
	        // Order of calls sets the order of the request's properties; an exception here, such
	        // as soap_object being null, drops the parameter without notice.
	        soap_object.addProperty(pi);
		}	
		catch(Exception e){}
	}
	
	public SoapObject getSoapObject()
	{
		// Reset so a failure returns null instead of a response from an earlier call.
		response_soap_object = null;
		try
		{	
			// Every get call sends the request again; parameters added earlier stay in it.
			httpTransport.call(this.get_soap_action(), soap_serilization_envelope);
			// A body that is not a SoapObject makes the cast throw, which stores the error text
			// and leaves the result null.
			response_soap_object = (SoapObject)soap_serilization_envelope.bodyIn;
		}	
		catch(Exception e){ this.set_service_error(e.toString()); }
		
		return response_soap_object;
	}
	
	public SoapPrimitive getSoapPrimitive()
	{
		response_soap_primitive = null;
		try
		{	
			httpTransport.call(this.get_soap_action(), soap_serilization_envelope);
			// Takes the first value of the response body; anything other than a simple value fails
			// the cast and yields null.
			response_soap_primitive = (SoapPrimitive) soap_serilization_envelope.getResponse();
		}	
		catch(Exception e){ this.set_service_error(e.toString()); }
		
		return response_soap_primitive;
	}

	public String get_service_error() {
		return _service_error;
	}

	public void set_service_error(String _service_error) {
		this._service_error = _service_error;
	}

	public String get_namespace() {
		return _namespace;
	}

	public void set_namespace(String namespace) {
		_namespace = namespace;
	}

	public String get_method_name() {
		return _method_name;
	}

	public void set_method_name(String _method_name) {
		this._method_name = _method_name;
	}

	public String get_soap_action() {
		return _soap_action;
	}

	public void set_soap_action(String _soap_action) {
		this._soap_action = _soap_action;
	}

	public String get_url() {
		return _url;
	}

	public void set_url(String _url) {
		this._url = _url;
	}

	public SoapObject getSoap_object() {
		return soap_object;
	}

	/**
	 * The envelope still holds the object set in createOperation, so a replacement given here is
	 * not what gets sent.
	 */
	public void setSoap_object(SoapObject soap_object) {
		this.soap_object = soap_object;
	}

	public SoapSerializationEnvelope getSoap_serilization_envelope() {
		return soap_serilization_envelope;
	}

	public void setSoap_serilization_envelope(
			SoapSerializationEnvelope soap_serilization_envelope) {
		this.soap_serilization_envelope = soap_serilization_envelope;
	}	
}
