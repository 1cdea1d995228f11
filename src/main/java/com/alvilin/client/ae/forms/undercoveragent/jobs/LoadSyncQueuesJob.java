/*
 * Background server job that fetches every sync queue and leaves the UI update to subclasses
 * through doUpdateUI, which both queue editors implement to build their combo lists.
 */
package com.alvilin.client.ae.forms.undercoveragent.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.SyncQueueFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class LoadSyncQueuesJob extends TWServerJob<List<SyncQueue>>
{
   private static final Logger logger = Logger.getLogger(LoadSyncQueuesJob.class);
   
   public LoadSyncQueuesJob()
   {
      super(Messages.LoadSyncQueuesJob_loadSyncQueues);
   }
   
   @Override
   protected List<SyncQueue> doServerOperation(IProgressMonitor monitor) throws Exception   
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: doServerOperation()");
      return getSyncQueues();
   }
   
   /**
    * Kept separate from doServerOperation so a subclass can change where the queues come from
    * without touching the logging.
    */
   protected List<SyncQueue> getSyncQueues() throws Exception
   {
      return SyncQueueFactory.getInstance().findAll();
   }
}
