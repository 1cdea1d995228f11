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

    /** Told of the changes of the object's properties. */
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
