/*
 * An abstract server job that runs a UDDI service lookup through the given proxy with the stored
 * query string and yields the resulting ServiceList. Being abstract, it is used only through a
 * subclass.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.uddi4j.response.ServiceList;

/**
 * Job used to find UDDI Services based on the names of those Services.
 */
public abstract class UDDIFindServicesJob extends TWServerJob<ServiceList>
{
  private UddiProxy proxy = null;
  private String queryString = null;

  protected UDDIFindServicesJob(UddiProxy proxy, String queryString)
  {
    super(Messages.UDDIFindServicesJob_jobName);
    this.proxy = proxy;
    this.queryString = queryString;
  }

  /**
   * Any exception from the lookup propagates out of the operation unchanged.
   */
  protected ServiceList doServerOperation(IProgressMonitor monitor) throws Exception
  {
    return proxy.findServices(queryString);
  }
}
