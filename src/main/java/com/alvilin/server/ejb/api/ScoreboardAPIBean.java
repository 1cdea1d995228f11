/*
 * Serves scoreboard calls to remote clients: the exposure check, lookup of a scoreboard by
 * favorite, its page content by ID or by reference and project, and the list of scoreboard
 * favorites. Each business method wraps a call on the ScoreboardAPICore delegate from the Registry
 * in a lambda. handleEjbCall brackets that lambda with an instrumentation period and hands it to
 * EjbServerUtils with the logger and session context. Only the session context is kept between
 * calls.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.ScoreboardAPIDelegate;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ScoreboardAPICore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ScoreboardAPIBean implements SessionBean
{
    // One logger for all instances, passed to EjbServerUtils on every call.
    protected static final Category logger = Category.getInstance(ScoreboardAPIBean.class.getName());

    // Stays null until the container calls setSessionContext.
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
        // The label is ScoreboardAPICore plus the method name. Both getScoreboardContent overloads
        // report under ScoreboardAPICore.getScoreboardContent, so their timings are not told
        // apart.
        final int _period = CommonServerInstrumentations.ejbCall.begin("ScoreboardAPICore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Closed in finally so a failing core call still ends its period.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static ScoreboardAPIDelegate getCore()
    {
        // Resolved anew for each call; nothing is cached.
        return Registry.getInstance().getEjbCore("ScoreboardAPICore", ScoreboardAPIDelegate.class);
    }

    public boolean isScoreboardExposedToCurrentUser(final VersioningContext context, final ID scoreboardId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isScoreboardExposedToCurrentUser", () -> getCore().isScoreboardExposedToCurrentUser(context, scoreboardId));
    }

    public Scoreboard getScoreboardByFavoriteId(final ID scoreboardFavoriteId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getScoreboardByFavoriteId", () -> getCore().getScoreboardByFavoriteId(scoreboardFavoriteId));
    }

    public String getScoreboardContent(final ID scoreboardId, final HttpRequestModel httpRequestModel) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getScoreboardContent", () -> getCore().getScoreboardContent(scoreboardId, httpRequestModel));
    }

    public String getScoreboardContent(final Reference sbReference, final ID projectId, final HttpRequestModel httpRequestModel) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getScoreboardContent", () -> getCore().getScoreboardContent(sbReference, projectId, httpRequestModel));
    }

    // Raw Collection, as the remote interface declares it; the core fills it with Favorite
    // objects.
    public Collection getScoreboardFavorites() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getScoreboardFavorites", () -> getCore().getScoreboardFavorites());
    }
}
