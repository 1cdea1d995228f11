/*
 * Remote home wrapper for TemporaryGroupsHome, forwarding create, getEJBMetaData, getHomeHandle
 * and the two remove overloads to the home bean the container supplies. Around each forward it
 * borrows an EJSDeployedSupport and gathers arguments only on JACC request. It calls preInvoke and
 * postInvoke with the same per-method index and returns the support object even if postInvoke
 * fails. Each method's declared checked exception is recorded as checked and rethrown, and any
 * other Throwable apart from RemoteException is wrapped in a RemoteException.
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

public class EJSRemoteStatelessTemporaryGroupsHome_05173567
        extends EJSWrapper
        implements TemporaryGroupsHome {
    /**
     * No work happens here; the container field the methods depend on is inherited from
     * EJSWrapper.
     */
    public EJSRemoteStatelessTemporaryGroupsHome_05173567()
            throws RemoteException {
    }

    public TemporaryGroups create()
            throws RemoteException, CreateException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        TemporaryGroups _EJS_result = null;

        // The support object must exist before the try because finally passes it to postInvoke and
        // then returns it to the container.
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            // The zero-length array is created only when JACC wants arguments; in the other case
            // preInvoke receives null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[0];
            }
            // Index 0 tells the container this is create, and postInvoke gets the same 0 when the
            // call finishes.
            EJSStatelessTemporaryGroupsHomeBean_05173567 beanRef = (EJSStatelessTemporaryGroupsHomeBean_05173567) container.preInvoke(this, 0, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.create();
        } catch (java.rmi.RemoteException ex) {
            // Placed before Throwable, this branch records a bean RemoteException as unchecked
            // without wrapping it again.
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (CreateException ex) {
            // CreateException must come before the Throwable branch; it is marked as checked and
            // rethrown with its own type.
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            // Anything else, including errors, is reported to the caller only as a RemoteException
            // with the original as its cause.
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // The inner finally returns the support object even if postInvoke throws.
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
            // Index 1 is getEJBMetaData, which has no declared checked exception and so no checked
            // branch.
            EJSStatelessTemporaryGroupsHomeBean_05173567 beanRef = (EJSStatelessTemporaryGroupsHomeBean_05173567) container.preInvoke(this, 1, ejsDeployedSupport, ejbParms);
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
            // getHomeHandle runs as index 2, again with only the RemoteException and Throwable
            // branches.
            EJSStatelessTemporaryGroupsHomeBean_05173567 beanRef = (EJSStatelessTemporaryGroupsHomeBean_05173567) container.preInvoke(this, 2, ejsDeployedSupport, ejbParms);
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
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The one argument of remove is copied into a one-slot array for JACC; index 3
                // denotes the Object form.
                ejbParms = new Object[1];
                ejbParms[0] = obj;
            }
            EJSStatelessTemporaryGroupsHomeBean_05173567 beanRef = (EJSStatelessTemporaryGroupsHomeBean_05173567) container.preInvoke(this, 3, ejsDeployedSupport, ejbParms);
            beanRef.remove(obj);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (RemoveException ex) {
            // RemoveException is recorded as checked and rethrown unchanged, matching how create
            // treats CreateException.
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
            // Index 4 distinguishes the Handle form from the Object form and is passed again to
            // postInvoke.
            EJSStatelessTemporaryGroupsHomeBean_05173567 beanRef = (EJSStatelessTemporaryGroupsHomeBean_05173567) container.preInvoke(this, 4, ejsDeployedSupport, ejbParms);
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
