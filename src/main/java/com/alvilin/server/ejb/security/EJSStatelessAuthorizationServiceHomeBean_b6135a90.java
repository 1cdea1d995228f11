/*
 * Home whose create() obtains a wrapper from EJSHome.createWrapper and returns it cast to
 * AuthorizationService. Any exception during creation sets createFailure, so the finally block
 * reports the failure to EJSHome.createFailure before the exception leaves.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessAuthorizationServiceHomeBean_b6135a90 extends com.ibm.ejs.container.EJSHome
{
    /**
     * Fixed serialization version, so serialized forms stay compatible while it is unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessAuthorizationServiceHomeBean_b6135a90()  throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.security.AuthorizationService create() throws java.rmi.RemoteException , javax.ejb.CreateException
    {
        BeanO beanO = null;
        com.alvilin.server.ejb.security.AuthorizationService wrapper = null;
        boolean createFailure = false;

        try
        {
            wrapper = (com.alvilin.server.ejb.security.AuthorizationService) super.createWrapper(beanO);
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
             // CreateException and RemoteException pass through unchanged, while anything else is
             // wrapped in CreateFailureException, including a ClassCastException from the cast.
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
