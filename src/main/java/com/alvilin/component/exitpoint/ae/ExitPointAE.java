package com.alvilin.component.exitpoint.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;

/**
 * The edit part of the end of a service in the service editor: its widget, with the ports of events.
 */
public class ExitPointAE extends ServiceItemAE
{
    protected IFigure createFigure()
    {
        return new ExitPointWidget(this);
    }

    public Map getPortsLocationIdToPoint()
    {
        return event_portsLocationIdToPoint;
    }
}
