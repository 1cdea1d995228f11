/*
 * Home bean that the remote home wrapper delegates create to; it asks the EJSHome base class for a
 * new component wrapper and returns it as UserStatusServices.
 */
package com.alvilin.server.ejb.userstatus;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * <b>Home Interface:</b> com.alvilin.server.ejb.userstatus.UserStatusServicesHome<br>
 **/
public class EJSStatelessUserStatusServicesHomeBean_9f735118 extends EJSHome {

    // CHECKSTYLE:OFF
    static final long serialVersionUID = 61;

    // CHECKSTYLE:ON
    public EJSStatelessUserStatusServicesHomeBean_9f735118() throws RemoteException {
    }

    public UserStatusServices create() throws RemoteException, CreateException {
        BeanO beanO = null;
        EJSWrapper wrapper = null;
        boolean createFailure = false;
        try
        {
            // createWrapper is called with a null argument, and its result is cast directly to the
            // business interface.
            wrapper = super.createWrapper(null);
            return (UserStatusServices)wrapper;
        }
        catch (CreateException ex)
        {
            createFailure = true;
            throw ex;
        }
        catch (RemoteException ex)
        {
            createFailure = true;
            throw ex;
        }
        catch (Throwable ex)
        {
            // CreateException and RemoteException pass through unchanged, while any other
            // throwable becomes a CreateFailureException. Every failure path sets the flag, so the
            // finally block reports createFailure to the base class.
            createFailure = true;
            throw new CreateFailureException(ex);
        }
        finally
        {
            if (createFailure)
                super.createFailure(beanO);
        }
    }
}
