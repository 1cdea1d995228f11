/*
 * Home whose create() gets a wrapper from EJSHome.createWrapper and returns it cast to
 * ParticipantGroups. When creation throws, the flag set in the catch makes the finally block call
 * EJSHome.createFailure before the exception propagates.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;

public class EJSStatelessParticipantGroupsHomeBean_2a53e4ad extends com.ibm.ejs.container.EJSHome
{
    /**
     * Fixed serialization version, so serialized forms stay compatible while it is unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessParticipantGroupsHomeBean_2a53e4ad()  throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.security.ParticipantGroups create() throws java.rmi.RemoteException , javax.ejb.CreateException
    {
        BeanO beanO = null;
        com.alvilin.server.ejb.security.ParticipantGroups wrapper = null;
        boolean createFailure = false;

        try
        {
            wrapper = (com.alvilin.server.ejb.security.ParticipantGroups) super.createWrapper(beanO);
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
             // A ClassCastException from the cast, or any throwable other than CreateException and
             // RemoteException, is wrapped in CreateFailureException.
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
