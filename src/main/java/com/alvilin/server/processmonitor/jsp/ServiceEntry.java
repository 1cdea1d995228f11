/*
 * Turns a monitored Service into a page row, copying its context guid, the process instance it
 * runs for and the service's diagram id, whose versioning context goes to the base entry.
 */
package com.alvilin.server.processmonitor.jsp;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.processmonitor.data.Service;

import java.math.BigDecimal;

/**
 * A service run on the process monitor page.
 */
public class ServiceEntry extends AbstractProcessEntry<ServiceEntry>
{
  private static final long serialVersionUID = 1L;

  private final String contextGuid;
  private final BigDecimal parentProcessId;
  private final ResolvedID<POType.TWProcess> diagramId;

  public ServiceEntry(Service s)
  {
    super(s);
    contextGuid = s.getContextGuid();
    // Null for a service run that belongs to no process instance.
    parentProcessId = s.getParentProcessId();
    diagramId = s.getDiagramId();
    setContext(diagramId.getVersioningContext());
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
