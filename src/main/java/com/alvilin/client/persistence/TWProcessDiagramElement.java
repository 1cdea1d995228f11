package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A part of a service's diagram the service editor shows and changes (a step, a link, a layout):
 * it tells its listeners of its changed properties and of parts added to it or removed.
 */
public abstract class TWProcessDiagramElement implements TWModelObject, Serializable
{
    private static final long serialVersionUID = 1L;

    private transient PropertyChangeSupport changeSupport;

    private transient List<TWModelObjectStructureChangeListener> structureListeners;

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

    public synchronized void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners == null)
        {
            structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();
        }
        structureListeners.add(listener);
    }

    public synchronized void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners != null)
        {
            structureListeners.remove(listener);
        }
    }

    /** Where the part is drawn; a part without a place of its own (a link, a layout) is at 0, 0. */
    public int getX()
    {
        return 0;
    }

    public int getY()
    {
        return 0;
    }

    /** Diagram parts are not validated by property. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeSupport support;
        synchronized (this)
        {
            support = changeSupport;
        }
        if (support != null)
        {
            support.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /** Tells the listeners that the part was added to this one (added) or removed from it. */
    protected void fireStructureChange(Object part, boolean added)
    {
        List<TWModelObjectStructureChangeListener> listeners;
        synchronized (this)
        {
            listeners = structureListeners == null ? null : new ArrayList<TWModelObjectStructureChangeListener>(structureListeners);
        }
        if (listeners != null)
        {
            TWModelObjectStructureChangeEvent event = new TWModelObjectStructureChangeEvent(part);
            for (TWModelObjectStructureChangeListener listener : listeners)
            {
                if (added)
                {
                    listener.objectAdded(event);
                }
                else
                {
                    listener.objectRemoved(event);
                }
            }
        }
    }
}
