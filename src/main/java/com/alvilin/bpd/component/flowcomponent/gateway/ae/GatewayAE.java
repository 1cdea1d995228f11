/*
 * Connects a gateway's diagram model to its draw2d figure, a GatewayWidget, and gives the port
 * positions that connections attach to.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.ae;

import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

/**
 * A gateway of a lane: its ports sit at the four corners of its diamond, in its 48 by 32 image.
 */
public class GatewayAE extends BPDFlowComponentAE
{
    static final int GATEWAY_IMAGE_WIDTH = 48;

    static final int GATEWAY_IMAGE_HEIGHT = 32;

    /**
     * Static and filled once, so every gateway shares this one map; a change made through
     * getPortsLocationIdToPoint affects all of them.
     */
    private static final Map portsLocationIdToPoint = new HashMap();

    static
    {
        // With the 48 by 32 image the points come out as topCenter (24, 0), rightCenter (48, 16),
        // bottomCenter (24, 32) and leftCenter (0, 16).
        portsLocationIdToPoint.put("topCenter", new Point(GATEWAY_IMAGE_WIDTH / 2, 0));
        portsLocationIdToPoint.put("rightCenter", new Point(GATEWAY_IMAGE_WIDTH, GATEWAY_IMAGE_HEIGHT / 2));
        portsLocationIdToPoint.put("bottomCenter", new Point(GATEWAY_IMAGE_WIDTH / 2, GATEWAY_IMAGE_HEIGHT));
        portsLocationIdToPoint.put("leftCenter", new Point(0, GATEWAY_IMAGE_HEIGHT / 2));
    }

    public GatewayAE(TWBPDAEModel bpdAEDiagramModel)
    {
        setBPDAEDiagramModel(bpdAEDiagramModel);
    }

    protected IFigure createFigure()
    {
        return new GatewayWidget(this);
    }

    public Map getPortsLocationIdToPoint()
    {
        return portsLocationIdToPoint;
    }
}
