package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/**
 * What the engine tells a client about an instance: its id and execution status, and the error it
 * stopped on, if any, the versioning context it runs in and the tree of its diagrams and tokens
 * (see BPDInstanceDescriptorNode).
 */
public class BPDInstanceDescriptor implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BPDInstanceId instanceId;
    private final int executionStatus;
    private String error;
    private String errorStackTrace;
    private String instanceName;
    private final VersioningContext rootVersioningContext;
    private final BPDInstanceDescriptorNode root;

    public BPDInstanceDescriptor(BPDInstanceId instanceId, int executionStatus, VersioningContext rootVersioningContext)
    {
        this.instanceId = instanceId;
        this.executionStatus = executionStatus;
        this.rootVersioningContext = rootVersioningContext;
        this.root = new BPDInstanceDescriptorNode(this, BPDInstanceDescriptorNode.EXECUTION_CONTEXT, null, null);
    }

    public VersioningContext getRootVersioningContext()
    {
        return rootVersioningContext;
    }

    /** The execution context node, whose one child is the execution tree, whose one child is the root diagram. */
    public BPDInstanceDescriptorNode getRoot()
    {
        return root;
    }

    public String getInstanceName()
    {
        return instanceName;
    }

    public void setInstanceName(String instanceName)
    {
        this.instanceName = instanceName;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public void setErrorStackTrace(String errorStackTrace)
    {
        this.errorStackTrace = errorStackTrace;
    }

    public String toString()
    {
        return "instance " + instanceId + ", status " + executionStatus + (error == null ? "" : ", error " + error
            + (errorStackTrace == null ? "" : "\n" + errorStackTrace));
    }
}
