/*
 * Builds client wrappers for the authorization interface. create() asks the superclass for a
 * wrapper with a null key and returns it as AuthorizationAPIInterface, calling createFailure when
 * any exception occurs.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessAuthorizationAPIHomeBean_4b14d53b extends EJSHome {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the class changes.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessAuthorizationAPIHomeBean_4b14d53b() throws RemoteException {
        super();
    }

    public AuthorizationAPIInterface create() throws RemoteException, CreateException {
        BeanO beanO = null;
        java.lang.Object key = null;
        boolean createFailure = false;
        try {
            // The key stays null, so createWrapper receives no identity to bind the wrapper to.
            return (AuthorizationAPIInterface) super.createWrapper(key);
        } catch (CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable ex) {
            // Any other throwable is wrapped in CreateFailureException, so callers see only
            // failure types this method declares.
            createFailure = true;
            throw new CreateFailureException(ex);
        } finally {
            // The flag limits createFailure to failed paths; a successful return skips it.
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
    }
}
