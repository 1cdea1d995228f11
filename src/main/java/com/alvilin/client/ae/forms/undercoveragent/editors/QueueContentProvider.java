/*
 * Supplies the key and label lists for a queue combo, filled in the background. The constructor
 * schedules a LoadSyncQueuesJob whose doUpdateUI builds two parallel lists, with the async queue
 * entry at index 0 followed by one entry per loaded queue. It hands them to updateDisplayValues,
 * which swaps them into the fields and notifies every registered listener. Until that happens, the
 * getters return the empty lists created at construction.
 */
package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.undercoveragent.jobs.LoadSyncQueuesJob;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.List;

public class QueueContentProvider implements ComboEditorDynamicContentProvider
{
   /**
    * Parallel to displayValues: the key at index i belongs to the label at index i.
    */
   private List<ID<POType.SyncQueue>> keys = CollectionsFactory.newArrayList(); 
   private List<String> displayValues = CollectionsFactory.newArrayList();
   private static final ID<POType.SyncQueue> ASYNC_QUEUE_ID = ID.get(POType.SyncQueue, BigDecimal.ZERO);
   /**
    * Initialised before the load job is scheduled, so updateDisplayValues always has a list to
    * iterate.
    */
   private List<ContentChangeListener> listeners;

   public QueueContentProvider()
   {
      listeners = CollectionsFactory.newArrayList();
      LoadSyncQueuesJob loadJobSync = new LoadSyncQueuesJob()
      {
         @Override
         protected void doUpdateUI(List<SyncQueue> serverOperationObject)
         {
            // Add Async Queue first
            List<String> displayValues = CollectionsFactory.newArrayList();
            List<ID<POType.SyncQueue>> keys = CollectionsFactory.newArrayList();
            
            ThunderdomeMarker.todoNeedsIssue("looks like Async Queue well-known ID not addressed yet");
            keys.add(ASYNC_QUEUE_ID);
            displayValues.add(Messages.UndercoverAgent_Dialog_AsyncQueue);
            
            for (SyncQueue syncQueue : serverOperationObject)
            {
               displayValues.add(syncQueue.getDescription());
               keys.add(syncQueue.getSyncQueueId());
            }
            updateDisplayValues(keys, displayValues);
         }
      };
      loadJobSync.schedule();
   }
   
   private void updateDisplayValues(List<ID<POType.SyncQueue>> keys, List<String> displayValues)
   {
      // Replacing the references before notifying means every listener that re-reads getComboKeys
      // or getComboValues sees the new lists.
      this.keys = keys;
      this.displayValues = displayValues;
      
      for (ContentChangeListener listener : listeners)
      {
        listener.contentChanged();
      }
   }
   
   public void addContentChangeListener(ContentChangeListener listener)
   {
      listeners.add(listener);   
   }

   public List getComboKeys()
   {
      return keys;
   }

   public List getComboValues()
   {
      return displayValues;
   }

   public int getDefaultValue()
   {
      return 0;
   }

   public void dispose()
   {
   }

   public void removeContentChangeListener(ContentChangeListener listener)
   {
      listeners.remove(listener);
   }

}
