/*
 * Carries one event that a user may inject into a running instance between tiers as a serializable
 * value. It is filled in through its setters and rendered for logs by toString.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

/**
 * An event a user may inject into a running instance: the event's flow object and the execution
 * tree node whose variables it sees.
 */
public class BPDInstanceAction implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDInstanceId instanceId;
    private BpmnObjectId flowObjectId;
    private String name;
    private String description;
    /**
     * This is the execution tree node id. Because it is an int, it reads 0 until setContextNodeId
     * is called.
     */
    private int contextNodeId;

    public void setInstanceId(BPDInstanceId instanceId)
    {
        this.instanceId = instanceId;
    }

    public void setFlowObjectId(BpmnObjectId flowObjectId)
    {
        this.flowObjectId = flowObjectId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setContextNodeId(int contextNodeId)
    {
        this.contextNodeId = contextNodeId;
    }

    public String toString()
    {
        // With name Approve, node 3 and the two ids shown by their own toString, this gives
        // "Approve (<flow object> at node 3 of <instance>)". Any field never set prints as null.
        return name + " (" + flowObjectId + " at node " + contextNodeId + " of " + instanceId + ")";
    }
}
