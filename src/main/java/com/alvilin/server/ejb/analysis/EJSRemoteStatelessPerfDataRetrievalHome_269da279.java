/*
 * Serves the remote home operations (create, metadata, home handle and the two remove forms) by
 * routing each call through the container to the home bean
 * EJSStatelessPerfDataRetrievalHomeBean_269da279. Every method follows the same sequence: borrow
 * an EJSDeployedSupport from the container, optionally build an argument array, call preInvoke to
 * obtain the home bean, delegate to it, record any exception on the support object, then run
 * postInvoke and hand the support object back in nested finally blocks. The integer in
 * _jacc_method_id_ tells the five operations apart, 0 through 4, in both preInvoke and postInvoke.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * The container field that every method uses comes from EJSWrapper.
 */
public class EJSRemoteStatelessPerfDataRetrievalHome_269da279 extends EJSWrapper implements DataRetrievalServiceHome {
    public EJSRemoteStatelessPerfDataRetrievalHome_269da279() throws RemoteException {

    }

    public DataRetrievalService create() throws RemoteException, CreateException {
        // create uses id 0, while getEJBMetaData, getHomeHandle and the two remove methods use 1
        // to 4, so each operation has its own id.
        int _jacc_method_id_ = 0;
        // The support object taken here carries this call's state from preInvoke through
        // postInvoke. The inner finally gives it back through putEJSDeployedSupport even if
        // postInvoke throws.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object args[] = (Object[]) null;
        DataRetrievalService result0 = null;
        try {
            // The argument array is built only when the container asks for it; otherwise preInvoke
            // receives null. create takes no parameters, so the array is empty.
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // An exception thrown by preInvoke goes to the same catch clauses as one thrown by the
            // bean.
            EJSStatelessPerfDataRetrievalHomeBean_269da279 beanObject = (EJSStatelessPerfDataRetrievalHomeBean_269da279) container.preInvoke(this, _jacc_method_id_, s, args);
            result0 = beanObject.create();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.CreateException ex) {
            // create declares CreateException, so it is recorded as checked and rethrown
            // unchanged.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            // Any other throwable is recorded as unchecked and reaches the caller wrapped in
            // RemoteException.
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            // postInvoke runs on every exit path, after any exception has been recorded on s.
            try {
                container.postInvoke(this, _jacc_method_id_, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }

        }
        return result0;
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        // Same sequence as create with id 1. No checked exception besides RemoteException is
        // declared, so every other throwable is wrapped.
        int _jacc_method_id_ = 1;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object args[] = (Object[]) null;
        EJBMetaData result0 = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            EJSStatelessPerfDataRetrievalHomeBean_269da279 beanObject = (EJSStatelessPerfDataRetrievalHomeBean_269da279) container.preInvoke(this, _jacc_method_id_, s, args);
            result0 = beanObject.getEJBMetaData();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, _jacc_method_id_, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }

        }
        return result0;
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        // Same sequence as create with id 2.
        int _jacc_method_id_ = 2;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object args[] = (Object[]) null;
        HomeHandle result0 = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            EJSStatelessPerfDataRetrievalHomeBean_269da279 beanObject = (EJSStatelessPerfDataRetrievalHomeBean_269da279) container.preInvoke(this, _jacc_method_id_, s, args);
            result0 = beanObject.getHomeHandle();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, _jacc_method_id_, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }

        }
        return result0;
    }

    /**
     * Removal by key uses id 3. The key goes into the container's argument array only on request,
     * but it is always passed to the home bean.
     */
    public void remove(Object key) throws RemoteException, RemoveException {
        int _jacc_method_id_ = 3;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object args[] = (Object[]) null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = key;
            }
            EJSStatelessPerfDataRetrievalHomeBean_269da279 beanObject = (EJSStatelessPerfDataRetrievalHomeBean_269da279) container.preInvoke(this, _jacc_method_id_, s, args);
            beanObject.remove(key);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            // remove declares RemoveException, so it passes through as checked. Other throwables
            // are wrapped as in create.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, _jacc_method_id_, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }

        }
    }

    /**
     * Same sequence as the key form, with id 4 and the handle as the single argument.
     */
    public void remove(Handle handle) throws RemoteException, RemoveException {
        int _jacc_method_id_ = 4;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object args[] = (Object[]) null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = handle;
            }
            EJSStatelessPerfDataRetrievalHomeBean_269da279 beanObject = (EJSStatelessPerfDataRetrievalHomeBean_269da279) container.preInvoke(this, _jacc_method_id_, s, args);
            beanObject.remove(handle);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, _jacc_method_id_, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }

        }
    }

}
