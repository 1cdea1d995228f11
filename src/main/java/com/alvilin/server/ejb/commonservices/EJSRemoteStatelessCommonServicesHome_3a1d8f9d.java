/*
 * Remote home wrapper for the common services bean: each public method forwards one home operation
 * (create, metadata, home handle and two forms of remove) to the
 * EJSStatelessCommonServicesHomeBean_3a1d8f9d instance that the inherited container returns from
 * preInvoke. Every method follows the same bracket: borrow an EJSDeployedSupport, optionally build
 * an argument array, call preInvoke with the method's fixed index, call the bean, record any
 * exception on the support object, then call postInvoke with the same index and hand the support
 * object back. The indexes run 0 to 4 in declaration order, and within each method the value given
 * to preInvoke and postInvoke is the same.
 */
package com.alvilin.server.ejb.commonservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

public class EJSRemoteStatelessCommonServicesHome_3a1d8f9d extends EJSWrapper
        implements com.alvilin.server.ejb.commonservices.CommonServicesHome {
    public com.alvilin.server.ejb.commonservices.CommonServices create() throws RemoteException,
            javax.ejb.CreateException {
        // The support object is borrowed for this one call and handed back in the innermost
        // finally below, so it is released even when the bean or postInvoke throws.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        com.alvilin.server.ejb.commonservices.CommonServices result = null;

        try {
            // The argument array is built only when the container asks for it; otherwise null goes
            // to preInvoke. create has no parameters, so when the array is required it has length
            // zero rather than being null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[0];
            }
            // Index 0 stands for create here; postInvoke below receives the same index, so both
            // calls refer to the same method.
            com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d beanRef = (com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d) container
                    .preInvoke(this, 0, s, _jacc_parms);
            result = beanRef.create();
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.CreateException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            // postInvoke runs first, and the inner finally still returns the support object if
            // postInvoke itself throws.
            try {
                container.postInvoke(this, 0, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Same bracket as create but with index 1; only RemoteException is declared, so there is no
     * checked-exception path, only the RemoteException and Throwable catches.
     */
    public javax.ejb.EJBMetaData getEJBMetaData() throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        javax.ejb.EJBMetaData result = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[0];
            }
            com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d beanRef = (com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d) container
                    .preInvoke(this, 1, s, _jacc_parms);
            result = beanRef.getEJBMetaData();
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Index 2; flow identical to getEJBMetaData, returning the bean's home handle.
     */
    public javax.ejb.HomeHandle getHomeHandle() throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        javax.ejb.HomeHandle result = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[0];
            }
            com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d beanRef = (com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d) container
                    .preInvoke(this, 2, s, _jacc_parms);
            result = beanRef.getHomeHandle();
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Removes by the given object using index 3; the single argument is copied into slot 0 of the
     * argument array only when the container requests arguments.
     */
    public void remove(java.lang.Object arg0) throws RemoteException,
            javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[1];
                _jacc_parms[0] = arg0;
            }
            com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d beanRef = (com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d) container
                    .preInvoke(this, 3, s, _jacc_parms);
            beanRef.remove(arg0);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Overload taking a Handle; on the container side it is told apart from the Object form only
     * by index 4, which both preInvoke and postInvoke receive.
     */
    public void remove(javax.ejb.Handle arg0) throws RemoteException,
            javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[1];
                _jacc_parms[0] = arg0;
            }
            com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d beanRef = (com.alvilin.server.ejb.commonservices.EJSStatelessCommonServicesHomeBean_3a1d8f9d) container
                    .preInvoke(this, 4, s, _jacc_parms);
            beanRef.remove(arg0);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    public EJSRemoteStatelessCommonServicesHome_3a1d8f9d() throws RemoteException {
    }
}
