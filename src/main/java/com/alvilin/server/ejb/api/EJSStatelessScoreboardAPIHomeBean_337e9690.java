/*
 * Gives out ScoreboardAPIInterface objects through create, which takes the wrapper from the
 * EJSHome superclass. On any exception it records the failure with createFailure before rethrowing
 * or wrapping it.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessScoreboardAPIHomeBean_337e9690
      extends EJSHome
{
    static final long serialVersionUID = 61L;

    public EJSStatelessScoreboardAPIHomeBean_337e9690()
          throws RemoteException
    {
        super();
    }

    public ScoreboardAPIInterface create()
          throws RemoteException, CreateException
    {
        // This starts false and only the three catch branches set it, so a successful return skips
        // the cleanup in finally.
        boolean _EJS_exRaised = false;
        com.ibm.ejs.container.BeanO _EJS_beanO = null;
        ScoreboardAPIInterface result = null;
        try
        {
            result = (ScoreboardAPIInterface)super.createWrapper(_EJS_beanO);
            return result;
        }
        catch (javax.ejb.CreateException ex)
        {
            _EJS_exRaised = true;
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            _EJS_exRaised = true;
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            // This branch covers runtime exceptions and Errors, which reach the caller wrapped in
            // CreateFailureException.
            _EJS_exRaised = true;
            throw new CreateFailureException(ex);
        }
        finally
        {
            if (_EJS_exRaised)
                super.createFailure(_EJS_beanO);
        }
    }
}
