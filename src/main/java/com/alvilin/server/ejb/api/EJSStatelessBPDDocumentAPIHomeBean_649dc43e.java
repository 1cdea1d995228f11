/*
 * Produces BPDDocumentAPIInterface wrappers. create() delegates to the superclass with a null key,
 * and when anything throws, the finally block calls createFailure before the exception reaches the
 * caller.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessBPDDocumentAPIHomeBean_649dc43e extends EJSHome {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the class changes.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessBPDDocumentAPIHomeBean_649dc43e() throws RemoteException {
        super();
    }

    public BPDDocumentAPIInterface create() throws RemoteException, CreateException {
        BeanO beanO = null;
        java.lang.Object key = null;
        boolean createFailure = false;
        try {
            // With the key left null, createWrapper receives no identity to bind the wrapper to.
            return (BPDDocumentAPIInterface) super.createWrapper(key);
        } catch (CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable ex) {
            // Unexpected throwables are wrapped in CreateFailureException so they fit the declared
            // exceptions.
            createFailure = true;
            throw new CreateFailureException(ex);
        } finally {
            // createFailure runs before the rethrown exception leaves the method; successful
            // creations skip it.
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
    }
}
