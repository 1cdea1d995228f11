package com.alvilin.data.criticalpath;

import java.io.Serializable;

/**
 * An out flow of a critical path node: the flow's bpmn id, its target's bpmn id and the id under
 * which the performance server counts its traversals.
 */
public class CPNodeFlow implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String bpmnId;
    public String targetBpmnId;
    public String trackingId;

    public CPNodeFlow(String bpmnId, String targetBpmnId, String trackingId)
    {
        this.bpmnId = bpmnId;
        this.targetBpmnId = targetBpmnId;
        this.trackingId = trackingId;
    }

    public String toString()
    {
        return bpmnId + "->" + targetBpmnId;
    }
}
