// Replaces ksoap2's SoapFault (no registry serves ksoap2): a SOAP Fault that a reply carried.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public SoapFault(String faultString) {
        super(faultString);
    }
}
