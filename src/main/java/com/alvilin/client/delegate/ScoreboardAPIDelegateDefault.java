/*
 * Gives ScoreboardAPIDelegate callers one implementation. Each public method hands invoke two
 * lambdas over the same final arguments: one for the in-core object registered as
 * ScoreboardAPICore, one for a ScoreboardAPIInterface bean. Invoke picks a path on every call. On
 * the bean path the order is home lookup, create, the call, then remove in a finally block. The
 * class holds no state, so nothing carries over between calls.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.ejb.api.ScoreboardAPIHome;
import com.alvilin.server.ejb.api.ScoreboardAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.util.Collection;

import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * ScoreboardAPI bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ScoreboardAPIDelegateDefault implements ScoreboardAPIDelegate
{
    // Typed in-core call. The registry object is requested as ScoreboardAPIDelegate, so the core
    // lambdas call the same method names.
    private interface CoreCall<R>
    {
        R call(ScoreboardAPIDelegate core) throws Exception;
    }

    // Bean call returning Object, which is cast to R after the privileged action returns.
    private interface BeanCall
    {
        Object call(ScoreboardAPIInterface bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected ScoreboardAPIHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // narrow gives a portable cast of the looked-up reference before it passes through
            // proxyEJBHome. Only a NamingException is converted, to ServiceLocatorException.
            return (ScoreboardAPIHome) loc.proxyEJBHome(
                (ScoreboardAPIHome) PortableRemoteObject.narrow(loc.lookup("ejb/ScoreboardAPI"), ScoreboardAPIHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("ScoreboardAPICore", ScoreboardAPIDelegate.class));
            }
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new bean for every call. If getHome or create fails, no bean exists and
                    // the finally is never entered.
                    ScoreboardAPIInterface bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs whether the call returned or threw. An exception from remove
                        // replaces the call's own outcome.
                        bean.remove();
                    }
                }
            };
            // The constant-first equals keeps a null platform value on the direct path.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Catches any Exception from either path and every step, so only Errors escape
            // unconverted.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean isScoreboardExposedToCurrentUser(final VersioningContext context, final ID<POType.Scoreboard> scoreboardId) throws AlraNoException
    {
        // The boolean result travels as a Boolean through R and is unboxed on return.
        return invoke(core -> core.isScoreboardExposedToCurrentUser(context, scoreboardId), bean -> bean.isScoreboardExposedToCurrentUser(context, scoreboardId));
    }

    public Scoreboard getScoreboardByFavoriteId(final ID<POType.Favorite> scoreboardFavoriteId) throws AlraNoException
    {
        return invoke(core -> core.getScoreboardByFavoriteId(scoreboardFavoriteId), bean -> bean.getScoreboardByFavoriteId(scoreboardFavoriteId));
    }

    public String getScoreboardContent(final ID<POType.Scoreboard> scoreboardId, final HttpRequestModel httpRequestModel) throws AlraNoException
    {
        return invoke(core -> core.getScoreboardContent(scoreboardId, httpRequestModel), bean -> bean.getScoreboardContent(scoreboardId, httpRequestModel));
    }

    public String getScoreboardContent(final Reference<POType.Scoreboard> sbReference, final ID<POType.Project> projectId, final HttpRequestModel httpRequestModel)
        throws AlraNoException
    {
        // The two getScoreboardContent overloads differ in parameters: an ID, or a reference with
        // a project ID. Each lambda calls the matching overload on its target.
        return invoke(core -> core.getScoreboardContent(sbReference, projectId, httpRequestModel),
            bean -> bean.getScoreboardContent(sbReference, projectId, httpRequestModel));
    }

    public Collection<Favorite> getScoreboardFavorites() throws AlraNoException
    {
        // The Collection<Favorite> element type is unchecked under erasure on the bean path.
        return invoke(core -> core.getScoreboardFavorites(), bean -> bean.getScoreboardFavorites());
    }
}
