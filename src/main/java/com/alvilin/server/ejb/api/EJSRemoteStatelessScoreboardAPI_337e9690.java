/*
 * Makes five scoreboard queries callable remotely: a visibility check for the current user, a
 * lookup by favorite ID, content by ID or by reference plus project, and the favorites list. Each
 * is forwarded to a ScoreboardAPIBean that the container returns from preInvoke. Each method
 * borrows a deployed-support object, packs its arguments only if the container asks, calls
 * preInvoke with its index (0 to 4), calls the bean, then calls postInvoke with that index and
 * returns the support object. AlraNoException passes through as the declared failure, and other
 * throwables become RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Unlike the home wrappers, this class casts the preInvoke result to the business bean
 * ScoreboardAPIBean.
 */
public class EJSRemoteStatelessScoreboardAPI_337e9690 extends EJSWrapper
        implements ScoreboardAPIInterface {
    public boolean isScoreboardExposedToCurrentUser(VersioningContext ctx,
                                                    com.alvilin.client.persistence.common.ID scoreboardID)
            throws RemoteException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        // The result is a primitive, so its starting value is false rather than null.
        boolean result = false;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Slots follow the parameter order: ctx goes in 0 and scoreboardID in 1.
                parms = new Object[2];
                parms[0] = ctx;
                parms[1] = scoreboardID;
            }
            // Index 0 belongs to this method alone in this class and must match the postInvoke
            // call in the finally block.
            result = ((ScoreboardAPIBean) container.preInvoke(this, 0, s, parms))
                    .isScoreboardExposedToCurrentUser(ctx, scoreboardID);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (AlraNoException ex) {
            // AlraNoException is the declared application exception. It is recorded as checked
            // and rethrown unchanged, so the caller sees the original type.
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // The original throwable is kept as the cause, so if the bean throws a
            // NullPointerException, the client gets a RemoteException whose getCause() is that
            // NullPointerException.
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // postInvoke closes the invocation opened with index 0 whether the bean returned
                // or threw.
                container.postInvoke(this, 0, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

        return result;
    }

    public Scoreboard getScoreboardByFavoriteId(com.alvilin.client.persistence.common.ID scoreboardFavoriteId)
            throws RemoteException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Scoreboard result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[1];
                // The favorite ID is the only argument, so the array has one slot.
                parms[0] = scoreboardFavoriteId;
            }
            result = ((ScoreboardAPIBean) container.preInvoke(this, 1, s, parms))
                    .getScoreboardByFavoriteId(scoreboardFavoriteId);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

        return result;
    }

    /**
     * The two getScoreboardContent overloads share a name but use indices 2 and 3; this one must
     * stay on 2 in both the preInvoke and postInvoke calls.
     */
    public String getScoreboardContent(com.alvilin.client.persistence.common.ID scoreboardID,
                                       HttpRequestModel httpRequestModel)
            throws RemoteException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        String result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[2];
                parms[0] = scoreboardID;
                parms[1] = httpRequestModel;
            }
            result = ((ScoreboardAPIBean) container.preInvoke(this, 2, s, parms))
                    .getScoreboardContent(scoreboardID, httpRequestModel);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

        return result;
    }

    public String getScoreboardContent(com.alvilin.client.persistence.common.Reference sbReference,
                                       com.alvilin.client.persistence.common.ID projectID,
                                       HttpRequestModel httpRequestModel)
            throws RemoteException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        String result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Three parameters give a three-slot array: reference, project ID and request
                // model, in that order.
                parms = new Object[3];
                parms[0] = sbReference;
                parms[1] = projectID;
                parms[2] = httpRequestModel;
            }
            result = ((ScoreboardAPIBean) container.preInvoke(this, 3, s, parms))
                    .getScoreboardContent(sbReference, projectID, httpRequestModel);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // Index 3 pairs with the preInvoke call of the reference-based overload.
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

        return result;
    }

    /**
     * Takes no parameters and returns a raw Collection; this wrapper does not fix the element
     * type.
     */
    public Collection getScoreboardFavorites() throws RemoteException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Collection result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The array is still allocated with length 0 when the container asks, so the
                // container is handed an empty list rather than null.
                parms = new Object[0];
            }
            result = ((ScoreboardAPIBean) container.preInvoke(this, 4, s, parms)).getScoreboardFavorites();
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                // Runs even if postInvoke throws, so the support object always goes back to the
                // container.
                container.putEJSDeployedSupport(s);
            }
        }

        return result;
    }

    /**
     * Does nothing beyond the implicit superclass constructor call.
     */
    public EJSRemoteStatelessScoreboardAPI_337e9690() throws RemoteException {
    }

}
