package com.alvilin.client.ae.forms.bpd.monitoring.views;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Tells the process inspector's instance actions when they apply: the instance list sets an
 * action's state under the action's id (the property's name), the new value a Boolean.
 */
public class InstancesActionManager
{
    private static final InstancesActionManager instance = new InstancesActionManager();

    private final ListenerList listeners = new ListenerList();

    public static InstancesActionManager getInstance()
    {
        return instance;
    }

    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener)
    {
        listeners.remove(listener);
    }

    public void setEnabled(String actionId, boolean enabled)
    {
        PropertyChangeEvent event = new PropertyChangeEvent(this, actionId, null, Boolean.valueOf(enabled));
        for (Object listener : listeners.getListeners())
        {
            ((IPropertyChangeListener) listener).propertyChange(event);
        }
    }
}
