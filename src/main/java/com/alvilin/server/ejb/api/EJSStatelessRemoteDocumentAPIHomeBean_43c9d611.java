/*
 * Creates the remote wrapper for the stateless document API bean and reports to the container
 * through createFailure whenever making that wrapper fails.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessRemoteDocumentAPIHomeBean_43c9d611 extends EJSHome
{
    public EJSStatelessRemoteDocumentAPIHomeBean_43c9d611() throws RemoteException
    {
        super();
    }

    /**
     * Any failure sets createFailure, so the finally block reports it. CreateException and
     * RemoteException are rethrown as they are, and every other throwable is wrapped in a
     * CreateFailureException.
     */
    public RemoteDocumentAPIInterface create() throws RemoteException, CreateException
    {
        Object returnObject = null;
        BeanO bean = null;
        boolean createFailure = false;
        try
        {
            return (RemoteDocumentAPIInterface)super.createWrapper(bean);
        }
        catch (javax.ejb.CreateException ex)
        {
            createFailure = true;
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            createFailure = true;
            throw ex;
        }
        catch (Throwable ex)
        {
            createFailure = true;
            throw new CreateFailureException(ex);
        }
        finally
        {
            if (createFailure)
            {
                super.createFailure(bean);
            }
        }
    }

    /**
     * Fixes the serialization version of this home class at 61.
     */
    static final long serialVersionUID = 61L;
}
