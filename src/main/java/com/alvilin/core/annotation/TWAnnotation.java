package com.alvilin.core.annotation;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.Map;

/**
 * An annotation of a library item: its type and its named property values.
 */
public class TWAnnotation implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String type;
    private final Map<String, Object> properties = CollectionsFactory.newLinkedHashMap();

    public TWAnnotation(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    /** Null when the annotation has no such property. */
    public Object getPropertyValue(String name)
    {
        return properties.get(name);
    }

    public void setPropertyValue(String name, Object value)
    {
        properties.put(name, value);
    }
}
