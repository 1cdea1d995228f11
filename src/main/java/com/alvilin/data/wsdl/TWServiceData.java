package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A service of a WSDL document with its SOAP ports.
 */
public class TWServiceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final QName name;
    private final List<TWPortData> ports = new ArrayList<TWPortData>();

    public TWServiceData(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public List<TWPortData> getPorts() {
        return ports;
    }

    /**
     * The port of this local name (ports have no namespace of their own).
     */
    public TWPortData getPortByName(QName portName) {
        for (TWPortData port : ports) {
            if (port.getName().getLocalPart().equals(portName.getLocalPart()))
                return port;
        }
        return null;
    }
}
