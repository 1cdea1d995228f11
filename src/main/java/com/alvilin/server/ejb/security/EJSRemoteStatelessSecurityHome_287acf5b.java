/*
 * Remote home wrapper for SecurityHome that hands each call (create, getEJBMetaData, getHomeHandle
 * and both remove forms) to a bean obtained from the inherited container. Every method runs the
 * same sequence. It borrows an EJSDeployedSupport, builds an argument array only when the
 * container asks for JACC arguments, and calls preInvoke with the method's index to get the bean.
 * It then delegates, and in finally calls postInvoke with that index before returning the
 * EJSDeployedSupport. Declared checked exceptions are recorded as checked and rethrown; any other
 * Throwable is recorded as unchecked and wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJSRemoteStatelessSecurityHome_287acf5b
        extends EJSWrapper
        implements SecurityHome {
    /**
     * The constructor body is empty; the container field that every method uses is inherited from
     * EJSWrapper, not declared here.
     */
    public EJSRemoteStatelessSecurityHome_287acf5b()
            throws RemoteException {
    }

    public SecurityInterface create()
            throws RemoteException, CreateException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        SecurityInterface _EJS_result = null;

        // The support object is taken before the try so both calls in finally can use it;
        // setUncheckedException and setCheckedException store the outcome on it before postInvoke
        // sees it.
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            // Without the JACC request, ejbParms stays null when passed to preInvoke; with it,
            // create passes an empty array because it has no parameters.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[0];
            }
            // Index 0 identifies create for this call; postInvoke in the finally block receives
            // the same 0, and the five methods here use 0 to 4.
            EJSStatelessSecurityHomeBean_287acf5b beanRef = (EJSStatelessSecurityHomeBean_287acf5b) container.preInvoke(this, 0, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.create();
        } catch (java.rmi.RemoteException ex) {
            // This branch sits ahead of Throwable so a RemoteException from the bean is recorded
            // without being wrapped in another RemoteException.
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (CreateException ex) {
            // CreateException has to be caught before Throwable: it is recorded as checked and
            // rethrown unchanged, so the caller sees the bean's own type.
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            // Runtime exceptions and errors reach the caller as a RemoteException carrying the
            // original as its cause.
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // The inner try makes putEJSDeployedSupport run even if postInvoke throws, so the
                // borrowed support object goes back on every path.
                this.container.postInvoke(this, 0, ejsDeployedSupport);
            } finally {
                container.putEJSDeployedSupport(ejsDeployedSupport);
            }
        }
        return _EJS_result;
    }

    public EJBMetaData getEJBMetaData()
            throws RemoteException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        javax.ejb.EJBMetaData _EJS_result = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[0];
            }
            // Index 1 marks getEJBMetaData; it declares no checked exception, so only the
            // RemoteException and Throwable branches apply.
            EJSStatelessSecurityHomeBean_287acf5b beanRef = (EJSStatelessSecurityHomeBean_287acf5b) container.preInvoke(this, 1, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.getEJBMetaData();
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, 1, ejsDeployedSupport);
            } finally {
                container.putEJSDeployedSupport(ejsDeployedSupport);
            }
        }
        return _EJS_result;
    }

    public HomeHandle getHomeHandle()
            throws RemoteException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        javax.ejb.HomeHandle _EJS_result = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[0];
            }
            // Index 2 marks getHomeHandle, which, like getEJBMetaData, has no checked-exception
            // branch.
            EJSStatelessSecurityHomeBean_287acf5b beanRef = (EJSStatelessSecurityHomeBean_287acf5b) container.preInvoke(this, 2, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.getHomeHandle();
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, 2, ejsDeployedSupport);
            } finally {
                container.putEJSDeployedSupport(ejsDeployedSupport);
            }
        }
        return _EJS_result;
    }

    public void remove(Object obj)
            throws RemoteException, RemoveException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            // Each remove puts its one argument in a one-slot array for JACC; this Object form
            // uses index 3.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = obj;
            }
            EJSStatelessSecurityHomeBean_287acf5b beanRef = (EJSStatelessSecurityHomeBean_287acf5b) container.preInvoke(this, 3, ejsDeployedSupport, ejbParms);
            beanRef.remove(obj);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (RemoveException ex) {
            // RemoveException plays the part CreateException plays in create: recorded as checked
            // and rethrown as is.
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, 3, ejsDeployedSupport);
            } finally {
                container.putEJSDeployedSupport(ejsDeployedSupport);
            }
        }
    }

    public void remove(Handle obj)
            throws RemoteException, RemoveException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = obj;
            }
            // The Handle overload uses index 4, distinct from the Object overload's 3, and
            // postInvoke below repeats 4.
            EJSStatelessSecurityHomeBean_287acf5b beanRef = (EJSStatelessSecurityHomeBean_287acf5b) container.preInvoke(this, 4, ejsDeployedSupport, ejbParms);
            beanRef.remove(obj);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (RemoveException ex) {
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, 4, ejsDeployedSupport);
            } finally {
                container.putEJSDeployedSupport(ejsDeployedSupport);
            }
        }
    }
}
