/*
 * Remote wrapper for SecurityProvider that hands lookups, saves, filtered listings and deletes of
 * ProviderUser records to a SecurityProviderBean. The container's preInvoke supplies the bean for
 * each call, keyed by an index from 0 to 4 that postInvoke receives again in finally. When the
 * container asks for JACC arguments, the single parameter of each method is copied into a one-slot
 * array first. AlraNoException, declared by all five methods, is treated as checked and rethrown;
 * other Throwables other than RemoteException become RemoteExceptions.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

public class EJSRemoteStatelessSecurityProvider_2bcc5233
        extends EJSWrapper
        implements SecurityProvider {
    /**
     * The constructor does nothing; container and the rest of the wrapper state are inherited from
     * EJSWrapper.
     */
    public EJSRemoteStatelessSecurityProvider_2bcc5233()
            throws RemoteException {
    }

    /**
     * Looks up a ProviderUser by ID through the bean. A AlraNoException is recorded as a
     * checked exception and reaches the caller unchanged. Any other Throwable is wrapped in a
     * RemoteException.
     */
    public ProviderUser getProviderUser(ID id)
            throws RemoteException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        com.alvilin.client.persistence.ProviderUser _EJS_result = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            // When JACC needs arguments, the ID is handed to preInvoke in a one-element array;
            // otherwise preInvoke gets null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = id;
            }
            // Here preInvoke yields the business bean SecurityProviderBean rather than a home
            // bean, and index 0 stands for getProviderUser in both preInvoke and postInvoke.
            SecurityProviderBean beanRef = (SecurityProviderBean) container.preInvoke(this, 0, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.getProviderUser(id);
        } catch (java.rmi.RemoteException ex) {
            // A RemoteException is recorded as unchecked and, because this branch precedes
            // Throwable, is not wrapped again.
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // The nested finally guarantees the support object is put back even when postInvoke
            // throws.
            try {
                this.container.postInvoke(this, 0, ejsDeployedSupport);
            } finally {
                container.putEJSDeployedSupport(ejsDeployedSupport);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 1 routes getProviderUserByName; the name string is the single JACC argument.
     */
    public ProviderUser getProviderUserByName(String string)
            throws RemoteException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        com.alvilin.client.persistence.ProviderUser _EJS_result = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = string;
            }
            SecurityProviderBean beanRef = (SecurityProviderBean) container.preInvoke(this, 1, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.getProviderUserByName(string);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            // AlraNoException gets the same checked treatment in every method of this wrapper,
            // being caught before the Throwable branch.
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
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

    /**
     * saveProviderUser runs under index 2 and returns the ProviderUser the bean returns, not the
     * argument it was given.
     */
    public ProviderUser saveProviderUser(com.alvilin.client.persistence.ProviderUser user)
            throws RemoteException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        com.alvilin.client.persistence.ProviderUser _EJS_result = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = user;
            }
            SecurityProviderBean beanRef = (SecurityProviderBean) container.preInvoke(this, 2, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.saveProviderUser(user);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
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

    /**
     * Index 3 is listProviderUsersWithFilter; the bean's List is returned as the raw type the
     * interface declares.
     */
    public List listProviderUsersWithFilter(String string)
            throws RemoteException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        List _EJS_result = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = string;
            }
            SecurityProviderBean beanRef = (SecurityProviderBean) container.preInvoke(this, 3, ejsDeployedSupport, ejbParms);
            _EJS_result = beanRef.listProviderUsersWithFilter(string);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            ejsDeployedSupport.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            ejsDeployedSupport.setUncheckedException(ex);
            // Errors and runtime exceptions from the bean reach the remote caller only as the
            // cause of this RemoteException.
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, 3, ejsDeployedSupport);
            } finally {
                container.putEJSDeployedSupport(ejsDeployedSupport);
            }
        }
        return _EJS_result;
    }

    /**
     * deleteProviderUser uses the last index, 4, and returns nothing, so there is no result
     * variable.
     */
    public void deleteProviderUser(ID id)
            throws RemoteException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport ejsDeployedSupport = null;
        Object[] ejbParms = null;
        ejsDeployedSupport =
                container.getEJSDeployedSupport(this);
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbParms = new Object[1];
                ejbParms[0] = id;
            }
            SecurityProviderBean beanRef = (SecurityProviderBean) container.preInvoke(this, 4, ejsDeployedSupport, ejbParms);
            beanRef.deleteProviderUser(id);
        } catch (java.rmi.RemoteException ex) {
            ejsDeployedSupport.setUncheckedException(ex);
        } catch (AlraNoException ex) {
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
