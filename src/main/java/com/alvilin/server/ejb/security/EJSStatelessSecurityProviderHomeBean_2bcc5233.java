/*
 * Home whose create() gets a wrapper from EJSHome.createWrapper and returns it cast to
 * SecurityProvider. Any exception in creation sets createFailure, and the finally block then calls
 * EJSHome.createFailure before the exception leaves.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessSecurityProviderHomeBean_2bcc5233 extends com.ibm.ejs.container.EJSHome
{
    /**
     * Fixed serialization version, so serialized forms stay compatible while it is unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessSecurityProviderHomeBean_2bcc5233()  throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.security.SecurityProvider create() throws java.rmi.RemoteException , javax.ejb.CreateException
    {
        BeanO beanO = null;
        com.alvilin.server.ejb.security.SecurityProvider wrapper = null;
        boolean createFailure = false;

        try
        {
            wrapper = (com.alvilin.server.ejb.security.SecurityProvider) super.createWrapper(beanO);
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
             // Anything besides CreateException and RemoteException, including a
             // ClassCastException from the cast, leaves wrapped in CreateFailureException.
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
