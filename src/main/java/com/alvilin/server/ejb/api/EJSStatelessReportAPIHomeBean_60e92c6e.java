/*
 * Supplies ReportAPIInterface objects. create casts the wrapper returned by the EJSHome
 * superclass, passes declared exceptions through unchanged, wraps all others, and calls
 * createFailure whenever any branch threw.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessReportAPIHomeBean_60e92c6e
      extends EJSHome
{
    static final long serialVersionUID = 61L;

    public EJSStatelessReportAPIHomeBean_60e92c6e()
          throws RemoteException
    {
        super();
    }

    public ReportAPIInterface create()
          throws RemoteException, CreateException
    {
        boolean _EJS_exRaised = false;
        com.ibm.ejs.container.BeanO _EJS_beanO = null;
        ReportAPIInterface result = null;
        try
        {
            // If the wrapper does not implement ReportAPIInterface, the cast throws
            // ClassCastException, which lands in the Throwable branch and becomes
            // CreateFailureException.
            result = (ReportAPIInterface)super.createWrapper(_EJS_beanO);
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
            // The finally block runs before the rethrown exception leaves the method, so
            // createFailure comes before the caller's handler.
            if (_EJS_exRaised)
                super.createFailure(_EJS_beanO);
        }
    }
}
