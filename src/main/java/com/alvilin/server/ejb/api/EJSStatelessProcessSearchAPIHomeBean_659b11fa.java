/*
 * Home for ProcessSearchAPIInterface objects. create gets its object from the EJSHome
 * createWrapper call, and on any failure it tells the superclass through createFailure before the
 * exception reaches the caller.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessProcessSearchAPIHomeBean_659b11fa
      extends EJSHome
{
    /**
     * A fixed value keeps serialized instances compatible when the class changes.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessProcessSearchAPIHomeBean_659b11fa()
          throws RemoteException
    {
        super();
    }

    public ProcessSearchAPIInterface create()
          throws RemoteException, CreateException
    {
        boolean _EJS_exRaised = false;
        // This is never reassigned, so both createWrapper and createFailure are passed null.
        com.ibm.ejs.container.BeanO _EJS_beanO = null;
        ProcessSearchAPIInterface result = null;
        try
        {
            result = (ProcessSearchAPIInterface)super.createWrapper(_EJS_beanO);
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
            _EJS_exRaised = true;
            throw new CreateFailureException(ex);
        }
        finally
        {
            // On a normal return the flag is still false, so no cleanup runs.
            if (_EJS_exRaised)
                super.createFailure(_EJS_beanO);
        }
    }
}
