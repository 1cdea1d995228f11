/*
 * Implements the EnvironmentServices remote calls with no state of its own apart from the
 * container's SessionContext. Each public method wraps its core call in a lambda and passes it to
 * handleEjbCall. handleEjbCall opens an instrumentation period named after the core method, runs
 * the lambda through EjbServerUtils with the logger and the session context, and closes the period
 * even when the call throws. The core is fetched from the Registry inside each lambda and is not
 * cached.
 */
package com.alvilin.server.ejb.environment;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of EnvironmentServicesCore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class EnvironmentServicesBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(EnvironmentServicesBean.class.getName());
    // Set by the container through setSessionContext before any business method runs, and handed
    // to EjbServerUtils on every call.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // No resources are opened or released at any lifecycle step, because each call obtains the
    // core afresh.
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
        // The period name joins the core class name and the method name, for example
        // EnvironmentServicesCore.getParent. The returned handle must be passed back to end.
        final int _period = CommonServerInstrumentations.ejbCall.begin("EnvironmentServicesCore." + method);
        try
        {
            // How exceptions from the executor are logged or mapped is decided by EjbServerUtils,
            // which also receives the session context.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Placed in finally, so a thrown exception still closes the timing period and no
            // period is left open.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static EnvironmentServicesDelegate getCore()
    {
        // Looks the core up by its implementation class and delegate interface on each call.
        return Registry.getInstance().getEjbCore(EnvironmentServicesCore.class, EnvironmentServicesDelegate.class);
    }

    public boolean isRepository() throws RemoteException, AlraNoException
    {
        // The lambda defers both the core lookup and the call until EjbServerUtils runs it inside
        // the timed period.
        return handleEjbCall("isRepository", () -> getCore().isRepository());
    }

    public Pair lookupVariable(final VersioningContext context, final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("lookupVariable", () -> getCore().lookupVariable(context, name));
    }

    public Pair lookupVariableInToolkit(final VersioningContext context, final String shortName, final String name) throws RemoteException, AlraNoException
    {
        // The interface names the second and third parameters simple_name and toolkit_id; here
        // they arrive as shortName and name and are passed to the core in the same order.
        return handleEjbCall("lookupVariableInToolkit", () -> getCore().lookupVariableInToolkit(context, shortName, name));
    }

    public EnvironmentType getServerEnvironment() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getServerEnvironment", () -> getCore().getServerEnvironment());
    }

    public EnvironmentVariable getParent(final VersioningContext context, final EnvironmentVariable variable) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getParent", () -> getCore().getParent(context, variable));
    }

    public EnvironmentVariable lookupVariableInContext(final VersioningContext context, final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("lookupVariableInContext", () -> getCore().lookupVariableInContext(context, name));
    }

    public String getNamedValue(final VersioningContext context, final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getNamedValue", () -> getCore().getNamedValue(context, name));
    }

    public String getVariableValue(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getVariableValue", () -> getCore().getVariableValue(context, reference));
    }

    public List getAdminEnvironmentVariables(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getAdminEnvironmentVariables", () -> getCore().getAdminEnvironmentVariables(context));
    }

    public Set lookupChildrenInContext(final VersioningContext context, final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("lookupChildrenInContext", () -> getCore().lookupChildrenInContext(context, name));
    }

    public void setEnvironment(final EnvironmentType.BasicType type) throws RemoteException, AlraNoException
    {
        // Core methods that return void are wrapped to return null, so they fit the
        // value-returning executor; the null is discarded.
        handleEjbCall("setEnvironment", () -> { getCore().setEnvironment(type); return null; });
    }

    public void setNamedValue(final VersioningContext context, final String name, final String value) throws RemoteException, AlraNoException
    {
        handleEjbCall("setNamedValue", () -> { getCore().setNamedValue(context, name, value); return null; });
    }

    public void setValue(final VersioningContext context, final Reference reference, final String value) throws RemoteException, AlraNoException
    {
        handleEjbCall("setValue", () -> { getCore().setValue(context, reference, value); return null; });
    }
}
