/*
 * Keeps, for a model object, its property change listeners and the revalidation dependencies
 * registered per property name, both created lazily on first registration. Both fields are
 * transient, so a deserialized copy starts with neither listeners nor dependencies until they are
 * registered again. Subclasses report changes through firePropertyChange and override validate to
 * add their errors.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of a model object that is not a PO of its own: it tells its property changes and keeps
 * the validation dependencies registered on its properties. It adds no validation errors itself.
 */
public abstract class TWModelObjectImpl implements TWModelObject, Serializable
{
    private static final long serialVersionUID = 1L;

    private transient PropertyChangeSupport changeSupport;
    /**
     * Maps a property name to its dependencies in order of registration; a dependency registered
     * twice is kept twice.
     */
    private transient Map<String, List<RevalidateTWProperty>> validationDependencies;

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Not synchronized: it reads the field once into a local and fires nothing while no listener
     * has ever been added. PropertyChangeSupport also skips the event when the old and new values
     * are equal and non-null.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeSupport support = changeSupport;
        if (support != null)
        {
            support.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public synchronized void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
        if (validationDependencies == null)
        {
            validationDependencies = new HashMap<String, List<RevalidateTWProperty>>();
        }
        List<RevalidateTWProperty> dependencies = validationDependencies.get(propertyName);
        if (dependencies == null)
        {
            dependencies = new ArrayList<RevalidateTWProperty>();
            validationDependencies.put(propertyName, dependencies);
        }
        dependencies.add(dependency);
    }

    public synchronized void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
        if (validationDependencies != null && validationDependencies.get(propertyName) != null)
        {
            // List.remove takes away only the first dependency equal to the one given, and an
            // emptied list stays in the map.
            validationDependencies.get(propertyName).remove(dependency);
        }
    }

    /** Adds the object's validation errors to the collection. */
    public void validate(Collection<ValidationError> validationErrors)
    {
    }
}
