/*
 * Adapts the DataTransfer session bean to DataTransferCore. Each remote call is timed under the
 * core method's name and then run through EjbServerUtils, with this bean's logger and session
 * context, against the core found in the registry. The container supplies the session context
 * before calls; the lifecycle callbacks do nothing, so the bean holds no other state.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.DataTransferDelegate;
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

/** The session bean of DataTransfer: each call runs in DataTransferCore. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DataTransferBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(DataTransferBean.class.getName());

    // Set by the container in setSessionContext and passed on with every call.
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
        // The period begins before the call and ends in finally, so failing calls are timed too.
        final int _period = CommonServerInstrumentations.ejbCall.begin("DataTransferCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static DataTransferDelegate getCore()
    {
        // The core is looked up through the registry on each call, typed by its delegate
        // interface.
        return Registry.getInstance().getEjbCore(DataTransferCore.class, DataTransferDelegate.class);
    }

    public boolean transferData() throws RemoteException, AlraNoException
    {
        // The lambda defers the core's lookup until inside the timed, handled call.
        return handleEjbCall("transferData", () -> getCore().transferData());
    }
}
