/*
 * Serves as the remote home of the instance comment API, forwarding create, getEJBMetaData,
 * getHomeHandle and both remove overloads to EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0.
 * The inherited container brackets each call: preInvoke with the method's index yields the bean
 * and postInvoke with the same index closes the call. The EJSDeployedSupport s borrowed at the
 * start carries the outcome between them and is returned at the end. create hands back a
 * BPDInstanceCommentAPIInterface, and the indexes run 0 to 4 in declaration order.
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

public class EJSRemoteStatelessBPDInstanceCommentAPIHome_3dd40da0
        extends EJSWrapper
        implements BPDInstanceCommentAPIHome {

    /**
     * Delegates to EJSWrapper; nothing is set up here, and the methods rely on the inherited
     * container field.
     */
    public EJSRemoteStatelessBPDInstanceCommentAPIHome_3dd40da0()
            throws RemoteException {
        super();
    }

    public BPDInstanceCommentAPIInterface create()
            throws RemoteException, CreateException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        BPDInstanceCommentAPIInterface result = null;
        Object[] args = null;
        try {
            // When the container does not request the arguments, preInvoke receives null rather
            // than an empty array.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[]{};
            }
            result =
                    ((EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0) container
                            .preInvoke(this, 0, s, args)).create();
        }
        catch (java.rmi.RemoteException ex) {
            // There is no rethrow here; unless setUncheckedException or postInvoke throws, create
            // ends by returning null.
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.CreateException ex) {
            // CreateException is recorded on s as checked and reaches the client unchanged, unlike
            // the failures caught below.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Wrapping keeps the original throwable as the cause, so a client sees the bean's
            // failure inside a RemoteException.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // The two nested finally blocks keep the order postInvoke, then putEJSDeployedSupport,
            // and the second still runs if the first throws, so s goes back to the container once
            // per call.
            try {
                container.postInvoke(this, 0, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 1. With only RemoteException declared, any other failure from the bean becomes a
     * RemoteException.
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
                    ((EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0) container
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

    /**
     * Index 2, handled like getEJBMetaData.
     */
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
                    ((EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0) container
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
     * Index 3. When the container wants arguments, primaryKey is the single element of args, in
     * the same position as the parameter.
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
            ((EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0) container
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

    /**
     * preInvoke and postInvoke get 4 here and 3 for remove(Object), so the two overloads reach the
     * container under different indexes.
     */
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
            ((EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0) container
                    .preInvoke(this, 4, s, args)).remove(handle);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex) {
            // RemoveException is declared, so it is marked checked and rethrown unchanged.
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
