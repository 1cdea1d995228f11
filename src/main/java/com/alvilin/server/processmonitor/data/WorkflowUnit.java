package com.alvilin.server.processmonitor.data;

import com.alvilin.client.persistence.common.ResolvedID;

/**
 * A step of a monitored process or service: the flow object or service item (by its guid) of the
 * diagram it belongs to.
 */
public class WorkflowUnit extends ExecutionUnit
{
    private final String guid;
    private final ResolvedID<?> diagramId;

    public WorkflowUnit(String guid, ResolvedID<?> diagramId)
    {
        this.guid = guid;
        this.diagramId = diagramId;
    }

    public String getGuid()
    {
        return guid;
    }

    public ResolvedID<?> getDiagramId()
    {
        return diagramId;
    }
}
