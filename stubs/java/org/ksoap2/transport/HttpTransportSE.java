/*
 * Stand-in for ksoap2-android's HttpTransportSE: posts a SOAP 1.1 envelope over HTTP and reads the
 * answer into the envelope. requestDump and responseDump keep the texts when debug is on; an HTTP
 * error or a SOAP Fault is thrown as an IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    public final String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + SoapEnvelope.ENV + "\">"
                + "<v:Header /><v:Body>" + envelope.writeBody() + "</v:Body></v:Envelope>";
        if (debug) {
            requestDump = request;
        }
        byte[] body = request.getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
        }
        connection.disconnect();
        if (debug) {
            responseDump = answer.toString("UTF-8");
        }
        Element bodyIn = parseBody(answer.toByteArray(), status);
        // ksoap2 does not throw a SOAP Fault from call. It stores the fault in bodyIn as a
        // SoapFault, which getResponse then throws. Here the fault is thrown before bodyIn is set.
        if ("Fault".equals(bodyIn.getLocalName())) {
            throw new IOException("SOAP Fault: " + text(bodyIn, "faultstring"));
        }
        if (status >= 400) {
            // ksoap2 throws an HttpResponseException here, an IOException that also carries the
            // status code.
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        envelope.bodyIn = bodyIn;
    }

    private static Element parseBody(byte[] xml, int status) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException(status >= 400 ? "HTTP request failed, HTTP status: " + status : "Unreadable SOAP answer: " + e.getMessage());
        }
        Node body = document.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
        for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IOException("HTTP status " + status + ": the answer has no SOAP body");
    }

    private static String text(Element element, String name) {
        Node node = element.getElementsByTagName(name).item(0);
        return node == null ? "" : node.getTextContent();
    }
}
