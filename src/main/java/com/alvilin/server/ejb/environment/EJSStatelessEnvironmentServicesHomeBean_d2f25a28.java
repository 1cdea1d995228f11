/*
 * Creates the remote reference for a stateless environment services bean. create asks the EJSHome
 * superclass for a wrapper with a null argument and casts the result to EnvironmentServices. On
 * failure it reports to the superclass through createFailure before the exception propagates.
 */
package com.alvilin.server.ejb.environment;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessEnvironmentServicesHomeBean_d2f25a28
        extends EJSHome {

    public EnvironmentServices create()
            throws RemoteException,
                   CreateException {
        boolean ivCreateFailure = false;
        BeanO beanO = null;
        try {
            beanO = null;
            return (EnvironmentServices)super.createWrapper(null);
        } catch (CreateException ex) {
            // Each catch clause sets ivCreateFailure, so the finally block reports a failure
            // whichever exception type occurred.
            ivCreateFailure = true;
            throw ex;
        } catch (RemoteException ex) {
            ivCreateFailure = true;
            throw ex;
        } catch (Throwable ex) {
            ivCreateFailure = true;
            // Any Throwable other than CreateException or RemoteException is wrapped in
            // CreateFailureException.
            throw new CreateFailureException(ex);
        } finally {
            if (ivCreateFailure) {
                super.createFailure(beanO);
            }
        }
    }

    public EJSStatelessEnvironmentServicesHomeBean_d2f25a28()
            throws RemoteException {
    }
    static final long serialVersionUID = 61;

}
