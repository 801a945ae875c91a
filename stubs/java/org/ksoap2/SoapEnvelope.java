/*
 * Replacement for ksoap2-android (not served here): a small SOAP 1.1 client with only the members
 * that Soap_functions calls.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
