package com.alvilin.component.globalexception.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;

/**
 * The edit part of a service's global exception handler in the service editor: its widget, with
 * the ports of events.
 */
public class GlobalExceptionAE extends ServiceItemAE
{
    protected IFigure createFigure()
    {
        return new GlobalExceptionWidget(this);
    }

    public Map getPortsLocationIdToPoint()
    {
        return event_portsLocationIdToPoint;
    }
}
