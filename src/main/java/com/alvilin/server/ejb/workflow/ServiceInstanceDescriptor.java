package com.alvilin.server.ejb.workflow;

import java.io.Serializable;

/**
 * The description of a running service (ExecutionContext.describe) for a debugger: a tree of
 * nodes under one root.
 */
public class ServiceInstanceDescriptor implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ServiceInstanceNodeDescriptor rootNode = new ServiceInstanceNodeDescriptor(null, 1, null);

    public ServiceInstanceNodeDescriptor getRootNode()
    {
        return rootNode;
    }
}
