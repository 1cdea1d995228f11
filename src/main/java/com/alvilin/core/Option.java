/*
 * Holds one value that a selection type allows and tells bean listeners when that value changes.
 * The PropertyChangeSupport is only made when the first listener registers. It is transient, so a
 * deserialized option starts with no listeners at all.
 */
package com.alvilin.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * One value a selection type allows.
 */
public class Option implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String value;

    private transient PropertyChangeSupport changeSupport;

    public Option(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        String old = this.value;
        this.value = value;
        // Until a listener is added, a change fires nothing. PropertyChangeSupport also sends no
        // event when the old and new values are equal and non-null.
        if (changeSupport != null)
        {
            changeSupport.firePropertyChange("value", old, value);
        }
    }

    /**
     * This is synchronized so that two first registrations cannot each create a support object,
     * which would lose one listener.
     */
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

    @Override
    public String toString()
    {
        return value;
    }
}
