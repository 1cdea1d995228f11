package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Map;

/**
 * A service run in debug that stopped at a breakpoint, as the debug event told it: its service,
 * the step it stopped before, its owner and its local variables then. A standalone run belongs to
 * no process instance (its name is null, its id 0).
 */
public class DebugServiceInstanceData
{
    private final DebugEvent event;

    public DebugServiceInstanceData(DebugEvent event)
    {
        this.event = event;
    }

    public VersioningContext getRootVersioningContext()
    {
        return event.getRootVersioningContext();
    }

    public String getExecutionContextGUID()
    {
        return event.getExecutionContextGUID();
    }

    public Reference<POType.TWProcess> getRootProcessRef()
    {
        return event.getRootProcessRef();
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return event.getProcessRef();
    }

    public ID<POType.ProcessItem> getProcessItemId()
    {
        return event.getProcessItemId();
    }

    public String getOwnerName()
    {
        return event.getOwnerName();
    }

    public String getBpdInstanceName()
    {
        return null;
    }

    public long getBpdInstanceId()
    {
        return 0;
    }

    public Map<String, String> getVariables()
    {
        return event.getVariables();
    }
}
