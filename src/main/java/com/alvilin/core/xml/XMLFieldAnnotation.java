package com.alvilin.core.xml;

import java.io.Serializable;

/**
 * The XML form of a property of a variable type: the namespace and name of its XML Schema type.
 */
public class XMLFieldAnnotation extends com.alvilin.client.persistence.TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    /** The annotation type under which a property holds this annotation. */
    public static final String ANNOTATION_TYPE = "XMLField";

    /** The XML node a property's value is written as. */
    public static final String NODE_TYPE_ELEMENT = "ELEMENT";
    public static final String NODE_TYPE_ATTRIBUTE = "ATTRIBUTE";

    /** The time zone a date property's value is written in. */
    public static final String TIME_ZONE_CLIENT = "CLIENT";
    public static final String TIME_ZONE_SERVER = "SERVER";
    public static final String TIME_ZONE_UTC = "UTC";

    private String typeNamespace;
    private String typeName;

    public String getTypeNamespace()
    {
        return typeNamespace;
    }

    public void setTypeNamespace(String typeNamespace)
    {
        this.typeNamespace = typeNamespace;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
}
