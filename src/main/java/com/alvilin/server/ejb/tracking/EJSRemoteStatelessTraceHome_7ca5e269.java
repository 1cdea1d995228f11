/*
 * Serves remote calls on the Trace home by routing each one through the EJB container to the home
 * bean EJSStatelessTraceHomeBean_7ca5e269. Every method follows the same sequence. It borrows an
 * EJSDeployedSupport from the container, packs the arguments for JACC only when asked, and calls
 * preInvoke with the method's index to get the bean. It then calls the bean, records any exception
 * on the support object, calls postInvoke with the same index and hands the support object back.
 * The indices follow declaration order: create 0, getEJBMetaData 1, getHomeHandle 2,
 * remove(Object) 3, remove(Handle) 4.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Holds no state of its own; the container field used by every method is inherited from
 * EJSWrapper.
 */
public class EJSRemoteStatelessTraceHome_7ca5e269 extends EJSWrapper implements TraceHome {

    public EJSRemoteStatelessTraceHome_7ca5e269() throws java.rmi.RemoteException {
        super();
    }

    /**
     * Returns the Trace reference produced by the home bean's create(), which asks the container
     * to build a wrapper; index 0 here must match the index passed to postInvoke.
     */
    public Trace create()
        throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        // The support object tracks this one invocation and is shared by preInvoke, the exception
        // setters and postInvoke, so it is fetched before the try and released in the finally
        // block.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        Trace result = null;
        try {
            // The arguments array is built only when the container's JACC check asks for it,
            // otherwise preInvoke receives null; create takes no parameters, so the array is
            // empty.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }
            // preInvoke does the container's pre-call work for method index 0 and returns the bean
            // instance, which is cast to the home bean type.
            com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269 ivBean =
                (com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269)
                container.preInvoke(this, 0, s, args);
            result = ivBean.create();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.CreateException ex) {
            // CreateException is part of create's declared contract, so it is marked as checked
            // and reaches the caller unchanged.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            // Any other throwable, including runtime exceptions, errors and a failed cast, is
            // marked unchecked and reaches the remote caller as a RemoteException that carries the
            // original as its cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // The nested finally makes putEJSDeployedSupport run even if postInvoke throws, so the
            // support object goes back to the container on every path.
            try {
                container.postInvoke(this, 0, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Uses index 1 and declares no application exception, so every failure other than
     * RemoteException is wrapped.
     */
    public javax.ejb.EJBMetaData getEJBMetaData()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        javax.ejb.EJBMetaData result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }
            com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269 ivBean =
                (com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269)
                container.preInvoke(this, 1, s, args);
            result = ivBean.getEJBMetaData();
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
     * Uses index 2 and returns the handle the bean supplies under the same pre- and post-invoke
     * protocol.
     */
    public javax.ejb.HomeHandle getHomeHandle()
        throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        javax.ejb.HomeHandle result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }
            com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269 ivBean =
                (com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269)
                container.preInvoke(this, 2, s, args);
            result = ivBean.getHomeHandle();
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

    /**
     * Uses index 3; the single key argument goes into args only when JACC needs it, and
     * RemoveException is rethrown as checked.
     */
    public void remove(Object arg0)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269 ivBean =
                (com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269)
                container.preInvoke(this, 3, s, args);
            ivBean.remove(arg0);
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
     * Index 4 is what lets the container tell this overload apart from remove(Object), which uses
     * 3, even though both forward to a remove method on the bean.
     */
    public void remove(javax.ejb.Handle arg0)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269 ivBean =
                (com.alvilin.server.ejb.tracking.EJSStatelessTraceHomeBean_7ca5e269)
                container.preInvoke(this, 4, s, args);
            ivBean.remove(arg0);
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
}
