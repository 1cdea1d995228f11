/*
 * Serves one remote call, routeToken, as an EJB session bean whose only instance state is the
 * container's SessionContext. The call is wrapped in a lambda and timed through
 * CommonServerInstrumentations under "RoutingAPIFacadeCore.routeToken". It is then handed,
 * together with the logger and the context, to EjbServerUtils.handleEjbCall. The lambda fetches
 * the core from the Registry only when it runs.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.RoutingAPIFacadeDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of RoutingAPIFacadeCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RoutingAPIFacadeBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(RoutingAPIFacadeBean.class.getName());

    // This field stays null until the container calls setSessionContext, and handleEjbCall passes
    // it on with every call.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // The lifecycle callbacks are empty because the bean holds nothing beyond the context to set
    // up or release.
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
        // begin returns a handle that end must receive. Ending it in the finally block closes the
        // period even when the core call throws.
        final int _period = CommonServerInstrumentations.ejbCall.begin("RoutingAPIFacadeCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    // The core is looked up on every call rather than cached, so each call gets whatever the
    // Registry holds under "RoutingAPIFacadeCore" at that moment.
    private static RoutingAPIFacadeDelegate getCore()
    {
        return Registry.getInstance().getEjbCore("RoutingAPIFacadeCore", RoutingAPIFacadeDelegate.class);
    }

    // The arguments pass through untouched, and the action check, authorization and locking all
    // happen in the core.
    public List routeToken(final int tokenId, final BPDInstanceId instanceId, final String firstParam, final String secondParam) throws RemoteException, AlraNoException
    {
        return handleEjbCall("routeToken", () -> getCore().routeToken(tokenId, instanceId, firstParam, secondParam));
    }
}
