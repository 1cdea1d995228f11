/*
 * Home bean that the remote home wrapper's create delegates to: it asks EJSHome for a new wrapper
 * and returns it as a DataRetrievalService.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessPerfDataRetrievalHomeBean_269da279 extends EJSHome {
    static final long serialVersionUID = 61L;

    public EJSStatelessPerfDataRetrievalHomeBean_269da279() throws RemoteException {

    }

    public DataRetrievalService create() throws RemoteException, CreateException {
        BeanO beanO = null;
        Object result = null;
        // Set on every failure path, so the finally block calls createFailure only when no wrapper
        // was returned.
        boolean createFailure = false;
        try {
            result = super.createWrapper(null);
            return (DataRetrievalService) result;
        } catch (CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable ex) {
            createFailure = true;
            // Throwables other than the two declared exceptions, including a failed cast at the
            // return, are wrapped in CreateFailureException.
            throw new CreateFailureException(ex);
        } finally {
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
    }

}
