package com.alvilin.client.ae.forms.bpd.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Class which acts as a wrapper around the tracked field data so that we can queue up updates asynchronously.
 */
public class TrackedFieldData
{
   private volatile CountDownLatch trackingDataLatch;

   protected Map<String, DisplayableTrackedFieldData> trackedFieldData;
   
   private MPBPDEditor bpd;

   /**
    * A list of listeners who are listening for when the data has been updated
    */
   private List<TrackedFieldDataChangedListener> trackedFieldDataChangedListeners = new CopyOnWriteArrayList<TrackedFieldDataChangedListener>();

   public TrackedFieldData(MPBPDEditor bpd)
   {
      this.bpd = bpd;
   }
   
   /**
    * Clears the current data and schedules a server job after the given delay to rebuild it. Each
    * call replaces the latch, so a job started by an earlier call sees a different latch and does
    * not publish its result. Only the newest job fills the map and releases readers. With no
    * editor nothing is scheduled and the map stays null.
    */
   public synchronized void updateTrackedFieldData(long delay)
   {
      trackedFieldData = null;

      if (bpd != null)
      {
         trackingDataLatch = new CountDownLatch(1);
         // The job keeps its own latch so it can tell whether it is still the newest request.
         final CountDownLatch localLatch = trackingDataLatch;
         TWServerJob job = new TWServerJob(Messages.TrackedFieldData_jobName)
         {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception
            {
               try
               {
                  List<DisplayableTrackedFieldData> trackedFields = DisplayableTrackedFieldData.getTrackedFieldData(bpd.getBPDAEModel().getDiagram());
                  synchronized (TrackedFieldData.this)
                  {
                     // Only apply the result if no newer update has been started since this job was created.
                     if (localLatch == trackingDataLatch)
                     {
                        // The map is keyed by each field's euid.
                        trackedFieldData = CollectionsFactory.buildMap(trackedFields, new UnaryFunction<DisplayableTrackedFieldData, String, RuntimeException>()
                        {
                           public String execute(DisplayableTrackedFieldData o)
                           {
                              return o.getFieldEuid();
                           }
                        });
                        localLatch.countDown();
                     }
                  }
               }
               finally
               {
                  localLatch.countDown();
               }

               for (TrackedFieldDataChangedListener trackedFieldDataChangedListener : trackedFieldDataChangedListeners)
               {
                  trackedFieldDataChangedListener.trackedFieldDataChanged();
               }

               return null;
            }

            protected void doUpdateUI(Object serverOperationObject)
            {
            }
         };
         job.schedule(delay);
      }
   }
   
   public void updateTrackedFieldData()
   {
      updateTrackedFieldData(0);
   }

   /**
    * Blocks until the newest scheduled job has finished. If interrupted, returns the current
    * value, which can still be null. Before any update has been requested it returns at once.
    */
   public Map<String, DisplayableTrackedFieldData> getTrackedFieldData()
   {
      if (trackingDataLatch != null)
      {
         try
         {
            trackingDataLatch.await();
         }
         catch (InterruptedException e)
         {
            // just return the value of trackedFieldData if InterruptedException
         }
      }

      return trackedFieldData;
   }

   public void addTrackedFieldDataChangedListener(TrackedFieldDataChangedListener listener)
   {
      trackedFieldDataChangedListeners.add(listener);
   }

   public void removeTrackedFieldDataChangedListener(TrackedFieldDataChangedListener listener)
   {
      trackedFieldDataChangedListeners.remove(listener);
   }

   public interface TrackedFieldDataChangedListener
   {
      public void trackedFieldDataChanged();
   }
}
