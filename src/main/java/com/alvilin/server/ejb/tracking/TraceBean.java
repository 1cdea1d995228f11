/*
 * Session bean that serves the Trace remote calls. Each business method wraps one call to the
 * TraceDelegate core, fetched from the Registry, in a lambda. handleEjbCall times it under
 * "TraceCore.<method>" and runs it through EjbServerUtils with this bean's logger and session
 * context. The lifecycle callbacks do nothing; the only state is the container's session context.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.TraceDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/** The session bean of Trace: each call runs in TraceCore. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TraceBean implements SessionBean
{
    // Passed to EjbServerUtils.handleEjbCall on every business call.
    protected static final Category logger = Category.getInstance(TraceBean.class.getName());

    // Null until the container calls setSessionContext, then passed into each call.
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
        // The metric name joins the core class and method, for example "TraceCore.validated".
        final int _period = CommonServerInstrumentations.ejbCall.begin("TraceCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Closed in finally, so the timing period ends whether the core returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static TraceDelegate getCore()
    {
        // Fetched anew on every call, so the bean holds no core reference between calls.
        return Registry.getInstance().getEjbCore(TraceCore.class, TraceDelegate.class);
    }

    public ID received(final Integer loadType, final String synchronizationId) throws RemoteException, AlraNoException
    {
        // received is the one Trace call that returns the core's result, the ID later calls pass
        // back.
        return handleEjbCall("received", () -> getCore().received(loadType, synchronizationId));
    }

    public void receiveCompleted(final ID id) throws RemoteException, AlraNoException
    {
        // Void core methods return null from the lambda to fit the generic executor.
        handleEjbCall("receiveCompleted", () -> {
            getCore().receiveCompleted(id);
            return null;
        });
    }

    public void validated(final ID id, final boolean success) throws RemoteException, AlraNoException
    {
        handleEjbCall("validated", () -> {
            getCore().validated(id, success);
            return null;
        });
    }

    public void loaded(final ID id, final boolean success) throws RemoteException, AlraNoException
    {
        handleEjbCall("loaded", () -> {
            getCore().loaded(id, success);
            return null;
        });
    }

    public void requeued(final ID id) throws RemoteException, AlraNoException
    {
        handleEjbCall("requeued", () -> {
            getCore().requeued(id);
            return null;
        });
    }

    public void deleted(final ID id) throws RemoteException, AlraNoException
    {
        handleEjbCall("deleted", () -> {
            getCore().deleted(id);
            return null;
        });
    }

    public void deleteTraceRecord(final ID id) throws RemoteException, AlraNoException
    {
        handleEjbCall("deleteTraceRecord", () -> {
            getCore().deleteTraceRecord(id);
            return null;
        });
    }
}
