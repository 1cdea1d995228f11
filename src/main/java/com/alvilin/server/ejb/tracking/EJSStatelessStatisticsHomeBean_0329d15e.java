/*
 * Returns Statistics references built by the EJSHome base class's createWrapper and cast to that
 * interface. Any exception marks the creation as failed, which the finally block reports through
 * createFailure.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessStatisticsHomeBean_0329d15e extends EJSHome {

    /**
     * An explicit serialVersionUID makes Java serialization check this value instead of one
     * computed from the class structure.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessStatisticsHomeBean_0329d15e() throws RemoteException {
        super();
    }

    public Statistics create()
        throws RemoteException, CreateException
    {
        BeanO beanO = null;
        Statistics result = null;
        boolean createFailure = false;
        try {
            result = (Statistics) super.createWrapper(beanO);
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
