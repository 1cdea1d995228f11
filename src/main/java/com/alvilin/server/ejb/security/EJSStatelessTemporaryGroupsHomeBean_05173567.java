/*
 * Home whose create() gets a wrapper from EJSHome.createWrapper and returns it cast to
 * TemporaryGroups, the interface the remote wrapper implements. A failure flag set in each catch
 * lets the finally block call EJSHome.createFailure.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessTemporaryGroupsHomeBean_05173567 extends com.ibm.ejs.container.EJSHome
{
    /**
     * Fixed serialization version, so serialized forms stay compatible while it is unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessTemporaryGroupsHomeBean_05173567()  throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.security.TemporaryGroups create() throws java.rmi.RemoteException , javax.ejb.CreateException
    {
        BeanO beanO = null;
        com.alvilin.server.ejb.security.TemporaryGroups wrapper = null;
        boolean createFailure = false;

        try
        {
            wrapper = (com.alvilin.server.ejb.security.TemporaryGroups) super.createWrapper(beanO);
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
             // Throwables other than CreateException and RemoteException, such as a failed cast,
             // are wrapped in CreateFailureException.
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
