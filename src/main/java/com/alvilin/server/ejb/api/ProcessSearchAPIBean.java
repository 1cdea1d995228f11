/*
 * Session bean whose business methods hand each call to the component registered as
 * ProcessSearchAPICore. Each call goes through handleEjbCall, which opens an ejbCall
 * instrumentation period named after the core method and has EjbServerUtils run the lambda with
 * the logger and session context. It then closes the period whatever the outcome. getCore asks the
 * Registry inside each lambda, and the life-cycle methods other than setSessionContext do nothing.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.ProcessSearchAPIDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.psapi.data.Query;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ProcessSearchAPICore. Each method times the call and forwards it to the
 * core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProcessSearchAPIBean implements SessionBean
{
    // Static and shared by all instances. It is passed to EjbServerUtils with each call.
    protected static final Category logger = Category.getInstance(ProcessSearchAPIBean.class.getName());

    // Set by the container through setSessionContext and passed to EjbServerUtils on each call. It
    // is null until then.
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

    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The id returned by begin must reach end. For example, executeQuery is timed as
        // ProcessSearchAPICore.executeQuery.
        final int _period = CommonServerInstrumentations.ejbCall.begin("ProcessSearchAPICore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Inside finally, so the period closes whether the core returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static ProcessSearchAPIDelegate getCore()
    {
        // Called inside the lambda, so the lookup runs within the timed period and under
        // EjbServerUtils' handling.
        return Registry.getInstance().getEjbCore("ProcessSearchAPICore", ProcessSearchAPIDelegate.class);
    }

    public QueryResultWithCount executeQuery(final Query query, final ID userId, final int start, final int end,
                                             final UserPreference userPreference, final boolean autoFilterByCurrentUser)
        throws RemoteException, AlraNoException
    {
        // All six arguments go to the core unchanged. Start and end are not range-checked here.
        return handleEjbCall("executeQuery", () -> getCore().executeQuery(query, userId, start, end, userPreference, autoFilterByCurrentUser));
    }

    public Query getQueryForSavedSearch(final String savedSearchName) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getQueryForSavedSearch", () -> getCore().getQueryForSavedSearch(savedSearchName));
    }
}
