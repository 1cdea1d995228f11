/*
 * Session bean that forwards each remote call of the historical data retrieval service to a core
 * object from the Registry. Every business method wraps its core call in a lambda and passes it to
 * handleEjbCall. handleEjbCall opens an instrumentation period named after the core method, lets
 * EjbServerUtils run the lambda with this class's logger and the session context, and closes the
 * period in a finally block. The only state is the session context the container sets; the
 * lifecycle callbacks do nothing.
 */
package com.alvilin.server.ejb.analysis;

import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/** The session bean of HistoricalDataRetrievalService: each call runs in HistoricalDataRetrievalServiceCore. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HistoricalDataRetrievalServiceBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(HistoricalDataRetrievalServiceBean.class.getName());

    // Null until the container calls setSessionContext; every business call hands this value to
    // EjbServerUtils.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // Nothing to set up, since the core is fetched per call and not stored in the bean.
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
        // The returned handle must be given back to end; the name joins the core class and method,
        // e.g. HistoricalDataRetrievalServiceCore.getGroupInfo.
        final int _period = CommonServerInstrumentations.ejbCall.begin("HistoricalDataRetrievalServiceCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Running in finally closes the period when the call throws as well, so failed calls
            // are timed and no period stays open.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static HistoricalDataRetrievalServiceDelegate getCore()
    {
        // Fetched on every call rather than held in a field; the core is requested by its class
        // and returned typed as the delegate interface.
        return Registry.getInstance().getEjbCore(HistoricalDataRetrievalServiceCore.class, HistoricalDataRetrievalServiceDelegate.class);
    }

    public HistoricalDataRetrievalServiceDelegate.GroupInfo getGroupInfo(final String groupName) throws RemoteException, AlraNoException
    {
        // The lambda captures the final parameter and runs only inside handleEjbCall, so the core
        // call is timed and goes through EjbServerUtils.
        return handleEjbCall("getGroupInfo", () -> getCore().getGroupInfo(groupName));
    }

    public HistoricalDataRetrievalServiceDelegate.ParticipantUserMap getParticipantUserMap(final Map participantMap, final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getParticipantUserMap", () -> getCore().getParticipantUserMap(participantMap, name));
    }

    public Map getDataChangeHistory(final DataChangeRetrievalParameters parameters) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDataChangeHistory", () -> getCore().getDataChangeHistory(parameters));
    }

    public Map getUserIdMapping() throws RemoteException, AlraNoException
    {
        // Takes no arguments, so the lambda captures nothing; the timing and routing are the same
        // as for the other three methods.
        return handleEjbCall("getUserIdMapping", () -> getCore().getUserIdMapping());
    }
}
