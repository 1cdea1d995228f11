/*
 * Turns a monitored Process into a page row, copying its instance id and diagram id and passing
 * the diagram's versioning context to the base entry.
 */
package com.alvilin.server.processmonitor.jsp;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.processmonitor.data.Process;

import java.math.BigDecimal;

/**
 * A process instance on the process monitor page.
 */
public class ProcessEntry extends AbstractProcessEntry<ProcessEntry>
{
  private static final long serialVersionUID = 1L;

  private final BigDecimal processId;
  private final ResolvedID<POType.BPD> diagramId;

  public ProcessEntry(Process p)
  {
    super(p);
    processId = p.getProcessId();
    diagramId = p.getDiagramId();
    // The diagram id must not be null, since its context is read at construction.
    setContext(diagramId.getVersioningContext());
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
