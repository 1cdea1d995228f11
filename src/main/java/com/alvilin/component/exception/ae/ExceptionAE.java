package com.alvilin.component.exception.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;

/**
 * The edit part of a step that ends a service with an error in the service editor: its widget, with the ports of events.
 */
public class ExceptionAE extends ServiceItemAE
{
    protected IFigure createFigure()
    {
        return new ExceptionWidget(this);
    }

    public Map getPortsLocationIdToPoint()
    {
        return event_portsLocationIdToPoint;
    }
}
