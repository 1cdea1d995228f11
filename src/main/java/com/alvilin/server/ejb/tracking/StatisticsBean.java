/*
 * Session bean that serves Statistics.getCounts. The call goes to the StatisticsDelegate core from
 * the Registry inside handleEjbCall. handleEjbCall times it as "StatisticsCore.getCounts" and runs
 * it through EjbServerUtils with this bean's logger and session context.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.StatisticsDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.tracking.statistics.RecordCounts;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/** The session bean of Statistics: each call runs in StatisticsCore. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StatisticsBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(StatisticsBean.class.getName());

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
        // The metric prefix is the core class name, not this bean's name.
        final int _period = CommonServerInstrumentations.ejbCall.begin("StatisticsCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ended in finally, so a failing count still closes its timing period.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static StatisticsDelegate getCore()
    {
        // Looked up on each call; the bean keeps no core reference.
        return Registry.getInstance().getEjbCore(StatisticsCore.class, StatisticsDelegate.class);
    }

    public RecordCounts getCounts() throws RemoteException, AlraNoException
    {
        // The RecordCounts built by the core is returned as it is.
        return handleEjbCall("getCounts", () -> getCore().getCounts());
    }
}
