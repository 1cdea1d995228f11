/*
 * Builds QueueManager references through the EJSHome base class's createWrapper and casts them to
 * that interface. Failures are flagged and reported to the base class in the finally block.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessQueueManagerHomeBean_55f42a7e extends EJSHome {

    static final long serialVersionUID = 61L;

    public EJSStatelessQueueManagerHomeBean_55f42a7e() throws RemoteException {
        super();
    }

    public QueueManager create()
        throws RemoteException, CreateException
    {
        // beanO is never assigned, so createWrapper and, on failure, createFailure both receive
        // null.
        BeanO beanO = null;
        QueueManager result = null;
        boolean createFailure = false;
        try {
            result = (QueueManager) super.createWrapper(beanO);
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
            if (createFailure) {
                super.createFailure(beanO);
            }
        }
        return result;
    }
}
