/*
 * Serves as the remote home wrapper for the historical data retrieval service. Each home method
 * borrows an EJSDeployedSupport from the inherited container, asks preInvoke for the home bean
 * under a fixed method index, and calls the matching method on that bean. It then runs postInvoke
 * with the same index and hands the support object back. Indexes 0 to 4 stand for create,
 * getEJBMetaData, getHomeHandle, remove(Object) and remove(Handle). A declared CreateException or
 * RemoveException is recorded as checked and rethrown as it is. Any other Throwable apart from
 * RemoteException is recorded as unchecked and wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public class EJSRemoteStatelessProcDataRetrievalHome_6eb102eb extends EJSWrapper implements HistoricalDataRetrievalServiceHome {
    public EJSRemoteStatelessProcDataRetrievalHome_6eb102eb() throws RemoteException {
        super();
    }

    public HistoricalDataRetrievalService create() throws RemoteException, CreateException {
        // The support object is obtained before the try so that the finally block can hand it back
        // through putEJSDeployedSupport on every exit path.
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        EJSStatelessProcDataRetrievalHomeBean_6eb102eb var_bean = null;
        Object[] var_args = null;

        HistoricalDataRetrievalService result = null;
        try {
            // The argument array is built only when the container reports that its JACC check
            // needs the call's arguments; otherwise preInvoke gets null. create takes no
            // arguments, so an empty array is enough.
            if(container.doesJaccNeedsEJBArguments(this))
                var_args = new Object[0];
            // preInvoke with index 0 yields the home bean on which create runs. The cast expects
            // the container to resolve this wrapper to
            // EJSStatelessProcDataRetrievalHomeBean_6eb102eb.
            var_bean = (EJSStatelessProcDataRetrievalHomeBean_6eb102eb)container.preInvoke(this, 0, deployedSupport, var_args);
            result = var_bean.create();
        } catch (java.rmi.RemoteException e) {
            deployedSupport.setUncheckedException(e);
        } catch (javax.ejb.CreateException e) {
            // The declared exception is recorded before it is rethrown unchanged, so the record is
            // already in place when postInvoke runs in the finally block.
            deployedSupport.setCheckedException(e);
            throw e;
        } catch (java.lang.Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            // An undeclared failure, such as a RuntimeException from the bean, reaches the remote
            // caller as a RemoteException with the original as its cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // The nested try keeps putEJSDeployedSupport running even if postInvoke throws, so the
            // borrowed support object is never left out.
            try {
                container.postInvoke(this, 0, deployedSupport);
            } finally {
                container.putEJSDeployedSupport(deployedSupport);
            }
        }

        return result;
    }

    public javax.ejb.EJBMetaData getEJBMetaData() throws RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        EJSStatelessProcDataRetrievalHomeBean_6eb102eb var_bean = null;
        Object[] var_args = null;

        javax.ejb.EJBMetaData result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(this))
                var_args = new Object[0];
            // Index 1 identifies getEJBMetaData. The postInvoke call below uses the same value, so
            // the start and end of this call stay paired.
            var_bean = (EJSStatelessProcDataRetrievalHomeBean_6eb102eb)container.preInvoke(this, 1, deployedSupport, var_args);
            result = var_bean.getEJBMetaData();
        } catch (java.rmi.RemoteException e) {
            deployedSupport.setUncheckedException(e);
        } catch (java.lang.Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 1, deployedSupport);
            } finally {
                container.putEJSDeployedSupport(deployedSupport);
            }
        }

        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle() throws RemoteException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        EJSStatelessProcDataRetrievalHomeBean_6eb102eb var_bean = null;
        Object[] var_args = null;

        javax.ejb.HomeHandle result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(this))
                var_args = new Object[0];
            // Index 2 identifies getHomeHandle for both preInvoke and postInvoke.
            var_bean = (EJSStatelessProcDataRetrievalHomeBean_6eb102eb)container.preInvoke(this, 2, deployedSupport, var_args);
            result = var_bean.getHomeHandle();
        } catch (java.rmi.RemoteException e) {
            deployedSupport.setUncheckedException(e);
        } catch (java.lang.Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 2, deployedSupport);
            } finally {
                container.putEJSDeployedSupport(deployedSupport);
            }
        }

        return result;
    }

    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        EJSStatelessProcDataRetrievalHomeBean_6eb102eb var_bean = null;
        Object[] var_args = null;

        try {
            // The primary key goes into the single slot, so an authorization check that inspects
            // arguments sees the same value the bean receives.
            if(container.doesJaccNeedsEJBArguments(this)) {
                var_args = new Object[1];
                var_args[0] = primaryKey;
            }
            // Index 3 belongs to remove(Object). The Handle overload uses 4, which lets the
            // container tell the two remove calls apart.
            var_bean = (EJSStatelessProcDataRetrievalHomeBean_6eb102eb)container.preInvoke(this, 3, deployedSupport, var_args);
            var_bean.remove(primaryKey);
        } catch(java.rmi.RemoteException e) {
            deployedSupport.setUncheckedException(e);
        } catch (javax.ejb.RemoveException e) {
            deployedSupport.setCheckedException(e);
            throw e;
        } catch(java.lang.Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try { 
                container.postInvoke(this, 3, deployedSupport);
            }  finally {
                container.putEJSDeployedSupport(deployedSupport);
            }
        }
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport(this);
        EJSStatelessProcDataRetrievalHomeBean_6eb102eb var_bean = null;
        Object[] var_args = null;

        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                var_args = new Object[1];
                var_args[0] = handle;
            }
            // Index 4 identifies remove(Handle), and the handle itself was placed in the argument
            // array above for the JACC check.
            var_bean = (EJSStatelessProcDataRetrievalHomeBean_6eb102eb)container.preInvoke(this, 4, deployedSupport, var_args);
            var_bean.remove(handle);
        } catch(java.rmi.RemoteException e) {
            deployedSupport.setUncheckedException(e);
        } catch (javax.ejb.RemoveException e) {
            deployedSupport.setCheckedException(e);
            throw e;
        } catch(java.lang.Throwable ex) {
            deployedSupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try { 
                container.postInvoke(this, 4, deployedSupport);
            }  finally {
                container.putEJSDeployedSupport(deployedSupport);
            }
        }
    }

}
