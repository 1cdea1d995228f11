/*
 * Serves one remote call, getDatabaseDate, as a session bean whose only instance state is the
 * container's SessionContext. The call is timed under "ServerInfoAPIFacadeCore.getDatabaseDate"
 * through CommonServerInstrumentations. It is then handed, together with the logger and the
 * context, to EjbServerUtils.handleEjbCall. The lambda fetches the core from the Registry only
 * when it runs.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.ServerInfoAPIFacadeDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ServerInfoAPIFacadeCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ServerInfoAPIFacadeBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(ServerInfoAPIFacadeBean.class.getName());

    // This field is null until the container calls setSessionContext, and it is passed to
    // EjbServerUtils on every call.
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
        // The metric name is built from a literal prefix plus the method argument, so renaming a
        // core method without changing the string keeps timing it under the old name.
        final int _period = CommonServerInstrumentations.ejbCall.begin("ServerInfoAPIFacadeCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // end is called in finally so the period closes whether the call returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    // The core is fetched anew on each call and not kept in a field.
    private static ServerInfoAPIFacadeDelegate getCore()
    {
        return Registry.getInstance().getEjbCore("ServerInfoAPIFacadeCore", ServerInfoAPIFacadeDelegate.class);
    }

    // The Date comes from the core's database query, so it reflects the database's clock rather
    // than this server's.
    public Date getDatabaseDate() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDatabaseDate", () -> getCore().getDatabaseDate());
    }
}
