/*
 * Progress listener that sends each start, update and finish callback as a serialized packet
 * through its queued sender. Each callback tags the event with its EventType and passes it to
 * addProgressEvent. That method writes the type and the event into one byte array and queues a
 * StreamingPacket through the inherited add.
 */
package com.alvilin.streaming.handlers;

import com.alvilin.server.core.Messages;
import com.alvilin.streaming.StreamingPacket;
import com.alvilin.utility.progress.ProgressEvent;
import com.alvilin.utility.progress.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

public class ProgressSender extends QueuedSender implements ProgressListener
{
    public enum EventType
    {
        PROGRESS_STARTED,
        PROGRESS_UPDATED,
        PROGRESS_FINISHED
    }

    private static final Logger log = Logger.getLogger(ProgressSender.class);

   /* (non-Javadoc)
    * @see com.alvilin.utility.progress.ProgressListener#progressStarted(com.alvilin.utility.progress.ProgressEvent)
   */
    @Override
    public void progressStarted(ProgressEvent event)
    {
        addProgressEvent(EventType.PROGRESS_STARTED, event);
    }

    /* (non-Javadoc)
     * @see com.alvilin.utility.progress.ProgressListener#progressUpdated(com.alvilin.utility.progress.ProgressEvent)
     */
    @Override
    public void progressUpdated(ProgressEvent event)
    {
        addProgressEvent(EventType.PROGRESS_UPDATED, event);
    }

    /* (non-Javadoc)
     * @see com.alvilin.utility.progress.ProgressListener#progressFinished(com.alvilin.utility.progress.ProgressEvent)
     */
    @Override
    public void progressFinished(ProgressEvent event)
    {
        addProgressEvent(EventType.PROGRESS_FINISHED, event);
    }

    private void addProgressEvent(EventType eventType, ProgressEvent event)
    {
        try
        {
            // nextMessage is called on the channel once for each event, before that event's packet
            // is built.
            getChannel().nextMessage();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ObjectOutputStream objectOutput = new ObjectOutputStream(output);
            // The reader must take the EventType first and the ProgressEvent second. An event that
            // cannot be serialized makes writeObject throw.
            objectOutput.writeObject(eventType);
            objectOutput.writeObject(event);
            add(new StreamingPacket(getChannel(), output.size(), output.toByteArray()));
        }
        catch (Exception ex)
        {
            // Any failure is only logged, with the event type and the event. The caller of the
            // listener method never sees it, and that event is not queued.
            log.error(Messages.getMessage("streaming.handlers.addProgressEvent", eventType, event), ex);
        }
    }
}
