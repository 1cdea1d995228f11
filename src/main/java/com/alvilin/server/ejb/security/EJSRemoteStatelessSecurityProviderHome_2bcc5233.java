/*
 * Remote home wrapper for SecurityProviderHome whose create hands out the SecurityProvider
 * interface that EJSRemoteStatelessSecurityProvider_2bcc5233 implements. Each method follows a
 * fixed bracket around the bean call. It takes an EJSDeployedSupport from the inherited container,
 * passes preInvoke a per-method index plus arguments only when JACC wants them, calls the bean,
 * and ends with postInvoke and putEJSDeployedSupport in nested finally blocks. CreateException and
 * RemoveException pass through as checked exceptions, and everything else beyond RemoteException
 * is turned into a RemoteException.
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

public class EJSRemoteStatelessSecurityProviderHome_2bcc5233
        extends EJSWrapper
        implements SecurityProviderHome {
    /**
     * An empty no-argument constructor; all state used by the methods, including container, comes
     * from EJSWrapper.
     */
    public EJSRemoteStatelessSecurityProviderHome_2bcc5233()
            throws RemoteException {
    }

    public SecurityProvider create()
            throws RemoteException, CreateException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        SecurityProvider _EJS_result = null;

        // Borrowing happens outside the try, and the same object is later handed to postInvoke and
        // then returned with putEJSDeployedSupport.
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            // The array is allocated only when the container reports JACC needs the arguments; for
            // create it has length 0 since there is nothing to pass.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[0];
            }
            // preInvoke returns the home bean for index 0, and that index must match the one
            // postInvoke gets in this method's finally block.
            EJSStatelessSecurityProviderHomeBean_2bcc5233 beanRef = (EJSStatelessSecurityProviderHomeBean_2bcc5233) container.preInvoke(this, 0, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.create();
        } catch (java.rmi.RemoteException ex) {
            // Catching RemoteException first keeps it out of the Throwable branch, so it is only
            // recorded as unchecked and not rewrapped.
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (CreateException ex) {
            // The catch order puts CreateException before Throwable, so it keeps its type and is
            // noted as a checked outcome.
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            // Any other failure, checked or not, becomes a RemoteException with the bean's
            // Throwable kept as the cause.
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // Inner try/finally: even if postInvoke fails, putEJSDeployedSupport still runs
                // and the support object is released.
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
            // getEJBMetaData runs under index 1 and has no checked exception of its own.
            EJSStatelessSecurityProviderHomeBean_2bcc5233 beanRef = (EJSStatelessSecurityProviderHomeBean_2bcc5233) container.preInvoke(this, 1, ejsDeployedSupport, ejbParms);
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
            // getHomeHandle is index 2; its result is returned from the bean unchanged.
            EJSStatelessSecurityProviderHomeBean_2bcc5233 beanRef = (EJSStatelessSecurityProviderHomeBean_2bcc5233) container.preInvoke(this, 2, ejsDeployedSupport, ejbParms);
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
            // With JACC arguments required, the object to remove fills the single slot; index 3
            // belongs to this Object overload.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = obj;
            }
            EJSStatelessSecurityProviderHomeBean_2bcc5233 beanRef = (EJSStatelessSecurityProviderHomeBean_2bcc5233) container.preInvoke(this, 3, ejsDeployedSupport, ejbParms);
            beanRef.remove(obj);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (RemoveException ex) {
            // RemoveException keeps its type: recorded as checked, then rethrown.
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
            // Index 4 is reserved for the Handle overload and is repeated in postInvoke below.
            EJSStatelessSecurityProviderHomeBean_2bcc5233 beanRef = (EJSStatelessSecurityProviderHomeBean_2bcc5233) container.preInvoke(this, 4, ejsDeployedSupport, ejbParms);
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
