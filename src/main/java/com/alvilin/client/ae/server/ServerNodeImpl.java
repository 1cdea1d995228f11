/*
 * Gives access to one server through a single ServiceLocator. Each services getter wraps that
 * locator in a new delegate on every call, while snapshots and configuration come from
 * process-wide singletons instead. Debug events arrive over JMS: the first addDebugEventListener
 * opens one topic connection and subscriber, and each DebugEvent received is then handed to every
 * registered listener in turn.
 */
package com.alvilin.client.ae.server;

import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateDefault;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateDefault;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegateDefault;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.client.delegate.TaskServicesDelegateDefault;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;

/**
 * A server reached through its own naming service (its provider URL), or the repository's when
 * none is given.
 */
public class ServerNodeImpl implements ServerNode
{
    /**
     * Every delegate and JMS lookup goes through this locator, fixed at construction.
     */
    private final ServiceLocator serviceLocator;

    protected ServerNodeImpl(ServiceLocator serviceLocator)
    {
        this.serviceLocator = serviceLocator;
    }

    /**
     * The server's provider URL selects the naming service the locator uses; the locator's checked
     * exception passes to the caller.
     */
    public static ServerNode newInstance(Server server) throws ServiceLocatorException
    {
        return new ServerNodeImpl(new ServiceLocator(server.getProviderUrl()));
    }

    public ServiceLocator getServiceLocator()
    {
        return serviceLocator;
    }

    /**
     * Doesn't use the locator; the checked AlraNoException is rewrapped unchecked because the
     * interface method declares no exceptions.
     */
    public List<Snapshot> getAvailableSnapshots(ID<POType.Branch> branchId)
    {
        try
        {
            return SnapshotFactory.getInstance().findByBranch(branchId);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * A fresh delegate per call over the shared locator, so callers may keep or drop it freely.
     */
    public BPDEngineServicesDelegate getBPDEngineServices()
    {
        return new BPDEngineServicesDelegateDefault(serviceLocator);
    }

    public TaskServicesDelegate getTaskServices()
    {
        return new TaskServicesDelegateDefault(serviceLocator);
    }

    public RuntimeErrorAPIDelegate getRuntimeErrorAPI()
    {
        return new RuntimeErrorAPIDelegateDefault(serviceLocator);
    }

    public ClientServicesDelegate getClientServices()
    {
        return new ClientServicesDelegateDefault(serviceLocator);
    }

    /**
     * The same singleton for every node, whatever server it points at.
     */
    public TWConfiguration getTWConfiguration()
    {
        return TWConfiguration.getInstance();
    }

    /**
     * Copy-on-write lets onMessage iterate on the JMS delivery thread while listeners are added or
     * removed, without locking or ConcurrentModificationException.
     */
    private final List<DebugEventListener> debugEventListeners = new CopyOnWriteArrayList<DebugEventListener>();
    /**
     * Null until the first listener is added, and again after a failed setup.
     */
    private TopicConnection debugEventConnection;

    /**
     * Synchronized so two first callers can't both open a connection.
     */
    public synchronized void addDebugEventListener(DebugEventListener listener)
    {
        // Added before setup, so after a failed setup the listener stays registered and the next
        // add retries the connection.
        debugEventListeners.add(listener);
        if (debugEventConnection == null)
        {
            try
            {
                debugEventConnection = serviceLocator.lookup("jms/TWClientConnectionFactory", TopicConnectionFactory.class).createTopicConnection();
                TopicSession session = debugEventConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
                session.createSubscriber(serviceLocator.lookup("jms/TWClientTopic", Topic.class)).setMessageListener(new MessageListener()
                {
                    public void onMessage(Message message)
                    {
                        try
                        {
                            // Messages that aren't ObjectMessages, or don't carry a DebugEvent,
                            // are dropped.
                            Object event = message instanceof ObjectMessage ? ((ObjectMessage) message).getObject() : null;
                            if (event instanceof DebugEvent)
                            {
                                for (DebugEventListener each : debugEventListeners)
                                {
                                    each.handleDebugEvent((DebugEvent) event);
                                }
                            }
                        }
                        catch (JMSException e)
                        {
                            // onMessage can't throw checked exceptions, so a failed getObject is
                            // rethrown unchecked.
                            throw new AlraNoRuntimeException(e.getMessage(), e);
                        }
                    }
                });
                // No message reaches the subscriber until the connection is started.
                debugEventConnection.start();
            }
            catch (Exception e)
            {
                // A partly built connection is closed and any close failure ignored, so the
                // original cause is the one thrown.
                if (debugEventConnection != null)
                {
                    try
                    {
                        debugEventConnection.close();
                    }
                    catch (JMSException ignored)
                    {
                    }
                }
                debugEventConnection = null;
                throw new AlraNoRuntimeException("Cannot listen to the server's debug events", e);
            }
        }
    }

    /**
     * Needs no synchronization, since the list is thread-safe on its own; the connection is left
     * as it is.
     */
    public void removeDebugEventListener(DebugEventListener listener)
    {
        debugEventListeners.remove(listener);
    }
}
