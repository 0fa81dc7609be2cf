// Replaces ksoap2's SoapPrimitive (no registry serves ksoap2): an element that holds only text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
