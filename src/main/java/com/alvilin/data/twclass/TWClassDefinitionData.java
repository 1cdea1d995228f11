package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.AnnotationData;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;

/**
 * The definition of a variable type (TWClass), with its annotations and, for a complex type, its
 * properties in their declared order.
 */
public class TWClassDefinitionData extends AnnotationData
{
    private static final long serialVersionUID = 1L;

    private final List<TWClassProperty> properties = CollectionsFactory.newArrayList();
    private final ValidatorData validator = new ValidatorData();

    /** The validator of a simple type. */
    public ValidatorData getValidator()
    {
        return validator;
    }

    public List<TWClassProperty> getProperties()
    {
        return properties;
    }

    /** Puts the property at that place; the listeners are told. */
    public void addProperty(int index, TWClassProperty property)
    {
        properties.add(index, property);
        fireStructureChange(property, true);
        firePropertyChange("properties", null, properties);
    }

    public void removeProperty(TWClassProperty property)
    {
        if (properties.remove(property))
        {
            fireStructureChange(property, false);
            firePropertyChange("properties", null, properties);
        }
    }

    /** The property of that name, or null. */
    public TWClassProperty getPropertyByName(String name)
    {
        for (TWClassProperty property : properties)
        {
            if (property.getName().equals(name))
            {
                return property;
            }
        }
        return null;
    }
}
