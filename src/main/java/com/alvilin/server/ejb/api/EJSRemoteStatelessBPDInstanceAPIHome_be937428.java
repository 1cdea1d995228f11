/*
 * Gives remote clients a home for the instance API: it creates instances, returns metadata and a
 * home handle, and removes by key or by handle, each by one call to the home bean
 * EJSStatelessBPDInstanceAPIHomeBean_be937428. Every method borrows an EJSDeployedSupport s from
 * the inherited container field. It calls preInvoke with its method index to get the bean, records
 * any exception on s, then calls postInvoke with the same index and hands s back. Indexes follow
 * declaration order, from 0 for create to 4 for remove(Handle).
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

public class EJSRemoteStatelessBPDInstanceAPIHome_be937428
        extends EJSWrapper
        implements BPDInstanceAPIHome {

    /**
     * Only runs the EJSWrapper constructor; container is an inherited field and is not assigned
     * here.
     */
    public EJSRemoteStatelessBPDInstanceAPIHome_be937428()
            throws RemoteException {
        super();
    }

    public BPDInstanceAPIInterface create()
            throws RemoteException, CreateException {
        // s is taken before the try so the finally block can return it on each exit path; if this
        // call throws, nothing has been borrowed and no cleanup runs.
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        BPDInstanceAPIInterface result = null;
        Object[] args = null;
        try {
            // args stays null unless the container asks for the arguments; create has no
            // parameters, so in that case it gets an empty array.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            result =
                    ((EJSStatelessBPDInstanceAPIHomeBean_be937428) container
                            .preInvoke(this, 0, s, args)).create();
        }
        catch (java.rmi.RemoteException ex) {
            // This branch has no throw of its own: if setUncheckedException and postInvoke return
            // normally, create returns null.
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.CreateException ex) {
            s.setCheckedException(ex);
            // CreateException is declared, so it is marked checked and rethrown unchanged; it must
            // be caught before Throwable or it would be wrapped.
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Runtime exceptions and errors, including a ClassCastException from casting the
            // preInvoke result, are wrapped in a RemoteException that keeps them as its cause.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // postInvoke gets the same index as preInvoke; the inner finally returns s even
                // when postInvoke throws.
                container.postInvoke(this, 0, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 1. Only RemoteException is declared, so there is no checked branch, and any other
     * failure is wrapped.
     */
    public EJBMetaData getEJBMetaData()
            throws RemoteException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        EJBMetaData result = null;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            result =
                    ((EJSStatelessBPDInstanceAPIHomeBean_be937428) container
                            .preInvoke(this, 1, s, args)).getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 1, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public HomeHandle getHomeHandle()
            throws RemoteException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        HomeHandle result = null;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            result =
                    ((EJSStatelessBPDInstanceAPIHomeBean_be937428) container
                            .preInvoke(this, 2, s, args)).getHomeHandle();
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 2, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 3; primaryKey goes into args when the container wants it, and also to the bean. Index
     * 4 below separates the remove(Handle) overload.
     */
    public void remove(Object primaryKey)
            throws RemoteException, RemoveException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = primaryKey;
            }
            ((EJSStatelessBPDInstanceAPIHomeBean_be937428) container
                    .preInvoke(this, 3, s, args)).remove(primaryKey);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 3, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    public void remove(Handle handle)
            throws RemoteException, RemoveException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = handle;
            }
            ((EJSStatelessBPDInstanceAPIHomeBean_be937428) container
                    .preInvoke(this, 4, s, args)).remove(handle);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 4, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
