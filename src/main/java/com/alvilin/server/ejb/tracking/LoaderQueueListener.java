/*
 * Resumes queued loads. The container delivers each load-queue message to onMessage, which expects
 * a LoaderStrategy object and takes its synchronization id from the data or definition it carries.
 * LoadRunner then runs resumeLoad in a new transaction and sends failures to the error queue.
 * Failures to read a message or run the load are logged and not rethrown.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.loader.LoaderStrategy;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

/**
 * Message-driven bean of the load queue (jms/TrackingLoadQueue): goes on with each queued load
 * (LoaderStrategy.resumeLoad) in its own transaction; a load that fails goes to the error queue.
 */
public class LoaderQueueListener implements MessageDrivenBean, MessageListener
{
    private static final Logger log = Logger.getLogger(LoaderQueueListener.class);

    public void setMessageDrivenContext(MessageDrivenContext context) throws EJBException
    {
    }

    public void ejbCreate()
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void onMessage(Message message)
    {
        try {
            Object object = ((ObjectMessage) message).getObject();
            // Anything else on the queue is logged and dropped without running a load.
            if (!(object instanceof LoaderStrategy)) {
                log.error("Not a load on the load queue: " + object);
                return;
            }
            final LoaderStrategy strategy = (LoaderStrategy) object;
            // The three-argument run queues failures on the error queue.
            LoadRunner.run(strategy, getSynchronizationId(strategy), new AlraNoCallable<LoadResult, AlraNoException>() {
                public LoadResult call() throws AlraNoException
                {
                    // Resumes the same strategy object that was queued.
                    return strategy.resumeLoad();
                }
            });
        } catch (JMSException e) {
            log.error("Cannot read a message of the load queue", e);
        } catch (AlraNoException e) {
            log.error("Cannot go on with a queued load", e);
        }
    }

    /** The synchronization id of the load's data or definition. */
    static String getSynchronizationId(LoaderStrategy strategy)
    {
        Object data = strategy.getDataBeingLoaded();
        // Null when the strategy carries neither tracking data nor a definition.
        return data instanceof TrackingData ? ((TrackingData) data).getSynchronizationId()
            : data instanceof TrackingDefinition ? ((TrackingDefinition) data).getSynchronizationId() : null;
    }
}
