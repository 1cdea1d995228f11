package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * A property of a variable type: its name, the type of its value (a reference from the declaring
 * type's context) and whether it holds a list of such values.
 */
public class TWClassProperty implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final Reference<POType.TWClass> classRef;
    private final boolean arrayProperty;

    public TWClassProperty(String name, Reference<POType.TWClass> classRef, boolean arrayProperty)
    {
        this.name = name;
        this.classRef = classRef;
        this.arrayProperty = arrayProperty;
    }

    public String getName()
    {
        return name;
    }

    public Reference<POType.TWClass> getClassRef()
    {
        return classRef;
    }

    public boolean isArrayProperty()
    {
        return arrayProperty;
    }

    /**
     * The property's annotation of that type; null, as properties here carry no annotations (an
     * XML field annotation would set the property's XML Schema type).
     */
    public Object getAnnotationByType(String annotationType)
    {
        return null;
    }
}
