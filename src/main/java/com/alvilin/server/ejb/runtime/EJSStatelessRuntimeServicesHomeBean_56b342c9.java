/*
 * Home bean that the remote home wrapper obtains from preInvoke. Its create asks the EJSHome base
 * class for a new bean wrapper and calls createFailure if anything goes wrong before that wrapper
 * is returned.
 */
package com.alvilin.server.ejb.runtime;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

public class EJSStatelessRuntimeServicesHomeBean_56b342c9 extends EJSHome
{
    static final long serialVersionUID = 61L;

    /**
     * EJSStatelessRuntimeServicesHomeBean_56b342c9
     */
    public EJSStatelessRuntimeServicesHomeBean_56b342c9() throws java.rmi.RemoteException
    {
        super();

    } // EJSStatelessRuntimeServicesHomeBean_56b342c9 -----------------------------


    /**
     * create
     */
    public com.alvilin.server.ejb.runtime.RuntimeServices create() throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        // beanO is never assigned here, so both createWrapper and createFailure receive null.
        BeanO beanO = null;
        com.alvilin.server.ejb.runtime.RuntimeServices beanRef = null;
        // failed starts true and is cleared only after createWrapper returns. This means the
        // finally block calls createFailure on every exit by exception, whichever catch branch
        // rethrew it.
        boolean failed = true;

        try
        {
            beanRef = (com.alvilin.server.ejb.runtime.RuntimeServices) super.createWrapper(beanO);
            failed = false;
        }
        catch (javax.ejb.CreateException ex)
        {
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            throw ex;
        }
        catch (Throwable ex)
        {
            // A bean exception was thrown, so it is time to fail the creation process
            throw new CreateFailureException(ex);
        }
        finally
        {
            if (failed)
                createFailure(beanO);
        }
        return beanRef;
    } // create -------------------------------------------------------------------

}
