package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.workflow.DebugContext;

import java.io.Serializable;
import java.util.Map;

/**
 * What the server tells the designers of a service run in debug mode: command 1, the run stopped
 * before a step at a breakpoint (with the service's local variables then, as text); command 2, the
 * run ended. The run is named by its root context and its execution context's GUID.
 */
public class DebugEvent implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int command;
    private final DebugContext debugContext;
    private final VersioningContext rootVersioningContext;
    private final String executionContextGUID;
    private final Reference<POType.TWProcess> rootProcessRef;
    private final Reference<POType.TWProcess> processRef;
    private final ID<POType.ProcessItem> processItemId;
    private final String ownerName;
    private final Map<String, String> variables;

    public DebugEvent(int command, DebugContext debugContext, VersioningContext rootVersioningContext, String executionContextGUID,
        Reference<POType.TWProcess> rootProcessRef, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId,
        String ownerName, Map<String, String> variables)
    {
        this.command = command;
        this.debugContext = debugContext;
        this.rootVersioningContext = rootVersioningContext;
        this.executionContextGUID = executionContextGUID;
        this.rootProcessRef = rootProcessRef;
        this.processRef = processRef;
        this.processItemId = processItemId;
        this.ownerName = ownerName;
        this.variables = variables;
    }

    public int getCommand()
    {
        return command;
    }

    public DebugContext getDebugContext()
    {
        return debugContext;
    }

    public VersioningContext getRootVersioningContext()
    {
        return rootVersioningContext;
    }

    public String getExecutionContextGUID()
    {
        return executionContextGUID;
    }

    /** The service the run was started with. */
    public Reference<POType.TWProcess> getRootProcessRef()
    {
        return rootProcessRef;
    }

    /** The service (the started one or one it nests) whose step the run stopped before. */
    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    public ID<POType.ProcessItem> getProcessItemId()
    {
        return processItemId;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    /** The local variables (tw.local) by name, as text. */
    public Map<String, String> getVariables()
    {
        return variables;
    }

    public String toString()
    {
        return "DebugEvent(" + command + ", " + executionContextGUID + ", " + processItemId + ")";
    }
}
