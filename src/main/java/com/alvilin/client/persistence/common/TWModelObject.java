package com.alvilin.client.persistence.common;

import java.beans.PropertyChangeListener;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

/**
 * An object of the authoring model whose properties are validated. A dependency registered on one
 * of its properties is revalidated when that property changes.
 */
public interface TWModelObject
{
    void registerValidationDependency(String propertyName, RevalidateTWProperty dependency);

    /** Removes the dependency equal to the one given. */
    void removeValidationDependency(String propertyName, RevalidateTWProperty dependency);

    /** The editors listen to the object they show: its properties' changes and its parts. */
    void addPropertyChangeListener(java.beans.PropertyChangeListener listener);

    void removePropertyChangeListener(java.beans.PropertyChangeListener listener);

    /** The value of one of the object's properties, read through its bean getter. */
    default Object getPropertyValue(String name)
    {
        try
        {
            for (java.beans.PropertyDescriptor property : java.beans.Introspector.getBeanInfo(getClass()).getPropertyDescriptors())
            {
                if (property.getName().equals(name) && property.getReadMethod() != null)
                {
                    return property.getReadMethod().invoke(this);
                }
            }
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot read " + name + " of " + getClass().getName(), e);
        }
        throw new IllegalArgumentException("No property " + name + " in " + getClass().getName());
    }

    /** An object whose parts are not added or removed tells no structure changes. */
    default void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }

    default void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }
}
