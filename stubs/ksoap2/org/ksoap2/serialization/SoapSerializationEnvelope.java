// Stand-in for ksoap2-android (not served by Maven Central): writes the SOAP 1.1 request for
// bodyOut and reads a reply into SoapObject / SoapPrimitive trees.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request, with each property as an element of its type (i:null for a null value). */
	public String write() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">")
				.append("<v:Header /><v:Body>");
		sb.append('<').append(body.getName()).append(" xmlns=\"").append(body.getNamespace())
				.append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			PropertyInfo pi = new PropertyInfo();
			body.getPropertyInfo(i, pi);
			Object value = pi.getValue();
			if (value == null) {
				sb.append('<').append(pi.getName()).append(" i:null=\"true\" />");
				continue;
			}
			String type = value instanceof Long ? "long" : value instanceof Integer ? "int"
					: value instanceof Boolean ? "boolean" : value instanceof Double ? "double" : "string";
			sb.append('<').append(pi.getName()).append(" i:type=\"d:").append(type).append("\">")
					.append(escape(value.toString())).append("</").append(pi.getName()).append('>');
		}
		sb.append("</").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Sets bodyIn to the Body's first child (or the one marked c:root="1"); a Fault gives a SoapFault. */
	public void parse(byte[] reply) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
		Element body = null;
		for (Element e : children(envelope))
			if ("Body".equals(e.getLocalName()))
				body = e;
		if (body == null)
			throw new Exception("SOAP reply without a Body");
		Element first = null;
		for (Element e : children(body))
			if (first == null || "1".equals(e.getAttributeNS(ENC, "root")))
				first = e;
		if (first == null)
			throw new Exception("SOAP reply with an empty Body");
		if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI()))
			bodyIn = new SoapFault(first.getTextContent());
		else
			bodyIn = read(first);
	}

	/** The reply's result: the first property of the Body's first child; a Fault is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		SoapObject result = (SoapObject) bodyIn;
		return result.getPropertyCount() == 0 ? null : result.getProperty(0);
	}

	private static Object read(Element element) {
		if ("true".equals(element.getAttributeNS(XSI, "nil")) || "true".equals(element.getAttributeNS(XSI, "null")))
			return null;
		java.util.List<Element> kids = children(element);
		if (kids.isEmpty() && !element.getTextContent().isEmpty())
			return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), element.getTextContent());
		SoapObject so = new SoapObject(element.getNamespaceURI(), "anyType");
		for (Element kid : kids) {
			PropertyInfo pi = new PropertyInfo();
			pi.setName(kid.getLocalName());
			pi.setValue(read(kid));
			so.addProperty(pi);
		}
		return so;
	}

	private static java.util.List<Element> children(Element parent) {
		java.util.List<Element> list = new java.util.ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A SOAP Fault reply: not a SoapObject, so callers' casts fail as they expect. */
	public static class SoapFault extends Exception {
		public SoapFault(String message) {
			super(message);
		}
	}
}
