/*
 * Session bean that serves the RepresentationManagerServices remote calls. Each business method
 * puts one call to the RepresentationManagerServicesDelegate core in a lambda. handleEjbCall times
 * that lambda under "RepresentationManagerServicesCore.<method>" and runs it through
 * EjbServerUtils with this bean's logger and session context. The lifecycle callbacks are empty;
 * the only state is the container's session context.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.RepresentationManagerServicesDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import java.util.List;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/** The session bean of RepresentationManagerServices: each call runs in RepresentationManagerServicesCore. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RepresentationManagerServicesBean implements SessionBean
{
    // Passed to EjbServerUtils.handleEjbCall for every business call.
    protected static final Category logger = Category.getInstance(RepresentationManagerServicesBean.class.getName());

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
        // The metric name joins the core class and method, for example
        // "RepresentationManagerServicesCore.previewCleanActions".
        final int _period = CommonServerInstrumentations.ejbCall.begin("RepresentationManagerServicesCore." + method);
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

    private static RepresentationManagerServicesDelegate getCore()
    {
        // Fetched anew on each call, so no core reference survives between calls.
        return Registry.getInstance().getEjbCore(RepresentationManagerServicesCore.class, RepresentationManagerServicesDelegate.class);
    }

    public void processPendingActions(final String synchronizationId) throws RemoteException, AlraNoException
    {
        // Void core methods return null from the lambda to fit the generic executor.
        handleEjbCall("processPendingActions", () -> {
            getCore().processPendingActions(synchronizationId);
            return null;
        });
    }

    public String createBatchScriptForPendingActions() throws RemoteException, AlraNoException
    {
        return handleEjbCall("createBatchScriptForPendingActions", () -> getCore().createBatchScriptForPendingActions());
    }

    public void prepareUpgradeActions(final List tableIds) throws RemoteException, AlraNoException
    {
        // The raw tableIds list is passed through as given; its elements are cast only in the
        // core.
        handleEjbCall("prepareUpgradeActions", () -> {
            getCore().prepareUpgradeActions(tableIds);
            return null;
        });
    }

    public void prepareConsolidateActions(final List tableIds) throws RemoteException, AlraNoException
    {
        handleEjbCall("prepareConsolidateActions", () -> {
            getCore().prepareConsolidateActions(tableIds);
            return null;
        });
    }

    public void prepareCleanActions(final List tableIds) throws RemoteException, AlraNoException
    {
        handleEjbCall("prepareCleanActions", () -> {
            getCore().prepareCleanActions(tableIds);
            return null;
        });
    }

    public String previewUpgradeActions(final List tableIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("previewUpgradeActions", () -> getCore().previewUpgradeActions(tableIds));
    }

    public String previewConsolidateActions(final List tableIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("previewConsolidateActions", () -> getCore().previewConsolidateActions(tableIds));
    }

    public String previewCleanActions(final List tableIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("previewCleanActions", () -> getCore().previewCleanActions(tableIds));
    }
}
