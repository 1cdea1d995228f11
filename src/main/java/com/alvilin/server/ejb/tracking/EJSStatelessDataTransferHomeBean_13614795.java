/*
 * Produces DataTransferInterface references by having the EJSHome base class build a wrapper and
 * casting the result. Every exception path sets a failure flag so that createFailure is called
 * before the exception leaves.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessDataTransferHomeBean_13614795 extends EJSHome {

    static final long serialVersionUID = 61L;

    public EJSStatelessDataTransferHomeBean_13614795() throws RemoteException {
        super();
    }

    public DataTransferInterface create()
        throws RemoteException, CreateException
    {
        BeanO beanO = null;
        DataTransferInterface result = null;
        // Stays false on a normal return, so createFailure runs only when one of the three catch
        // blocks was entered.
        boolean createFailure = false;
        try {
            result = (DataTransferInterface)super.createWrapper(beanO);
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
