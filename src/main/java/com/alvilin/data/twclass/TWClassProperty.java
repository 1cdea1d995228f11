package com.alvilin.data.twclass;

import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A property of a variable type: its name, the type of its value (a reference from the declaring
 * type's context) and whether it holds a list of such values. The variable type editor changes
 * them; its listeners are told.
 */
public class TWClassProperty extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private String name;
    private Reference<POType.TWClass> classRef;
    private boolean arrayProperty;
    private String description;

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

    public void setName(String name)
    {
        String old = this.name;
        this.name = name;
        firePropertyChange("name", old, name);
    }

    public Reference<POType.TWClass> getClassRef()
    {
        return classRef;
    }

    public void setClassRef(Reference<POType.TWClass> classRef)
    {
        Reference<POType.TWClass> old = this.classRef;
        this.classRef = classRef;
        firePropertyChange("classRef", old, classRef);
    }

    public boolean isArrayProperty()
    {
        return arrayProperty;
    }

    public void setArrayProperty(Boolean arrayProperty)
    {
        boolean old = this.arrayProperty;
        this.arrayProperty = arrayProperty.booleanValue();
        firePropertyChange("arrayProperty", old, this.arrayProperty);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        String old = this.description;
        this.description = description;
        firePropertyChange("description", old, description);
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
