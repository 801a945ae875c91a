/*
 * Replacement for ksoap2-android (not served here): a small SOAP 1.1 client with only the members
 * that Soap_functions calls.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/** Posts an envelope over HTTP and reads the reply into it. */
public class HttpTransportSE {
	/**
	 * Ignored here; in ksoap2, when set, it keeps requestDump and responseDump of each call.
	 */
	public boolean debug;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream os = connection.getOutputStream();
		os.write(envelope.toXml().getBytes("UTF-8"));
		os.close();
		int code = connection.getResponseCode();
		InputStream is = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (is == null)
			throw new IOException("HTTP " + code);
		try {
			envelope.parse(is);
		} finally {
			is.close();
			connection.disconnect();
		}
		if (code >= 400)
			throw new IOException("HTTP " + code);
	}
}
