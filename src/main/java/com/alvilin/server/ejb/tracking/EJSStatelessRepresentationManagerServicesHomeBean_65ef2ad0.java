/*
 * Supplies RepresentationManagerServices references by casting the wrapper that the EJSHome base
 * class creates. A failure flag ties every catch block to a single createFailure call in the
 * finally block.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0 extends EJSHome {

    static final long serialVersionUID = 61L;

    public EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0() throws RemoteException {
        super();
    }

    public RepresentationManagerServices create()
        throws RemoteException, CreateException
    {
        BeanO beanO = null;
        RepresentationManagerServices result = null;
        boolean createFailure = false;
        try {
            result = (RepresentationManagerServices)super.createWrapper(beanO);
        } catch (javax.ejb.CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable t) {
            createFailure = true;
            throw new CreateFailureException(t);
        } finally {
            // Checked here rather than in each catch block, so the report to the base class
            // happens once, after the exception has been chosen for rethrow.
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
        return result;
    }
}
