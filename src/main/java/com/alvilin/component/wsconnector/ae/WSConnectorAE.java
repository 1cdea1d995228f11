package com.alvilin.component.wsconnector.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;
import com.alvilin.component.common.ServiceItemAE;

import org.eclipse.draw2d.IFigure;

/**
 * The edit part of a web service step in the service editor: a framed box with the step's image.
 */
public class WSConnectorAE extends ServiceItemAE
{
    protected IFigure createFigure()
    {
        return new ServiceItemStepWidget(this, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm75/wsconnector_75x55.gif"));
    }
}
