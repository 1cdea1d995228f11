/*
 * An immutable-by-id pointer to one running flow object: instance id, sub-diagram id, flow object
 * id, tree node id and an optional flow object name. toString writes it as five colon-separated
 * fields, and fromExternalString parses that form back, with the text "null" marking an absent
 * value in either direction.
 */
package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Names one running flow object of an instance: instance, sub-diagram, flow object and tree node,
 * with the flow object's name. Its external string (instance:subDiagram:flowObject:node:name, the
 * flow object's id and name URL-encoded, as an id holds colons) travels in error messages.
 */
public class BPDFlowObjectReference implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BPDInstanceId instanceId;
    private final BigDecimal subDiagramId;
    private final String flowObjectId;
    private final int treeNodeId;
    /**
     * Not final; only the five-argument constructor sets it, so it stays null when the
     * four-argument one is used.
     */
    private String flowObjectName;

    public BPDFlowObjectReference(BPDInstanceId instanceId, BigDecimal subDiagramId, String flowObjectId, int treeNodeId)
    {
        this.instanceId = instanceId;
        this.subDiagramId = subDiagramId;
        this.flowObjectId = flowObjectId;
        this.treeNodeId = treeNodeId;
    }

    public BPDFlowObjectReference(BPDInstanceId instanceId, BigDecimal subDiagramId, String flowObjectId, int treeNodeId, String flowObjectName)
    {
        this(instanceId, subDiagramId, flowObjectId, treeNodeId);
        this.flowObjectName = flowObjectName;
    }

    public static BPDFlowObjectReference fromExternalString(String s)
    {
        // The limit of 5 keeps any later colons inside the name part. A four-part string is
        // accepted and gives a null name, while fewer than four parts throws. For example,
        // "12:null:a%3Ab:4:Task+1" yields instance 12, no sub-diagram, flow object "a:b", node 4
        // and name "Task 1".
        String[] parts = s.split(":", 5);
        return new BPDFlowObjectReference(new BPDInstanceId(new BigDecimal(parts[0])),
            "null".equals(parts[1]) ? null : new BigDecimal(parts[1]),
            "null".equals(parts[2]) ? null : URLDecoder.decode(parts[2], StandardCharsets.UTF_8), Integer.parseInt(parts[3]),
            parts.length < 5 || "null".equals(parts[4]) ? null : URLDecoder.decode(parts[4], StandardCharsets.UTF_8));
    }

    public BPDInstanceId getInstanceId() { return instanceId; }

    public BigDecimal getSubDiagramId() { return subDiagramId; }

    public String getFlowObjectId() { return flowObjectId; }

    public int getTreeNodeId() { return treeNodeId; }

    public String getFlowObjectName() { return flowObjectName; }

    public String toString()
    {
        // The sub-diagram id is written with BigDecimal.toString, which new BigDecimal reads back
        // even in exponent form.
        return instanceId + ":" + subDiagramId + ":" + encode(flowObjectId) + ":" + treeNodeId + ":" + encode(flowObjectName);
    }

    private static String encode(String text)
    {
        // URLEncoder turns a colon into %3A and a space into '+', so encoded fields hold no colons
        // and cannot break the split; null is written as the text "null".
        return text == null ? "null" : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
