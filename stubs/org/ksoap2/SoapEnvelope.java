// Replaces ksoap2's SoapEnvelope (no registry serves ksoap2): only what GlobalScoresServiceClient uses.
package org.ksoap2;

/**
 * A SOAP 1.1 envelope: the object sent in its body and what the reply's body held.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The method element that is sent. */
    public Object bodyOut;
    /** The first element of the reply's body, or the SoapFault it held. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
