package com.alvilin.component.trackingpoint.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;

/**
 * The edit part of a tracking point of a service in the service editor: its widget, with the ports of events.
 */
public class TrackingPointAE extends ServiceItemAE
{
    protected IFigure createFigure()
    {
        return new TrackingPointWidget(this);
    }

    public Map getPortsLocationIdToPoint()
    {
        return event_portsLocationIdToPoint;
    }
}
