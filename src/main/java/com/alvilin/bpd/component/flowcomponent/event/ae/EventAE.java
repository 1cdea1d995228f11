package com.alvilin.bpd.component.flowcomponent.event.ae;

import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

/**
 * An event of a lane, or one attached to an activity's boundary (drawn as its image only). Its
 * ports sit at the middle of each side of its 25 by 25 image.
 */
public class EventAE extends BPDFlowComponentAE
{
    static final int EVENT_IMAGE_SIZE = 25;

    private static final Map portsLocationIdToPoint = new HashMap();

    static
    {
        portsLocationIdToPoint.put("topCenter", new Point(EVENT_IMAGE_SIZE / 2, 0));
        portsLocationIdToPoint.put("rightCenter", new Point(EVENT_IMAGE_SIZE, EVENT_IMAGE_SIZE / 2));
        portsLocationIdToPoint.put("bottomCenter", new Point(EVENT_IMAGE_SIZE / 2, EVENT_IMAGE_SIZE));
        portsLocationIdToPoint.put("leftCenter", new Point(0, EVENT_IMAGE_SIZE / 2));
    }

    public EventAE(TWBPDAEModel bpdAEDiagramModel)
    {
        setBPDAEDiagramModel(bpdAEDiagramModel);
    }

    protected IFigure createFigure()
    {
        EventWidget widget = new EventWidget(this);
        if (isAttachedEvent())
        {
            widget.showImageOnly();
        }
        return widget;
    }

    public Map getPortsLocationIdToPoint()
    {
        return portsLocationIdToPoint;
    }
}
