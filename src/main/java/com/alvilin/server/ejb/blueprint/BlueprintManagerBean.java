/*
 * Forwards each remote BlueprintManager call to the BlueprintManagerCore that the Registry holds.
 * Every business method wraps its core call in a lambda and hands it to handleEjbCall.
 * handleEjbCall opens an instrumentation period named after the core method, passes the lambda
 * with this bean's logger and SessionContext to EjbServerUtils.handleEjbCall, and ends the period
 * in a finally block. The bean keeps no state apart from the container-supplied context.
 */
package com.alvilin.server.ejb.blueprint;

import com.alvilin.client.delegate.BlueprintManagerDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.data.blueprint.BlueprintSession;

import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of BlueprintManagerCore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BlueprintManagerBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(BlueprintManagerBean.class.getName());
    // The container sets this through setSessionContext, and each call passes it on to
    // EjbServerUtils.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // The lifecycle callbacks do nothing because the bean opens no resources that would need
    // creating, releasing or passivating.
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

    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The period name joins the core class and the method, for example
        // "BlueprintManagerCore.publish", and both login overloads report as
        // "BlueprintManagerCore.login".
        final int _period = CommonServerInstrumentations.ejbCall.begin("BlueprintManagerCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ends the period in finally, so a call that throws still closes its timing.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static BlueprintManagerDelegate getCore()
    {
        // The core is fetched on each call and never cached in a field of the bean.
        return Registry.getInstance().getEjbCore(BlueprintManagerCore.class, BlueprintManagerDelegate.class);
    }

    public BlueprintSession login(final URL url, final String userName, final String password) throws RemoteException, AlraNoException
    {
        // Passes null for accountName, so both login overloads reach the same four-argument core
        // method.
        return handleEjbCall("login", () -> getCore().login(url, userName, password, null));
    }

    public BlueprintSession login(final URL url, final String userName, final String password, final String accountName) throws RemoteException, AlraNoException
    {
        return handleEjbCall("login", () -> getCore().login(url, userName, password, accountName));
    }

    public String publish(final BlueprintSession session, final VersioningContext context, final ID id, final String projectId, final boolean overwrite) throws RemoteException, AlraNoException
    {
        return handleEjbCall("publish", () -> getCore().publish(session, context, id, projectId, overwrite));
    }

    public List getBlueprintProcesses(final BlueprintSession session, final String projectId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBlueprintProcesses", () -> getCore().getBlueprintProcesses(session, projectId));
    }

    public List getBlueprintProjects(final BlueprintSession session) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getBlueprintProjects", () -> getCore().getBlueprintProjects(session));
    }

    // Only this bean and BlueprintManagerCore declare this method, so in-process callers reach it
    // here.
    public void removeMetadata(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        // The core method returns void, so the lambda returns null to fit the value-returning
        // executor, and the caller drops that null.
        handleEjbCall("removeMetadata", () -> { getCore().removeMetadata(context, id); return null; });
    }

    public void subscribe(final BlueprintSession session, final VersioningContext context, final Map map) throws RemoteException, AlraNoException
    {
        handleEjbCall("subscribe", () -> { getCore().subscribe(session, context, map); return null; });
    }

    public void unsubscribe(final BlueprintSession session, final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        handleEjbCall("unsubscribe", () -> { getCore().unsubscribe(session, context, id); return null; });
    }

    public void update(final BlueprintSession session, final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        handleEjbCall("update", () -> { getCore().update(session, context, id); return null; });
    }
}
