/*
 * Replacement for ksoap2-android (not served here): a small SOAP 1.1 client with only the members
 * that Soap_functions calls.
 */
package org.ksoap2.serialization;

/** A leaf element of a reply: its text. */
public class SoapPrimitive {
	private final String namespace, name, value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
