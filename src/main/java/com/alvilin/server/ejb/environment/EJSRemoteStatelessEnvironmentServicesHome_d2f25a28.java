/*
 * Routes the remote home operations of the environment services bean through the container. Each
 * method borrows an EJSDeployedSupport, calls preInvoke with its own fixed method index to get the
 * home bean, and forwards the call. It then runs postInvoke with the same index and hands the
 * support object back. Arguments are packed for the container only when it reports that JACC needs
 * them. A checked exception named in a throws clause is recorded as checked and rethrown
 * unchanged; any other Throwable is recorded as unchecked and rethrown wrapped in a
 * RemoteException.
 */
package com.alvilin.server.ejb.environment;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJSRemoteStatelessEnvironmentServicesHome_d2f25a28
        extends EJSWrapper
        implements EnvironmentServicesHome {

    /**
     * Delegates to the home bean's create under method index 0. The reference is returned only
     * after postInvoke and the release of the support object have run.
     */
    public EnvironmentServices create()
            throws RemoteException, CreateException {
        // The support object carries the state of this one call from preInvoke through postInvoke,
        // so it is fetched first and released last.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        EnvironmentServices result = null;
        Object[] ivLockArgs = null;
        try {
            // When JACC needs the arguments, a zero-length array matching create's empty parameter
            // list is passed; otherwise ivLockArgs stays null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ivLockArgs = new Object[0];
            }
            // The cast relies on preInvoke returning the home bean for index 0, and that index
            // must match the one given to postInvoke below.
            result = ((EJSStatelessEnvironmentServicesHomeBean_d2f25a28)container.preInvoke(this, 0, s, ivLockArgs)).create();
        } catch (java.rmi.RemoteException ex) {
            // A RemoteException from the bean is recorded as unchecked, and this clause does not
            // rethrow it.
            s.setUncheckedException(ex);
        } catch (CreateException ex) {
            // CreateException is the declared checked exception, so it is marked checked and
            // reaches the caller unchanged.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            // This clause comes after the more specific ones and catches runtime exceptions and
            // errors from preInvoke or the bean. The remote caller then sees only a
            // RemoteException, with the original as its cause.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 0, s);
            } finally {
                // The nested finally returns the support object to the container even when
                // postInvoke itself throws.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public EJSRemoteStatelessEnvironmentServicesHome_d2f25a28()
            throws RemoteException {
    }

    public EJBMetaData getEJBMetaData()
            throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        EJBMetaData result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ivLockArgs = new Object[0];
            }
            // Index 1 identifies getEJBMetaData to the container; the cast and exception handling
            // match create, minus the checked exception.
            result = ((EJSStatelessEnvironmentServicesHomeBean_d2f25a28)container.preInvoke(this, 1, s, ivLockArgs)).getEJBMetaData();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public HomeHandle getHomeHandle()
            throws RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        HomeHandle result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ivLockArgs = new Object[0];
            }
            // Index 2 identifies getHomeHandle.
            result = ((EJSStatelessEnvironmentServicesHomeBean_d2f25a28)container.preInvoke(this, 2, s, ivLockArgs)).getHomeHandle();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public void remove(Object primaryKey)
            throws RemoteException,
                   RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The primary key is the only argument, so it sits alone in ivLockArgs[0].
                ivLockArgs = new Object[1];
                ivLockArgs[0] = primaryKey;
            }
            ((EJSStatelessEnvironmentServicesHomeBean_d2f25a28)container.preInvoke(this, 3, s, ivLockArgs)).remove(primaryKey);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // Index 3 marks the primary-key overload of remove on both sides of the call.
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    public void remove(Handle handle)
            throws RemoteException,
                   RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // This overload has the same shape as the primary-key one, but index 4 tells the
                // container which remove was called, since both share a name.
                ivLockArgs = new Object[1];
                ivLockArgs[0] = handle;
            }
            ((EJSStatelessEnvironmentServicesHomeBean_d2f25a28)container.preInvoke(this, 4, s, ivLockArgs)).remove(handle);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

}
