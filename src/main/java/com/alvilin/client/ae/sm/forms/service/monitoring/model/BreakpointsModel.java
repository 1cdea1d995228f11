package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The breakpoints the designer's user set on the steps of services; the views and the service
 * editors listen to it. A breakpoint added or removed is told as a structure change; refresh reads
 * the user's breakpoints from the server again (at login and from the breakpoints view).
 */
public class BreakpointsModel
{
    private static final BreakpointsModel instance = new BreakpointsModel();

    private final List<Breakpoint> breakpoints = new CopyOnWriteArrayList<Breakpoint>();

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final List<TWModelObjectStructureChangeListener> structureListeners = new CopyOnWriteArrayList<TWModelObjectStructureChangeListener>();

    public static BreakpointsModel getInstance()
    {
        return instance;
    }

    public List<Breakpoint> getBreakpoints()
    {
        return breakpoints;
    }

    public void add(Breakpoint breakpoint)
    {
        breakpoints.add(breakpoint);
        for (TWModelObjectStructureChangeListener listener : structureListeners)
        {
            listener.objectAdded(new TWModelObjectStructureChangeEvent(breakpoint));
        }
    }

    /** Whether the model held the breakpoint. */
    public boolean remove(Breakpoint breakpoint)
    {
        int index = breakpoints.indexOf(breakpoint);
        if (index < 0)
        {
            return false;
        }
        Breakpoint held = breakpoints.remove(index);
        for (TWModelObjectStructureChangeListener listener : structureListeners)
        {
            listener.objectRemoved(new TWModelObjectStructureChangeEvent(held));
        }
        return true;
    }

    /** Reads the user's breakpoints from the server and tells the listeners the list changed. */
    public void refresh() throws AlraNoException
    {
        Collection<Breakpoint> stored =
            BreakpointFactory.getInstance().findByUserId(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null));
        breakpoints.clear();
        breakpoints.addAll(stored);
        changeSupport.firePropertyChange("breakpoints", null, breakpoints);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        structureListeners.add(listener);
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        structureListeners.remove(listener);
    }
}
