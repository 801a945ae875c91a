/*
 * Replacement for ksoap2-android (not served here): a small SOAP 1.1 client with only the members
 * that Soap_functions calls.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element with child elements: its properties, in order, names repeating. */
public class SoapObject {
	final String namespace, name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	/** The first property of that name as text, or the default when there is none. */
	public String getPropertySafelyAsString(String name, Object defaultValue) {
		int i = names.indexOf(name);
		Object value = i < 0 ? null : values.get(i);
		return String.valueOf(value != null ? value : defaultValue);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++)
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		return sb.append('}').toString();
	}
}
