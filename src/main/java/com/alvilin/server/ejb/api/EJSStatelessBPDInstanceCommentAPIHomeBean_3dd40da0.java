/*
 * Supplies BPDInstanceCommentAPIInterface wrappers. create() asks the superclass for one with a
 * null key, and every exception path sets a flag so the finally block calls createFailure before
 * the exception propagates.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0 extends EJSHome {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the class changes.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessBPDInstanceCommentAPIHomeBean_3dd40da0() throws RemoteException {
        super();
    }

    public BPDInstanceCommentAPIInterface create() throws RemoteException, CreateException {
        BeanO beanO = null;
        java.lang.Object key = null;
        boolean createFailure = false;
        try {
            // A null key means createWrapper receives no identity to bind the wrapper to.
            return (BPDInstanceCommentAPIInterface) super.createWrapper(key);
        } catch (CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable ex) {
            // Throwables other than the two declared types are flagged and wrapped in
            // CreateFailureException.
            createFailure = true;
            throw new CreateFailureException(ex);
        } finally {
            // Checked in finally so that every failing path, including wrapped throwables, reaches
            // createFailure exactly once.
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
    }
}
