/*
 * Home for RuntimeErrorAPIInterface objects. create obtains one through the EJSHome createWrapper
 * call, and if anything throws it flags the failure so the finally block can hand it to
 * createFailure.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84
      extends EJSHome
{
    static final long serialVersionUID = 61L;

    public EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84()
          throws RemoteException
    {
        super();
    }

    public RuntimeErrorAPIInterface create()
          throws RemoteException, CreateException
    {
        boolean _EJS_exRaised = false;
        com.ibm.ejs.container.BeanO _EJS_beanO = null;
        RuntimeErrorAPIInterface result = null;
        try
        {
            result = (RuntimeErrorAPIInterface)super.createWrapper(_EJS_beanO);
            return result;
        }
        catch (javax.ejb.CreateException ex)
        {
            // CreateException and RemoteException are rethrown as they are, so callers see the
            // checked exceptions that create declares.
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
            _EJS_exRaised = true;
            throw new CreateFailureException(ex);
        }
        finally
        {
            // If createFailure itself throws, its exception replaces the one already in flight.
            if (_EJS_exRaised)
                super.createFailure(_EJS_beanO);
        }
    }
}
