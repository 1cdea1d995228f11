/*
 * Routes the task home operations (create, metadata, home handle, and removal by key or handle)
 * through the EJB container to a task home bean. Each of the five operations borrows a
 * deployed-support object, calls preInvoke with a per-method index to get that bean, calls the
 * bean, and calls postInvoke with the same index before returning the support object. Declared
 * CreateException and RemoveException are rethrown as they are, and unexpected throwables are
 * wrapped in RemoteException with the original as cause.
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
 * Depends on the inherited container field for every call and keeps no state between calls.
 */
public class EJSRemoteStatelessTaskAPIHome_0fb8e905 extends EJSWrapper implements TaskAPIHome {
    public TaskAPIInterface create() throws RemoteException, CreateException {
        // One support object per call; it is given back in the innermost finally of this method.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        TaskAPIInterface result = null;
        Object[] parms = null;
        try {
            // Argument packing depends on the container's answer for this wrapper; with no
            // parameters, the result is either null or an empty array.
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[0];
            }
            // The cast works only if preInvoke with index 0 returns a task home bean.
            result = ((EJSStatelessTaskAPIHomeBean_0fb8e905) container.preInvoke(this, 0, s, parms)).create();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);

        } catch (javax.ejb.CreateException ex) {
            // Marking the exception as checked lets the container treat it as an application
            // failure before it is rethrown unchanged.
            s.setCheckedException(ex);
            throw ex;

        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Wrapping turns any undeclared failure into the one exception type every method here
            // declares.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // Must use the same index 0 as the preInvoke call so the container closes the
                // right invocation.
                container.postInvoke(this, 0, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

        return result;
    }

    /**
     * Declares only RemoteException, so there is no checked-exception branch.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        EJBMetaData result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[0];
            }
            // Index 1 ties this call to the postInvoke in its finally block.
            result = ((EJSStatelessTaskAPIHomeBean_0fb8e905) container.preInvoke(this, 1, s, parms)).getEJBMetaData();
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

    /**
     * Same sequence under index 2.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        HomeHandle result = null;
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[0];
            }
            result = ((EJSStatelessTaskAPIHomeBean_0fb8e905) container.preInvoke(this, 2, s, parms)).getHomeHandle();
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
                // With arguments required, the key is stored in slot 0, so remove(key) yields
                // parms = {key}.
                parms = new Object[1];
                parms[0] = arg0;
            }
            ((EJSStatelessTaskAPIHomeBean_0fb8e905) container.preInvoke(this, 3, s, parms)).remove(arg0);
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
                // Index 3 marks the key-based remove; the handle-based overload uses 4.
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Differs from the Object overload only in the parameter type and the index 4 shared by
     * preInvoke and postInvoke.
     */
    public void remove(Handle arg0) throws RemoteException, RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] parms = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                parms = new Object[1];
                parms[0] = arg0;
            }
            ((EJSStatelessTaskAPIHomeBean_0fb8e905) container.preInvoke(this, 4, s, parms)).remove(arg0);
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
                // Even if postInvoke fails, the support object is still returned here.
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Does nothing beyond the implicit superclass constructor call.
     */
    public EJSRemoteStatelessTaskAPIHome_0fb8e905() throws RemoteException {
    }
}
