/*
 * Replacement for ksoap2-android (not served here): a small SOAP 1.1 client with only the members
 * that Soap_functions calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** ASP.NET form: the request's parameters in the method's namespace. */
	public boolean dotNet;

	private SoapObject bodyOut, bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	/** The reply's first value, or null when it has none. */
	public Object getResponse() {
		return bodyIn == null || bodyIn.getPropertyCount() == 0 ? null : bodyIn.getProperty(0);
	}

	public String toXml() {
		String open = dotNet ? "<" + bodyOut.name + " xmlns=\"" + bodyOut.namespace + "\">"
				: "<n0:" + bodyOut.name + " xmlns:n0=\"" + bodyOut.namespace + "\">";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>").append(open);
		for (int i = 0; i < bodyOut.names.size(); i++) {
			String n = bodyOut.names.get(i);
			// Values go as bare text with no type attributes, which ksoap2 writes on each property
			// unless implicitTypes is set.
			sb.append('<').append(n).append('>').append(escape(String.valueOf(bodyOut.values.get(i))))
					.append("</").append(n).append('>');
		}
		return sb.append(dotNet ? "</" + bodyOut.name + ">" : "</n0:" + bodyOut.name + ">")
				.append("</v:Body></v:Envelope>").toString();
	}

	/** Reads a reply; a fault, or anything but an envelope with a body, throws. */
	public void parse(InputStream in) throws IOException {
		Element envelope;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Bad SOAP reply: " + e);
		}
		Element body = firstElement(envelope);
		Element reply = body == null ? null : firstElement(body);
		if (reply == null || !"Body".equals(body.getLocalName()))
			throw new IOException("SOAP reply without a body");
		// A fault throws here, during call, as a plain IOException; ksoap2 keeps it as the body
		// and throws a SoapFault from getResponse.
		if ("Fault".equals(reply.getLocalName()) && ENV.equals(reply.getNamespaceURI()))
			throw new IOException("SOAP fault: " + reply.getTextContent().trim());
		bodyIn = (SoapObject) read(reply, true);
	}

	private static Object read(Element e, boolean asObject) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				o.addProperty(n.getLocalName(), read((Element) n, false));
		}
		if (o.getPropertyCount() > 0 || asObject)
			return o;
		return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				return (Element) n;
		}
		return null;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
