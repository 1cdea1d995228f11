/*
 * Home whose create() obtains a wrapper from EJSHome.createWrapper and returns it cast to
 * SecurityInterface. Each failure path sets createFailure, so the finally block reports to
 * EJSHome.createFailure, and a successful call skips that step.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessSecurityHomeBean_287acf5b extends com.ibm.ejs.container.EJSHome
{
    /**
     * Fixed serialization version, so serialized forms stay compatible while it is unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessSecurityHomeBean_287acf5b()  throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.security.SecurityInterface create() throws java.rmi.RemoteException , javax.ejb.CreateException
    {
        BeanO beanO = null;
        com.alvilin.server.ejb.security.SecurityInterface wrapper = null;
        boolean createFailure = false;

        try
        {
            wrapper = (com.alvilin.server.ejb.security.SecurityInterface) super.createWrapper(beanO);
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
             // CreateException and RemoteException are rethrown unchanged, and any other
             // throwable, a failed cast included, is wrapped in CreateFailureException.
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
