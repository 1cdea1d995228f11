package com.alvilin.component.twswitch.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;

/**
 * The edit part of a switch step (the decision of a service's flow) in the service editor: its widget, with the ports of gateways.
 */
public class SwitchAE extends ServiceItemAE
{
    protected IFigure createFigure()
    {
        return new SwitchWidget(this);
    }

    public Map getPortsLocationIdToPoint()
    {
        return gateway_portsLocationIdToPoint;
    }
}
