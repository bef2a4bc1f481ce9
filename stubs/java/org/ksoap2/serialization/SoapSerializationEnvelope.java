/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request SoapObject as the body
 * of a SOAP 1.1 call, and turns the answer into SoapObjects, where getResponse() is the method's
 * result element (the first child of <MethodResponse>).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * Never read in this stub; in ksoap2 the flag changes how the request is written.
     */
    public boolean dotNet;
    private SoapObject request;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    @Override
    public String writeBody() {
        StringBuilder xml = new StringBuilder("<").append(request.getName())
                .append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            xml.append('<').append(name).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(name).append('>');
        }
        return xml.append("</").append(request.getName()).append('>').toString();
    }

    public Object getResponse() {
        if (bodyIn == null) {
            return null;
        }
        Element result = firstChild(bodyIn);
        // Only the first result element is read, and text comes back as a String; ksoap2 gives a
        // Vector when there are several results and a SoapPrimitive for text.
        return result == null ? null : read(result);
    }

    private static Object read(Element element) {
        if (firstChild(element) == null) {
            String text = element.getTextContent();
            return text.isEmpty() ? "anyType{}" : text;
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return object;
    }

    private static Element firstChild(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
