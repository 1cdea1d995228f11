/*
 * Hands out BPDAPIInterface wrappers. create() requests one from the superclass with a null key,
 * and any exception sets a flag that makes the finally block report the failure through
 * createFailure.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessBPDAPIHomeBean_e80b9eb7 extends EJSHome {

    /**
     * The fixed value keeps the serialized form stable while the class changes.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessBPDAPIHomeBean_e80b9eb7() throws RemoteException {
        super();
    }

    public BPDAPIInterface create() throws RemoteException, CreateException {
        BeanO beanO = null;
        java.lang.Object key = null;
        boolean createFailure = false;
        try {
            // The cast assumes this home is configured for BPDAPIInterface beans.
            return (BPDAPIInterface) super.createWrapper(key);
        } catch (CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (RemoteException ex) {
            // A RemoteException is flagged as a failure, then rethrown unchanged.
            createFailure = true;
            throw ex;
        } catch (Throwable ex) {
            createFailure = true;
            throw new CreateFailureException(ex);
        } finally {
            // Runs only when one of the three catch blocks has set the flag.
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
    }
}
