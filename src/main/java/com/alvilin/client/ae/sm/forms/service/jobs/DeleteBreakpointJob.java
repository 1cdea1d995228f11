/*
 * Wraps a breakpoint in a delete job by handing the job name from the message bundle, the shared
 * breakpoint factory and the breakpoint to the generic unversioned delete job.
 */
package com.alvilin.client.ae.sm.forms.service.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.job.DeleteUnversionedPOJob;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.common.POType;

public class DeleteBreakpointJob extends DeleteUnversionedPOJob<POType.Breakpoint, Breakpoint>
{
   public DeleteBreakpointJob(Breakpoint serverOperationObject)
   {
      super(Messages.DeleteBreakpointJob_jobName, BreakpointFactory.getInstance(), serverOperationObject);
   }

   /**
    * The body is empty, so this job does no UI work of its own at this step.
    */
   protected void doUpdateUI(Breakpoint serverOperationObject)
   {

   }
}
