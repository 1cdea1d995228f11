/*
 * Supplies new ReflectionServices wrappers for the home wrapper's create call by asking the
 * EJSHome superclass to build one with a null argument. Any failure sets a flag so that
 * createFailure runs in the finally block. CreateException and RemoteException are rethrown as
 * they are, and any other Throwable is wrapped in a CreateFailureException.
 */
package com.alvilin.server.ejb.reflection;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

public class EJSStatelessReflectionServicesHomeBean_81d4eae8
        extends EJSHome {

    static final long serialVersionUID = 61L;

    public EJSStatelessReflectionServicesHomeBean_81d4eae8()
            throws java.rmi.RemoteException {
    }

    public ReflectionServices create()
            throws java.rmi.RemoteException, javax.ejb.CreateException {
        BeanO beanO = null;
        Object ejb = null;
        boolean createFailed = false;
        try {
            return (ReflectionServices) super.createWrapper(null);
        }
         catch (javax.ejb.CreateException ex) {
            createFailed = true;
            throw ex;
        }
         catch (java.rmi.RemoteException ex) {
            createFailed = true;
            throw ex;
        }
         catch (Throwable ex) {
            createFailed = true;
            throw new CreateFailureException(ex);
        }
         finally {
            // The flag is set only by the catch blocks, so a successful return skips the failure
            // cleanup.
            if (createFailed) {
                super.createFailure(beanO);
            }
        }
    }
}
