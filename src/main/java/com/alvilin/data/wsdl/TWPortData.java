package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A SOAP port of a WSDL service: its name, its endpoint address and its operations.
 */
public class TWPortData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final QName name;
    private final TWServiceData serviceData;
    private String address;
    private final List<TWOperationData> operations = new ArrayList<TWOperationData>();

    public TWPortData(QName name, TWServiceData serviceData) {
        this.name = name;
        this.serviceData = serviceData;
    }

    public QName getName() {
        return name;
    }

    public TWServiceData getServiceData() {
        return serviceData;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<TWOperationData> getOperations() {
        return operations;
    }

    /**
     * The operation of this local name (ports and operations have no namespace of their own).
     */
    public TWOperationData getOperationByName(QName operationName) {
        for (TWOperationData operation : operations) {
            if (operation.getName().getLocalPart().equals(operationName.getLocalPart()))
                return operation;
        }
        return null;
    }
}
