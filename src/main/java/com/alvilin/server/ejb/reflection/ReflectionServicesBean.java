/*
 * Runs as a session bean whose business methods forward to the ReflectionServicesDelegate core
 * that the Registry gives for ReflectionServicesCore. Each call goes through handleEjbCall, which
 * opens an instrumentation period named after the core method and lets EjbServerUtils run the
 * lambda with this bean's logger and session context. The period is closed whether the call
 * returns or throws. The life-cycle callbacks keep no state beyond the session context.
 */
package com.alvilin.server.ejb.reflection;

import com.alvilin.client.delegate.ReflectionServicesDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ReflectionServicesCore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ReflectionServicesBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(ReflectionServicesBean.class.getName());
    // Set by the container through setSessionContext and passed on by handleEjbCall, so it stays
    // null until the container has set it.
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

    // The period is named with the prefix ReflectionServicesCore., for example
    // ReflectionServicesCore.isArray.
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        final int _period = CommonServerInstrumentations.ejbCall.begin("ReflectionServicesCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ending the period in finally keeps each begin matched by an end even when the call
            // throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static ReflectionServicesDelegate getCore()
    {
        // Looked up from the Registry on every call, not cached in a field.
        return Registry.getInstance().getEjbCore(ReflectionServicesCore.class, ReflectionServicesDelegate.class);
    }

    public boolean isArray(final VersioningContext context, final String className) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isArray", () -> getCore().isArray(context, className));
    }

    public boolean isAssignableFrom(final VersioningContext context, final String className1, final String className2) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isAssignableFrom", () -> getCore().isAssignableFrom(context, className1, className2));
    }

    public Object invoke(final VersioningContext context, final String className, final String methodName, final Class[] parameterTypes, final Object[] parameters) throws RemoteException, AlraNoException
    {
        return handleEjbCall("invoke", () -> getCore().invoke(context, className, methodName, parameterTypes, parameters));
    }

    public String getClassMetaData(final VersioningContext context, final String className) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getClassMetaData", () -> getCore().getClassMetaData(context, className));
    }

    public Map getJarsAndClasses(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getJarsAndClasses", () -> getCore().getJarsAndClasses(context));
    }

    public void testManagedAssetURL(final VersioningContext context, final String assetURL) throws RemoteException, AlraNoException
    {
        // The void core call is wrapped in a lambda that returns null because the executor has to
        // give a value.
        handleEjbCall("testManagedAssetURL", () -> { getCore().testManagedAssetURL(context, assetURL); return null; });
    }
}
