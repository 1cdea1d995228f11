package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Names one running flow object of an instance: instance, sub-diagram, flow object and tree node.
 * Its external string (instance:subDiagram:flowObject:node) travels in error messages.
 */
public class BPDFlowObjectReference implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BPDInstanceId instanceId;
    private final BigDecimal subDiagramId;
    private final String flowObjectId;
    private final int treeNodeId;

    public BPDFlowObjectReference(BPDInstanceId instanceId, BigDecimal subDiagramId, String flowObjectId, int treeNodeId)
    {
        this.instanceId = instanceId;
        this.subDiagramId = subDiagramId;
        this.flowObjectId = flowObjectId;
        this.treeNodeId = treeNodeId;
    }

    public static BPDFlowObjectReference fromExternalString(String s)
    {
        String[] parts = s.split(":", 4);
        return new BPDFlowObjectReference(new BPDInstanceId(new BigDecimal(parts[0])),
            "null".equals(parts[1]) ? null : new BigDecimal(parts[1]),
            "null".equals(parts[2]) ? null : parts[2], Integer.parseInt(parts[3]));
    }

    public BPDInstanceId getInstanceId() { return instanceId; }

    public BigDecimal getSubDiagramId() { return subDiagramId; }

    public String getFlowObjectId() { return flowObjectId; }

    public int getTreeNodeId() { return treeNodeId; }

    public String toString()
    {
        return instanceId + ":" + subDiagramId + ":" + flowObjectId + ":" + treeNodeId;
    }
}
