package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * What the program reads from a WSDL document: its services with their SOAP ports and operations.
 */
public class TWWSDLData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String wsdlURI;
    private final List<TWServiceData> services = new ArrayList<TWServiceData>();

    public TWWSDLData(String wsdlURI) {
        this.wsdlURI = wsdlURI;
    }

    public String getWsdlURI() {
        return wsdlURI;
    }

    public List<TWServiceData> getServices() {
        return services;
    }

    /**
     * The service of this name; a name without namespace matches on the local part alone.
     */
    public TWServiceData getServiceByName(QName serviceName) {
        for (TWServiceData service : services) {
            if (service.getName().equals(serviceName)
                    || (serviceName.getNamespaceURI().length() == 0
                        && service.getName().getLocalPart().equals(serviceName.getLocalPart())))
                return service;
        }
        return null;
    }
}
