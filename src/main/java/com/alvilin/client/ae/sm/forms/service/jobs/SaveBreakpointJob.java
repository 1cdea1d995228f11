/*
 * Wraps a breakpoint in a save job by passing the job name from the message bundle, the shared
 * breakpoint factory and the breakpoint to the generic unversioned save job.
 */
package com.alvilin.client.ae.sm.forms.service.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.job.SaveUnversionedPOJob;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.common.POType;

  public class SaveBreakpointJob extends SaveUnversionedPOJob<POType.Breakpoint, Breakpoint>
  {

   public SaveBreakpointJob(Breakpoint bp)
   {
      super(Messages.SaveBreakpointJob_jobName, BreakpointFactory.getInstance(), bp);
   }

   /**
    * The body is empty, so saving a breakpoint makes no UI update from this class.
    */
   protected void doUpdateUI(Breakpoint serverOperationObject)
   {

   }

}
