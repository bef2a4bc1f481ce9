/*
 * Stand-in for the ksoap2-android library (org.ksoap2), which no registry serves here.
 * Only the members that the app calls: the SOAP 1.1 envelope that HttpTransportSE writes and reads.
 */
package org.ksoap2;

import org.w3c.dom.Element;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The first element of the answer's Body, as the transport read it. */
    public Element bodyIn;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /** The XML of the request body's content. */
    public abstract String writeBody();
}
