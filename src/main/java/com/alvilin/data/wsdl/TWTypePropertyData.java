package com.alvilin.data.wsdl;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * A property of a schema's complex type: its name, its type, and whether it repeats.
 */
public class TWTypePropertyData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final QName xsdType;
    private final boolean array;

    public TWTypePropertyData(String name, QName xsdType, boolean array) {
        this.name = name;
        this.xsdType = xsdType;
        this.array = array;
    }

    public String getName() {
        return name;
    }

    public QName getXsdType() {
        return xsdType;
    }

    public boolean isArray() {
        return array;
    }
}
