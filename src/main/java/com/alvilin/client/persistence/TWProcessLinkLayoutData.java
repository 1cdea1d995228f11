/*
 * Keeps a link's bend points in a list that callers can also change directly through
 * getControlPoints. addControlPoint and removeControlPoint change it by index and fire a
 * controlPoints change.
 */
package com.alvilin.client.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * How a line of a service's diagram is drawn: its bend points, in order from its start.
 */
public class TWProcessLinkLayoutData extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private final List<TWProcessLinkControlPoint> controlPoints = new ArrayList<TWProcessLinkControlPoint>();

    public List<TWProcessLinkControlPoint> getControlPoints()
    {
        return controlPoints;
    }

    public void addControlPoint(int index, TWProcessLinkControlPoint controlPoint)
    {
        controlPoints.add(index, controlPoint);
        // The list is changed in place, so null stands as the old value and the same list as the
        // new one.
        firePropertyChange("controlPoints", null, controlPoints);
    }

    public TWProcessLinkControlPoint removeControlPoint(int index)
    {
        TWProcessLinkControlPoint removed = controlPoints.remove(index);
        // The removed point is the old value. An index out of range throws before any event is
        // fired.
        firePropertyChange("controlPoints", removed, controlPoints);
        return removed;
    }
}
