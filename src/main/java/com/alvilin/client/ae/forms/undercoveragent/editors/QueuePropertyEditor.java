/*
 * Combo property editor whose choices are the async queue followed by the queues loaded from the
 * server. The superclass creates the widget first, then a LoadSyncQueuesJob is scheduled, and its
 * doUpdateUI replaces the combo keys and labels once the queues arrive.
 */
package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.undercoveragent.jobs.LoadSyncQueuesJob;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public class QueuePropertyEditor extends ComboPropertyEditor
{

   @SuppressWarnings("unchecked")
   protected void createEditorWidget(Composite parent, Map settings)
   {
      super.createEditorWidget(parent, settings);
      LoadSyncQueuesJob loadJobSync = new LoadSyncQueuesJob()
      {
         @Override
         protected void doUpdateUI(List<SyncQueue> serverOperationObject)
         {
            List<String> displayValues = CollectionsFactory.newArrayList();
            List<ID<POType.SyncQueue>> keys = CollectionsFactory.newArrayList();
            
            // Add Async Queue first
            displayValues.add(Messages.UndercoverAgent_Dialog_AsyncQueue);
            ThunderdomeMarker.todoNeedsIssue("looks like Async Queue well-known ID not addressed yet");
            // This is the same zero-valued queue ID the wizard assigns as the default queue,
            // paired with the async queue label at index 0.
            keys.add(ID.get(POType.SyncQueue, BigDecimal.ZERO));
            
            for (SyncQueue syncQueue : serverOperationObject)
            {
               displayValues.add(syncQueue.getDescription());
               keys.add(syncQueue.getSyncQueueId());
            }
            updateDisplayValues(keys, displayValues);
            // Re-applies the current value after the lists change, so it is matched against the
            // newly loaded keys.
            setValue(getValue());
         }
      };
      loadJobSync.schedule();
   }
}
