/*
 * Hands out BPDInstanceDocumentAPIInterface objects by asking the EJSHome superclass for a
 * wrapper. A failed attempt is rethrown or wrapped, and is reported back through createFailure
 * before it leaves create.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988
      extends EJSHome
{
    static final long serialVersionUID = 61L;

    public EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988()
          throws RemoteException
    {
        super();
    }

    public BPDInstanceDocumentAPIInterface create()
          throws RemoteException, CreateException
    {
        // Each catch branch sets this, so the finally block runs createFailure only when the
        // create fails.
        boolean _EJS_exRaised = false;
        com.ibm.ejs.container.BeanO _EJS_beanO = null;
        BPDInstanceDocumentAPIInterface result = null;
        try
        {
            result = (BPDInstanceDocumentAPIInterface)super.createWrapper(_EJS_beanO);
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
            // Anything create does not declare, such as a runtime exception or an Error, leaves
            // wrapped in CreateFailureException.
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
