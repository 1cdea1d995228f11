/*
 * Builds Trace references for the remote home wrapper EJSRemoteStatelessTraceHome_7ca5e269, whose
 * create method, at index 0, casts its bean to this class and calls create here. The result comes
 * from the EJSHome base class's createWrapper, and any failure is flagged and reported through
 * createFailure.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessTraceHomeBean_7ca5e269 extends EJSHome {

    static final long serialVersionUID = 61L;

    public EJSStatelessTraceHomeBean_7ca5e269() throws RemoteException {
        super();
    }

    public Trace create()
        throws RemoteException, CreateException
    {
        BeanO beanO = null;
        Trace result = null;
        boolean createFailure = false;
        try {
            result = (Trace)super.createWrapper(beanO);
        } catch (javax.ejb.CreateException ex) {
            createFailure = true;
            throw ex;
        } catch (java.rmi.RemoteException ex) {
            createFailure = true;
            throw ex;
        } catch (Throwable t) {
            createFailure = true;
            // Any other throwable becomes a CreateFailureException; together with the two rethrows
            // above, this limits what reaches the calling wrapper to CreateException and
            // RemoteException types.
            throw new CreateFailureException(t);
        } finally {
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
        return result;
    }
}
