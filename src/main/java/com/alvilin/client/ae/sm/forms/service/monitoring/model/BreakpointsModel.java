package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * The breakpoints the designer's user set on the steps of services; the views and the service
 * editors listen to it.
 */
public class BreakpointsModel
{
    private static final BreakpointsModel instance = new BreakpointsModel();

    private final List<Breakpoint> breakpoints = new ArrayList<Breakpoint>();

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final List<TWModelObjectStructureChangeListener> structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();

    public static BreakpointsModel getInstance()
    {
        return instance;
    }

    public List<Breakpoint> getBreakpoints()
    {
        return breakpoints;
    }

    /** Tells the listeners the breakpoints changed. */
    public void refresh()
    {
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
