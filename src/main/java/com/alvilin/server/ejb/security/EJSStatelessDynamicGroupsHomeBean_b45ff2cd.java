/*
 * Home whose create() obtains a wrapper from EJSHome.createWrapper and hands it back cast to
 * DynamicGroups. A failure flag set in every catch makes the finally block call
 * EJSHome.createFailure, and only on failure.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessDynamicGroupsHomeBean_b45ff2cd extends com.ibm.ejs.container.EJSHome
{
    /**
     * Fixed serialization version, so serialized forms stay compatible while it is unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessDynamicGroupsHomeBean_b45ff2cd()  throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.security.DynamicGroups create() throws java.rmi.RemoteException , javax.ejb.CreateException
    {
        BeanO beanO = null;
        com.alvilin.server.ejb.security.DynamicGroups wrapper = null;
        boolean createFailure = false;

        try
        {
            wrapper = (com.alvilin.server.ejb.security.DynamicGroups) super.createWrapper(beanO);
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
             // Throwables other than CreateException and RemoteException, a failed cast among
             // them, leave wrapped in CreateFailureException.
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
