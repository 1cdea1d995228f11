package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

/**
 * What the program reads from a WSDL document: its services with their SOAP ports and operations,
 * and the complex types of its schemas.
 */
public class TWWSDLData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String wsdlURI;
    private final List<TWServiceData> services = new ArrayList<TWServiceData>();
    private final Map<QName, TWTypeData> xsdTypes = new LinkedHashMap<QName, TWTypeData>();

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

    /**
     * The complex type of that name; a built-in type of XML Schema is a type of its name with no
     * properties; null for an unknown type.
     */
    public TWTypeData getXSDType(QName typeName) {
        TWTypeData type = xsdTypes.get(typeName);
        return type == null && typeName != null && XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(typeName.getNamespaceURI()) ? new TWTypeData(typeName) : type;
    }

    public Collection<TWTypeData> getXSDTypesValues() {
        return xsdTypes.values();
    }

    public void addXSDType(TWTypeData type) {
        xsdTypes.put(type.getName(), type);
    }

    /** Whether the type is reached from the other through properties and array items. */
    public boolean isTypeReferenced(QName from, QName typeName) {
        Queue<QName> toVisit = new LinkedList<QName>();
        Set<QName> visited = new HashSet<QName>();
        toVisit.add(from);
        while (!toVisit.isEmpty()) {
            TWTypeData type = xsdTypes.get(toVisit.remove());
            if (type == null || !visited.add(type.getName()))
                continue;
            List<QName> referenced = new ArrayList<QName>();
            if (type.isArray())
                referenced.add(type.getArrayType());
            for (TWTypePropertyData property : type.getProperties())
                referenced.add(property.getXsdType());
            for (QName name : referenced) {
                if (typeName.equals(name))
                    return true;
                toVisit.add(name);
            }
        }
        return false;
    }
}
