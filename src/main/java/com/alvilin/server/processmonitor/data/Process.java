package com.alvilin.server.processmonitor.data;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.processmonitor.mon.ProcessMon;

import java.math.BigDecimal;

/**
 * A process instance the monitor has seen the engine run: its id and the diagram it runs.
 */
public class Process extends ProcessMon
{
    private final BigDecimal processId;
    private final ResolvedID<POType.BPD> diagramId;

    public Process(BigDecimal processId, ResolvedID<POType.BPD> diagramId)
    {
        this.processId = processId;
        this.diagramId = diagramId;
    }

    public BigDecimal getProcessId()
    {
        return processId;
    }

    public ResolvedID<POType.BPD> getDiagramId()
    {
        return diagramId;
    }
}
