/*
 * Creates BPDInstanceAPIInterface wrappers through the superclass, passing a null key. A flag set
 * in each catch block makes the finally block report failed creations via createFailure, and the
 * original exception is then rethrown or wrapped.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessBPDInstanceAPIHomeBean_be937428 extends EJSHome {

    /**
     * Fixed so the serialized form stays stable while the class changes.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessBPDInstanceAPIHomeBean_be937428() throws RemoteException {
        super();
    }

    public BPDInstanceAPIInterface create() throws RemoteException, CreateException {
        BeanO beanO = null;
        java.lang.Object key = null;
        boolean createFailure = false;
        try {
            // The cast to BPDInstanceAPIInterface assumes this home serves that interface.
            return (BPDInstanceAPIInterface) super.createWrapper(key);
        } catch (CreateException ex) {
            // CreateException is flagged and rethrown as-is, keeping its declared type for the
            // caller.
            createFailure = true;
            throw ex;
        } catch (RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable ex) {
            // Any other throwable is wrapped in CreateFailureException after being flagged.
            createFailure = true;
            throw new CreateFailureException(ex);
        } finally {
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
    }
}
