package com.alvilin.client.persistence.common;

import com.alvilin.core.annotation.TWAnnotation;

/**
 * The annotation that ties a service to a WSDL operation: its namespace, port type and operation.
 */
public class WSDLAnnotation extends TWAnnotation
{
    private static final long serialVersionUID = 1L;

    public static final String ANNOTATION_TYPE = "wsdl";

    public WSDLAnnotation()
    {
        super(ANNOTATION_TYPE);
    }

    public String getNamespace()
    {
        return (String) getPropertyValue("namespace");
    }

    public String getPortTypeName()
    {
        return (String) getPropertyValue("portType");
    }

    public String getOperationName()
    {
        return (String) getPropertyValue("operation");
    }
}
