/*
 * Serves runtime-error records to remote clients: lookup by error ID or instance ID, the full
 * list, message formatting, deletion and insertion. Each business method builds a lambda that
 * fetches the RuntimeErrorAPICore delegate from the Registry and calls the method of the same
 * name. handleEjbCall runs that lambda between an instrumentation begin and end, and leaves
 * logging and the session context to EjbServerUtils. The lifecycle callbacks only store the
 * session context, so that context is the only state kept between calls.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.RuntimeError;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of RuntimeErrorAPICore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RuntimeErrorAPIBean implements SessionBean
{
    // Shared by all instances and handed to EjbServerUtils.handleEjbCall with every call.
    protected static final Category logger = Category.getInstance(RuntimeErrorAPIBean.class.getName());

    // Null until the container calls setSessionContext; each call passes whatever is stored here
    // to EjbServerUtils.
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
        // The period handle from begin must reach end. The label joins the core's name and the
        // method, so findAllErrors is timed as RuntimeErrorAPICore.findAllErrors.
        final int _period = CommonServerInstrumentations.ejbCall.begin("RuntimeErrorAPICore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // In finally so the period is closed even when the core call throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static RuntimeErrorAPIDelegate getCore()
    {
        // Looked up on each call rather than held in a field.
        return Registry.getInstance().getEjbCore("RuntimeErrorAPICore", RuntimeErrorAPIDelegate.class);
    }

    public RuntimeError findErrorById(final long errId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findErrorById", () -> getCore().findErrorById(errId));
    }

    public RuntimeError findErrorByInstanceId(final ID instanceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findErrorByInstanceId", () -> getCore().findErrorByInstanceId(instanceId));
    }

    public RuntimeError[] findAllErrors() throws RemoteException, AlraNoException
    {
        return handleEjbCall("findAllErrors", () -> getCore().findAllErrors());
    }

    public String formatMessage(final String message, final String[] messageParams) throws RemoteException, AlraNoException
    {
        return handleEjbCall("formatMessage", () -> getCore().formatMessage(message, messageParams));
    }

    public void deleteError(final long errId) throws RemoteException, AlraNoException
    {
        handleEjbCall("deleteError", () -> {
            getCore().deleteError(errId);
            // The executor must return a value, so a void core call yields null and the result is
            // dropped.
            return null;
        });
    }

    public void insertError(final RuntimeError errorDTO) throws RemoteException, AlraNoException
    {
        handleEjbCall("insertError", () -> {
            getCore().insertError(errorDTO);
            return null;
        });
    }
}
