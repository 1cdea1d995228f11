package com.alvilin.server.eai.core;

import com.alvilin.core.IndexedMap;

import java.io.Serializable;
import java.util.List;

/**
 * One parameter of an integration definition's run: its name, description, type and value (as
 * text). The definition's own parameters (ICProperty) delegate to one each.
 */
public class Property implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String type;
    private String value;

    public Property(String name, String description, String type, String value)
    {
        this.name = name;
        this.description = description;
        this.type = type;
        this.value = value;
    }

    /** Copies of the properties the delegates (ICProperty) hold, in their order, keyed by name. */
    public static IndexedMap delagates2PropertiesMap(List<com.alvilin.client.persistence.ICProperty> delegates)
    {
        IndexedMap map = new IndexedMap();
        for (com.alvilin.client.persistence.ICProperty delegate : delegates)
        {
            Property property = delegate.getProperty();
            map.put(property.getName(), new Property(property.getName(), property.getDescription(), property.getType(), property.getValue()));
        }
        return map;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return name + "=" + value;
    }
}
