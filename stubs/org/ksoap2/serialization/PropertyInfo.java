// Replaces ksoap2's PropertyInfo (no registry serves ksoap2): the name of a SoapObject's property.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;

    public String getName() {
        return name;
    }
}
