package com.alvilin.client.ae.wizards;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * What a "new item" wizard has been given so far: the item's name, and what a subclass adds; each
 * change is told to the listeners (the page, which is complete once it has what it needs).
 */
public class CreateNewBasicModel
{
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private String name;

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

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }
}
