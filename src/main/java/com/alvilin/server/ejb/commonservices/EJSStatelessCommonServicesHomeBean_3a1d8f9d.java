/*
 * Home bean whose create asks the EJSHome superclass for a wrapper and returns it cast to
 * CommonServices.
 */
package com.alvilin.server.ejb.commonservices;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessCommonServicesHomeBean_3a1d8f9d extends EJSHome {
    static final long serialVersionUID = 61L;

    public com.alvilin.server.ejb.commonservices.CommonServices create(
    )
            throws RemoteException, CreateException {
        BeanO beanO = null;
        // Set on every failure path so the finally block calls createFailure; on success it stays
        // false and nothing more runs.
        boolean createFailed = false;
        Object ivStaticBean = null;
        try {
            return (com.alvilin.server.ejb.commonservices.CommonServices) super.createWrapper(ivStaticBean);
        } catch (CreateException ex) {
            createFailed = true;
            throw ex;
        } catch (RemoteException ex) {
            createFailed = true;
            throw ex;
        } catch (Throwable t) {
            // Unexpected throwables are wrapped in CreateFailureException and rethrown, while the
            // declared CreateException and RemoteException pass through unchanged.
            createFailed = true;
            throw new CreateFailureException(t);
        } finally {
            if (createFailed) {
                super.createFailure(beanO);
            }
        }
    }

    public EJSStatelessCommonServicesHomeBean_3a1d8f9d() throws RemoteException {
    }
}
