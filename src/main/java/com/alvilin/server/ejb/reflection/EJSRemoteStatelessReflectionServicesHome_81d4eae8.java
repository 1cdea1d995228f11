/*
 * Routes each home-interface call through the EJB container and on to the home bean, and back out
 * again. Every method follows the same steps. It borrows a per-call support object and builds an
 * argument array only when the container's JACC check asks for one. It then calls preInvoke, which
 * returns the home bean, forwards the call to that bean, and always runs postInvoke and hands the
 * support object back. The small integer each method passes to both preInvoke and postInvoke tells
 * the container which home method is running. Declared exceptions are recorded as checked and
 * rethrown; any other Throwable is recorded as unchecked and reaches the caller wrapped in a
 * RemoteException.
 */
package com.alvilin.server.ejb.reflection;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

public class EJSRemoteStatelessReflectionServicesHome_81d4eae8
        extends EJSWrapper
        implements ReflectionServicesHome {

    /**
     * Create the EJS Remote Home WebSphere wrapper.
     */
    public EJSRemoteStatelessReflectionServicesHome_81d4eae8()
            throws java.rmi.RemoteException {
    }

    /**
     * Create the Home view EJB.
     */
    public ReflectionServices create()
            throws java.rmi.RemoteException, javax.ejb.CreateException {
        // The support object carries this call's state between preInvoke and postInvoke and must
        // be returned through putEJSDeployedSupport in the inner finally, on every path.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        ReflectionServices result = null;
        try {
            // The argument array is built only when JACC authorization needs the call's arguments;
            // otherwise preInvoke receives null. create has no parameters, so here the array is
            // empty rather than null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbInputs = new Object[0];
            }
            // Index 0 marks create; postInvoke below must receive the same index so the container
            // closes the call it opened.
            EJSStatelessReflectionServicesHomeBean_81d4eae8 beanRef = (EJSStatelessReflectionServicesHomeBean_81d4eae8) container.preInvoke(this, 0, s, ejbInputs);
            result = beanRef.create();
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (javax.ejb.CreateException ex) {
            // CreateException is recorded as checked so the container treats it as an application
            // exception, then rethrown unchanged to the caller.
            s.setCheckedException(ex);
            throw ex;
        }
         catch (Throwable ex) {
            // Anything undeclared is recorded as unchecked, and the caller receives a
            // RemoteException that keeps the original as its cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
         finally {
            // The nested try/finally makes sure the support object is returned even if postInvoke
            // itself throws.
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
     * Get the metadata for the Home view EJB.
     */
    public EJBMetaData getEJBMetaData()
            throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        EJBMetaData result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbInputs = new Object[0];
            }
            // Index 1 marks getEJBMetaData, matched by the postInvoke call below.
            EJSStatelessReflectionServicesHomeBean_81d4eae8 beanRef = (EJSStatelessReflectionServicesHomeBean_81d4eae8) container.preInvoke(this, 1, s, ejbInputs);
            result = beanRef.getEJBMetaData();
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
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
     * Get the home handle for the Home view EJB.
     */
    public HomeHandle getHomeHandle()
            throws java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        HomeHandle result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbInputs = new Object[0];
            }
            // Index 2 marks getHomeHandle.
            EJSStatelessReflectionServicesHomeBean_81d4eae8 beanRef = (EJSStatelessReflectionServicesHomeBean_81d4eae8) container.preInvoke(this, 2, s, ejbInputs);
            result = beanRef.getHomeHandle();
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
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
     * Remove the EJB, using the identity of the passed
     * value of primary key as the primary key.
     */
    public void remove(Object primaryKey)
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The key takes the array's only slot, in the same position it has in the bean
                // method's parameter list.
                ejbInputs = new Object[1];
                ejbInputs[0] = primaryKey;
            }
            // Index 3 marks the primary-key form of remove.
            EJSStatelessReflectionServicesHomeBean_81d4eae8 beanRef = (EJSStatelessReflectionServicesHomeBean_81d4eae8) container.preInvoke(this, 3, s, ejbInputs);
            beanRef.remove(primaryKey);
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
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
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
     * Remove the EJB identified by the passed handle.
     */
    public void remove(Handle arg0)
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbInputs = new Object[1];
                ejbInputs[0] = arg0;
            }
            // Index 4 keeps the Handle overload apart from the Object overload, which uses index
            // 3.
            EJSStatelessReflectionServicesHomeBean_81d4eae8 beanRef = (EJSStatelessReflectionServicesHomeBean_81d4eae8) container.preInvoke(this, 4, s, ejbInputs);
            beanRef.remove(arg0);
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
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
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
