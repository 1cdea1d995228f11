/*
 * Home whose create() gets a wrapper from EJSHome.createWrapper and returns it cast to
 * InternalGroups. Every catch sets createFailure before rethrowing, so the finally block tells
 * EJSHome.createFailure about the failed creation.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessInternalGroupsHomeBean_e7aa0ab6 extends com.ibm.ejs.container.EJSHome
{
    /**
     * Fixed serialization version, so serialized forms stay compatible while it is unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessInternalGroupsHomeBean_e7aa0ab6()  throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.security.InternalGroups create() throws java.rmi.RemoteException , javax.ejb.CreateException
    {
        BeanO beanO = null;
        com.alvilin.server.ejb.security.InternalGroups wrapper = null;
        boolean createFailure = false;

        try
        {
            wrapper = (com.alvilin.server.ejb.security.InternalGroups) super.createWrapper(beanO);
        }
        catch(javax.ejb.CreateException e)
        {
             createFailure = true;
             throw e;
        }
        catch(java.rmi.RemoteException e)
        {
             createFailure = true;
             throw e;
        }
        catch(Throwable t)
        {
             // Only CreateException and RemoteException escape as they are, and any other
             // throwable, such as a failed cast, becomes a CreateFailureException.
             createFailure = true;
             throw new CreateFailureException(t);
        }
        finally
        {
            if (createFailure)
            {
                super.createFailure(beanO);
            }
        }

        return wrapper;
    }
}
