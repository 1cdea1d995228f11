package com.alvilin.expimp;

import com.alvilin.client.persistence.common.POType;

/**
 * A root object of a legacy export: its id in the file, its name and its type.
 */
public class RootXMLObject
{
    private final String xmlId;
    private final String name;
    private final POType type;

    public RootXMLObject(String xmlId, String name, POType type)
    {
        this.xmlId = xmlId;
        this.name = name;
        this.type = type;
    }

    public String getXmlId()
    {
        return xmlId;
    }

    public String getName()
    {
        return name;
    }

    public POType getType()
    {
        return type;
    }
}
