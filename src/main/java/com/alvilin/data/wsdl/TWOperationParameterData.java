package com.alvilin.data.wsdl;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * A parameter of a WSDL operation: its element name and its schema type.
 */
public class TWOperationParameterData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final QName name;
    private final QName type;
    private boolean header;

    public TWOperationParameterData(QName name, QName type) {
        this.name = name;
        this.type = type;
    }

    public QName getName() {
        return name;
    }

    public QName getType() {
        return type;
    }

    /** Whether the parameter goes in the SOAP header (a part the binding puts there) rather than the body. */
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
