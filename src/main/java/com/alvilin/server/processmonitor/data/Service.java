package com.alvilin.server.processmonitor.data;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.processmonitor.mon.ServiceMon;

import java.math.BigDecimal;

/**
 * A service run the monitor has seen: its execution context's guid, the service, and the process
 * instance it runs for (null when none).
 */
public class Service extends ServiceMon
{
    private final String contextGuid;
    private final BigDecimal parentProcessId;
    private final ResolvedID<POType.TWProcess> diagramId;

    public Service(String contextGuid, BigDecimal parentProcessId, ResolvedID<POType.TWProcess> diagramId)
    {
        this.contextGuid = contextGuid;
        this.parentProcessId = parentProcessId;
        this.diagramId = diagramId;
    }

    public String getContextGuid()
    {
        return contextGuid;
    }

    public BigDecimal getParentProcessId()
    {
        return parentProcessId;
    }

    public ResolvedID<POType.TWProcess> getDiagramId()
    {
        return diagramId;
    }
}
