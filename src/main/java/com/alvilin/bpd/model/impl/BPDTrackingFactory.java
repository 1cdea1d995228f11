package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.server.tracking.EuidUtils;

/**
 * The tracking points of process diagrams: the EUIDs of an activity's automatic tracking points,
 * under the GUID of the diagram that holds it.
 */
public class BPDTrackingFactory
{
    public static String generateActivityPrePostEuid(BPDFlowObject flowObject, boolean post)
    {
        return EuidUtils.generateActivityPrePostEuid(getGuid(flowObject), flowObject.getBpmnId().getObjectId(), post);
    }

    public static String generateActivitySkipEuid(BPDFlowObject flowObject)
    {
        return EuidUtils.generateActivitySkipEuid(getGuid(flowObject), flowObject.getBpmnId().getObjectId());
    }

    private static String getGuid(BPDFlowObject flowObject)
    {
        return ((BPDBusinessProcessDiagramImpl) flowObject.getDiagram()).getGuid();
    }
}
