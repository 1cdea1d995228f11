/*
 * Home for TaskAPIInterface objects. create returns the cast wrapper from the EJSHome
 * createWrapper call, and any exception, declared or not, is passed on only after createFailure
 * has been told of it.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessTaskAPIHomeBean_0fb8e905
      extends EJSHome
{
    static final long serialVersionUID = 61L;

    public EJSStatelessTaskAPIHomeBean_0fb8e905()
          throws RemoteException
    {
        super();
    }

    public TaskAPIInterface create()
          throws RemoteException, CreateException
    {
        boolean _EJS_exRaised = false;
        com.ibm.ejs.container.BeanO _EJS_beanO = null;
        TaskAPIInterface result = null;
        try
        {
            // Null goes in as the bean argument because _EJS_beanO is never set before this call.
            result = (TaskAPIInterface)super.createWrapper(_EJS_beanO);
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
            // A Throwable that is neither a CreateException nor a RemoteException is wrapped,
            // since create declares only those checked types.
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
