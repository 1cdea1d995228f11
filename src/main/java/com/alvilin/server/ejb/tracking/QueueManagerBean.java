/*
 * Session bean that serves the QueueManager remote calls. Each business method wraps its single
 * call to the QueueManagerDelegate core in a lambda and passes it to handleEjbCall. handleEjbCall
 * opens an instrumentation period under "QueueManagerCore.<method>" and runs the lambda through
 * EjbServerUtils with this bean's logger and session context. The lifecycle callbacks do nothing;
 * the only state is the context the container sets.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.QueueManagerDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/** The session bean of QueueManager: each call runs in QueueManagerCore. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class QueueManagerBean implements SessionBean
{
    // Handed to EjbServerUtils.handleEjbCall on every business call.
    protected static final Category logger = Category.getInstance(QueueManagerBean.class.getName());

    // Null until the container calls setSessionContext, and passed unchanged into each call.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The metric name joins the core class and method, for example
        // "QueueManagerCore.browseQueue".
        final int _period = CommonServerInstrumentations.ejbCall.begin("QueueManagerCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ending the period in finally closes the timing whether the core returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static QueueManagerDelegate getCore()
    {
        // Looked up on every call rather than kept in a field, so the bean holds no core reference
        // between calls.
        return Registry.getInstance().getEjbCore(QueueManagerCore.class, QueueManagerDelegate.class);
    }

    public void queueForProcessing(final LoaderStrategy strategy) throws RemoteException, AlraNoException
    {
        // The core method is void, so the lambda returns null to satisfy the generic executor
        // type.
        handleEjbCall("queueForProcessing", () -> {
            getCore().queueForProcessing(strategy);
            return null;
        });
    }

    public PageOfResults browseQueue(final int start, final int count) throws RemoteException, AlraNoException
    {
        return handleEjbCall("browseQueue", () -> getCore().browseQueue(start, count));
    }

    public PageOfResults browseErrorQueue(final int start, final int count) throws RemoteException, AlraNoException
    {
        return handleEjbCall("browseErrorQueue", () -> getCore().browseErrorQueue(start, count));
    }

    public QueuedMessageWithData browseMessage(final String messageId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("browseMessage", () -> getCore().browseMessage(messageId));
    }

    public int removeMessages(final String[] messageIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("removeMessages", () -> getCore().removeMessages(messageIds));
    }

    public int removeAllMessages() throws RemoteException, AlraNoException
    {
        return handleEjbCall("removeAllMessages", () -> getCore().removeAllMessages());
    }

    public int requeueMessages(final String[] messageIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("requeueMessages", () -> getCore().requeueMessages(messageIds));
    }

    public int requeueAllMessages() throws RemoteException, AlraNoException
    {
        return handleEjbCall("requeueAllMessages", () -> getCore().requeueAllMessages());
    }
}
