/*
 * Routes the scoreboard home operations (creating a bean reference, reading its metadata and home
 * handle, and removing by key or by handle) through the EJB container. Each of the five operations
 * borrows a deployed-support object, calls preInvoke with its own index to get the home bean, and
 * invokes the matching method on it. It then calls postInvoke with that same index and hands the
 * support object back. CreateException and RemoveException reach the caller unchanged, and other
 * throwables are wrapped in RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Holds no state of its own: every container call goes through the container field inherited from
 * EJSWrapper.
 */
public class EJSRemoteStatelessScoreboardAPIHome_337e9690 extends EJSWrapper implements ScoreboardAPIHome {
    public ScoreboardAPIInterface create() throws RemoteException, CreateException {
        // The support object tracks this one invocation, so it must be returned on every path,
        // including exceptional ones.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        ScoreboardAPIInterface result = null;
        Object[] parms = null;
        try {
            // Arguments are packed only when the container reports it needs them for its
            // authorization check; otherwise preInvoke receives null. create has no parameters, so
            // the packed array is empty but not null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[0];
            }
            // Index 0 opens this invocation, and postInvoke below must receive the same 0 to close
            // it.
            result = ((EJSStatelessScoreboardAPIHomeBean_337e9690) container.preInvoke(this, 0, s, parms)).create();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (javax.ejb.CreateException ex) {
            // This catch sits before the Throwable one; in the other order a CreateException would
            // be wrapped and the caller would lose the declared type.
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            // Runtime errors from the bean land here, are marked unchecked, and are rethrown with
            // the original as the cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            // postInvoke runs on success and on every exception path, and the inner finally still
            // returns the support object if postInvoke itself throws.
            try {
                container.postInvoke(this, 0, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * No application exception is declared here, so a failure can only take the unchecked path.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        EJBMetaData result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[0];
            }
            // Uses index 1, which the finally block repeats for postInvoke.
            result = ((EJSStatelessScoreboardAPIHomeBean_337e9690) container.preInvoke(this, 1, s, parms))
                    .getEJBMetaData();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        HomeHandle result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[0];
            }
            result = ((EJSStatelessScoreboardAPIHomeBean_337e9690) container.preInvoke(this, 2, s, parms))
                    .getHomeHandle();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public void remove(Object arg0) throws RemoteException, RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // When the container wants arguments, the single key goes in slot 0, so
                // remove(key) gives parms = {key}.
                parms = new Object[1];
                parms[0] = arg0;
            }
            ((EJSStatelessScoreboardAPIHomeBean_337e9690) container.preInvoke(this, 3, s, parms)).remove(arg0);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Follows the Object overload but uses index 4 rather than 3, and preInvoke and postInvoke
     * must agree on it.
     */
    public void remove(Handle arg0) throws RemoteException, RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[1];
                parms[0] = arg0;
            }
            ((EJSStatelessScoreboardAPIHomeBean_337e9690) container.preInvoke(this, 4, s, parms)).remove(arg0);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Does nothing beyond the implicit superclass constructor call.
     */
    public EJSRemoteStatelessScoreboardAPIHome_337e9690() throws RemoteException {
    }

}
