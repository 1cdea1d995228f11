package com.alvilin.core.xml;

import java.io.Serializable;

/**
 * The XML form of a property of a variable type: the namespace and name of its XML Schema type.
 */
public class XMLFieldAnnotation implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The annotation type under which a property holds this annotation. */
    public static final String ANNOTATION_TYPE = "XMLField";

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
