/*
 * Exposes the test services as a session bean. Its one business method forwards, through
 * handleEjbCall, to the core found in the Registry under the name TestServicesCore. The call is
 * timed, and EjbServerUtils runs it with this bean's logger and session context.
 */
package com.alvilin.server.ejb.testservices;

import com.alvilin.client.delegate.TestServicesDelegate;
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

/**
 * Session bean in front of TestServicesCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TestServicesBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(TestServicesBean.class.getName());

    // Null until the container calls setSessionContext; it is handed to EjbServerUtils unchanged.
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
        // Timed under the core name plus the method name; the finally closes the period even when
        // the call fails.
        final int _period = CommonServerInstrumentations.ejbCall.begin("TestServicesCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static TestServicesDelegate getCore()
    {
        return Registry.getInstance().getEjbCore("TestServicesCore", TestServicesDelegate.class);
    }

    public void deleteAllProcessInstancesAndTasks() throws RemoteException, AlraNoException
    {
        // The void call is wrapped to return null so it fits the generic executor.
        handleEjbCall("deleteAllProcessInstancesAndTasks", () -> {
            getCore().deleteAllProcessInstancesAndTasks();
            return null;
        });
    }
}
