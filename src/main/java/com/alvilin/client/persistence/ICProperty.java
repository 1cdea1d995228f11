package com.alvilin.client.persistence;

import com.alvilin.server.eai.core.Property;

/**
 * An input or output parameter of an integration definition, as its editor shows and changes it:
 * its description and value are those of the Property it delegates to (an input's value is the
 * one a run starts with; an output's is the binding of its result).
 */
public class ICProperty extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private final Property property;
    private final boolean input;

    public ICProperty(Property property, boolean input)
    {
        this.property = property;
        this.input = input;
    }

    public Property getProperty()
    {
        return property;
    }

    public boolean isInput()
    {
        return input;
    }

    public String getName()
    {
        return property.getName();
    }

    public String getType()
    {
        return property.getType();
    }

    public String getDescription()
    {
        return property.getDescription();
    }

    public void setDescription(String description)
    {
        String old = property.getDescription();
        property.setDescription(description);
        firePropertyChange("description", old, description);
    }

    public String getValue()
    {
        return property.getValue();
    }

    public void setValue(String value)
    {
        String old = property.getValue();
        property.setValue(value);
        firePropertyChange("value", old, value);
    }
}
