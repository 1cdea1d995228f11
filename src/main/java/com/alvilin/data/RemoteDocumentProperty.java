package com.alvilin.data;

import com.alvilin.core.TWObject;

import java.io.Serializable;

/**
 * One property of an item class of a content server, read from the property description the
 * server returns (its name, data type and whether it is required, queryable and selectable).
 */
public class RemoteDocumentProperty implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String datatype;
    private final boolean required;
    private final boolean queryable;
    private final boolean selectable;

    public RemoteDocumentProperty(TWObject descriptor)
    {
        this.name = (String) descriptor.getPropertyValue("name");
        this.datatype = (String) descriptor.getPropertyValue("dataType");
        this.required = Boolean.parseBoolean((String) descriptor.getPropertyValue("required"));
        this.queryable = Boolean.parseBoolean((String) descriptor.getPropertyValue("queryable"));
        this.selectable = Boolean.parseBoolean((String) descriptor.getPropertyValue("selectable"));
    }

    public String getName()
    {
        return name;
    }

    public String getDatatype()
    {
        return datatype;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isQueryable()
    {
        return queryable;
    }

    public boolean isSelectable()
    {
        return selectable;
    }
}
