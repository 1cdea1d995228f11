/*
 * Remote home wrapper that routes each EJBHome call through the EJB container to the home bean of
 * the user-status stateless session bean. Every method follows one sequence: borrow an
 * EJSDeployedSupport record, optionally pack the arguments, call preInvoke with a fixed method
 * index to get the home bean, delegate the call, and classify any exception on the record. It then
 * calls postInvoke and returns the record. The indices 0 to 4 are used by create, getEJBMetaData,
 * getHomeHandle and the two remove overloads in that order. Each method passes the same index to
 * preInvoke and postInvoke.
 */
package com.alvilin.server.ejb.userstatus;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * <b>Home Interface:</b> com.alvilin.server.ejb.userstatus.UserStatusServicesHome<br>
 **/
public class EJSRemoteStatelessUserStatusServicesHome_9f735118 extends EJSWrapper implements UserStatusServicesHome {

    public EJSRemoteStatelessUserStatusServicesHome_9f735118() throws RemoteException {
    }

    /**
     * @see UserStatusServicesHome#create
     *
     */
    @Override
    public UserStatusServices create() throws RemoteException, CreateException {
        // The support record is taken from the container for this one call and must go back
        // through putEJSDeployedSupport in the finally block, whatever the outcome.
        final EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        UserStatusServices _EJS_result = null;
        try {
            // Arguments are packed only when the container reports that JACC authorization needs
            // them; otherwise preInvoke gets null. create takes no arguments, so the array is
            // empty.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }

            // preInvoke with index 0 sets up the call context for create and returns the home bean
            // that the call is delegated to; postInvoke below must use the same index.
            EJSStatelessUserStatusServicesHomeBean_9f735118 beanRef = (EJSStatelessUserStatusServicesHomeBean_9f735118) container.preInvoke(this, 0, s, args);
            _EJS_result = beanRef.create();
        }
        catch (RemoteException exRE) {
            s.setUncheckedException(exRE);
        }
        catch (CreateException exC) {
            // CreateException is the declared checked exception, so it is recorded as checked and
            // rethrown unchanged to the caller.
            s.setCheckedException(exC);
            throw exC;
        }
        catch (Throwable ex) {
            // Any other throwable is recorded as unchecked and wrapped in a RemoteException, so
            // callers only see the declared exception types.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Always call postInvoke.
                container.postInvoke(this, 0, s);
            }
            finally {
                // Always call putEJSDeployedSupport.
                container.putEJSDeployedSupport(s);
            }
        }
        // Stays null when the RemoteException branch runs, because that branch records the
        // exception without rethrowing it.
        return _EJS_result;
    }

    /**
     * @see javax.ejb.EJBHome#getEJBMetaData
     *
     */
    @Override
    public javax.ejb.EJBMetaData getEJBMetaData() throws RemoteException {
        final EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        javax.ejb.EJBMetaData _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }

            // Index 1 marks getEJBMetaData for both preInvoke and postInvoke. No checked exception
            // is declared, so only the RemoteException and catch-all branches exist.
            EJSStatelessUserStatusServicesHomeBean_9f735118 beanRef = (EJSStatelessUserStatusServicesHomeBean_9f735118) container.preInvoke(this, 1, s, args);
            _EJS_result = beanRef.getEJBMetaData();
        }
        catch (RemoteException exRE) {
            s.setUncheckedException(exRE);
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Always call postInvoke.
                container.postInvoke(this, 1, s);
            }
            finally {
                // Always call putEJSDeployedSupport.
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * @see javax.ejb.EJBHome#getHomeHandle
     *
     */
    @Override
    public javax.ejb.HomeHandle getHomeHandle() throws RemoteException {
        final EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        javax.ejb.HomeHandle _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }

            // Index 2 marks getHomeHandle. The handle obtained from the home bean is returned only
            // after postInvoke and the record release have run.
            EJSStatelessUserStatusServicesHomeBean_9f735118 beanRef = (EJSStatelessUserStatusServicesHomeBean_9f735118) container.preInvoke(this, 2, s, args);
            _EJS_result = beanRef.getHomeHandle();
        }
        catch (RemoteException exRE) {
            s.setUncheckedException(exRE);
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Always call postInvoke.
                container.postInvoke(this, 2, s);
            }
            finally {
                // Always call putEJSDeployedSupport.
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * @see javax.ejb.EJBHome#remove
     *
     */
    @Override
    public void remove(Object ejb0) throws RemoteException, RemoveException {
        final EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The single Object argument is packed only for JACC checks; it is passed to the
                // bean unchanged either way.
                args = new Object[1];
                args[0] = ejb0;
            }

            // Index 3 identifies the remove(Object) overload to the container.
            EJSStatelessUserStatusServicesHomeBean_9f735118 beanRef = (EJSStatelessUserStatusServicesHomeBean_9f735118) container.preInvoke(this, 3, s, args);
            beanRef.remove(ejb0);
        }
        catch (RemoteException exRE) {
            s.setUncheckedException(exRE);
        }
        catch (RemoveException exRE) {
            // RemoveException is declared, so it is recorded as checked and rethrown as is.
            s.setCheckedException(exRE);
            throw exRE;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Always call postInvoke.
                container.postInvoke(this, 3, s);
            }
            finally {
                // Always call putEJSDeployedSupport.
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * @see javax.ejb.EJBHome#remove
     *
     */
    @Override
    public void remove(Handle ejb1) throws RemoteException, RemoveException {
        final EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = ejb1;
            }

            // Index 4 keeps the Handle overload apart from remove(Object) in both preInvoke and
            // postInvoke.
            EJSStatelessUserStatusServicesHomeBean_9f735118 beanRef = (EJSStatelessUserStatusServicesHomeBean_9f735118) container.preInvoke(this, 4, s, args);
            beanRef.remove(ejb1);
        }
        catch (RemoteException exRE) {
            s.setUncheckedException(exRE);
        }
        catch (RemoveException exRE) {
            s.setCheckedException(exRE);
            throw exRE;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Always call postInvoke.
                container.postInvoke(this, 4, s);
            }
            finally {
                // Always call putEJSDeployedSupport.
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
