// Stand-in for ksoap2-android (not served by Maven Central): posts the envelope's SOAP 1.1
// request to the URL and parses the reply (HTTP 500 bodies too, for Faults).
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// A null soapAction is sent as given here, whereas ksoap2's transport replaces it with an
		// empty quoted string.
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setFixedLengthStreamingMode(request.length);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null)
			throw new Exception("HTTP " + connection.getResponseCode() + " without a body");
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (InputStream body = in) {
			byte[] buffer = new byte[8192];
			for (int n; (n = body.read(buffer)) > 0;)
				reply.write(buffer, 0, n);
		} finally {
			connection.disconnect();
		}
		envelope.parse(reply.toByteArray());
	}
}
