package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A complex type of a WSDL's schemas (a named one, or the anonymous type of a global element,
 * named as the element): its properties, or for an array the type of its items.
 */
public class TWTypeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final QName name;
    private QName arrayType;
    private final List<TWTypePropertyData> properties = new ArrayList<TWTypePropertyData>();

    public TWTypeData(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public boolean isArray() {
        return arrayType != null;
    }

    public QName getArrayType() {
        return arrayType;
    }

    public void setArrayType(QName arrayType) {
        this.arrayType = arrayType;
    }

    public List<TWTypePropertyData> getProperties() {
        return properties;
    }
}
