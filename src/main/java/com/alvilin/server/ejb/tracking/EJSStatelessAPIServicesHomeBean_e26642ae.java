/*
 * Creates remote references for the APIServicesInterface stateless bean by asking the EJSHome base
 * class for a wrapper and casting it to that interface. A flag records whether creation failed,
 * and the finally block then reports the failure to the base class through createFailure.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessAPIServicesHomeBean_e26642ae extends EJSHome {

    static final long serialVersionUID = 61L;

    public EJSStatelessAPIServicesHomeBean_e26642ae() throws RemoteException {
        super();
    }

    public APIServicesInterface create()
        throws RemoteException, CreateException
    {
        BeanO beanO = null;
        APIServicesInterface result = null;
        boolean createFailure = false;
        try {
            result = (APIServicesInterface)super.createWrapper(beanO);
        } catch (javax.ejb.CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable t) {
            createFailure = true;
            // Throwables other than CreateException and RemoteException, such as a
            // ClassCastException from the cast, are wrapped in CreateFailureException.
            throw new CreateFailureException(t);
        } finally {
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
        return result;
    }
}
