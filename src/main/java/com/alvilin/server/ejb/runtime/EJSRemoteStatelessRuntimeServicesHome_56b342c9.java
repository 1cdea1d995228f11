/*
 * Exposes the remote home interface by routing each call through the EJB container. Every method
 * takes a per-call EJSDeployedSupport, asks preInvoke for the home bean under a fixed method
 * index, and calls the same-named method on that bean. Each caught exception is recorded on the
 * support object. A finally block then runs postInvoke with the same index and hands the support
 * object back to the container. Indices 0 to 4 stand for create, getEJBMetaData, getHomeHandle and
 * the two remove overloads, so each preInvoke and postInvoke pair must use the same number.
 * Declared application exceptions reach the caller unchanged, while other throwables are wrapped
 * in RemoteException.
 */
package com.alvilin.server.ejb.runtime;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessRuntimeServicesHome_56b342c9 extends EJSWrapper implements com.alvilin.server.ejb.runtime.RuntimeServicesHome
{

    /**
     * EJSRemoteStatelessRuntimeServicesHome_56b342c9
     */
    public EJSRemoteStatelessRuntimeServicesHome_56b342c9() throws java.rmi.RemoteException
    {
        super();
    } // EJSRemoteStatelessRuntimeServicesHome_56b342c9 ---------------------


    /**
     * create
     */
    public com.alvilin.server.ejb.runtime.RuntimeServices create() throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        // The support object carries this call's state between preInvoke, the exception setters
        // and postInvoke. It is taken before the try so that the finally block can give it back
        // whatever happens inside.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Stays null unless the container reports that its JACC authorization check needs the call
        // arguments. create takes none, so an empty array is passed in that case.
        Object[] __jaccEJBArgs = null;
        com.alvilin.server.ejb.runtime.RuntimeServices result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
                __jaccEJBArgs = new Object[0];
            // preInvoke gets index 0, which postInvoke below must repeat, and returns the home
            // bean instance that does the actual work.
            EJSStatelessRuntimeServicesHomeBean_56b342c9 beanRef =
                    (EJSStatelessRuntimeServicesHomeBean_56b342c9) container.preInvoke(this,
                                                                                       0,
                                                                                       s,
                                                                                       __jaccEJBArgs);
            result = beanRef.create();
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.CreateException ex)
        {
            // CreateException is declared on the interface, so it is marked as a checked exception
            // and rethrown as-is rather than wrapped.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Any other throwable, such as a runtime exception or an Error, is marked unchecked
            // first so that postInvoke sees the failure. It is then wrapped, because this method
            // may only throw RemoteException or CreateException.
            s.setUncheckedException(ex);

            // Convert the unchecked exception for internal errors to
            // RemoteException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // The inner try/finally returns s to the container even when postInvoke itself throws.
            try
            {
                container.postInvoke(this,
                                     0,
                                     s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;

    } // create ------------------------------------------------------------------


    /**
     * getEJBMetaData
     */
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] __jaccEJBArgs = null;
        javax.ejb.EJBMetaData result = null;
        try
        {
            // With no parameters, the JACC argument array is empty whenever it is built at all.
            if (container.doesJaccNeedsEJBArguments(this))
                __jaccEJBArgs = new Object[0];
            // Index 1 identifies getEJBMetaData to both preInvoke and postInvoke.
            EJSStatelessRuntimeServicesHomeBean_56b342c9 beanRef =
                    (EJSStatelessRuntimeServicesHomeBean_56b342c9) container.preInvoke(this,
                                                                                       1,
                                                                                       s,
                                                                                       __jaccEJBArgs);
            result = beanRef.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            // getEJBMetaData declares no application exception, so anything besides
            // RemoteException takes this path.
            s.setUncheckedException(ex);

            // Convert the unchecked exception for internal errors to
            // RemoteException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this,
                                     1,
                                     s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;

    } // getEJBMetaData -----------------------------------------------------------


    /**
     * getHomeHandle
     */
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] __jaccEJBArgs = null;
        javax.ejb.HomeHandle result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
                __jaccEJBArgs = new Object[0];
            // Index 2 identifies getHomeHandle. As with getEJBMetaData, there is no
            // checked-exception branch.
            EJSStatelessRuntimeServicesHomeBean_56b342c9 beanRef =
                    (EJSStatelessRuntimeServicesHomeBean_56b342c9) container.preInvoke(this,
                                                                                       2,
                                                                                       s,
                                                                                       __jaccEJBArgs);
            result = beanRef.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);

            // Convert the unchecked exception for internal errors to
            // RemoteException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this,
                                     2,
                                     s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;

    } // getHomeHandle ------------------------------------------------------------


    /**
     * remove
     */
    public void remove(Object __arg1) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] __jaccEJBArgs = null;
        try
        {
            // The single argument goes into the JACC array only when the container asks for it, so
            // the authorization check can see the value being passed.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                __jaccEJBArgs = new Object[1];
                __jaccEJBArgs[0] = __arg1;
            }
            // Index 3 marks this overload. The Handle overload uses 4, so the container can tell
            // the two remove methods apart.
            EJSStatelessRuntimeServicesHomeBean_56b342c9 beanRef =
                    (EJSStatelessRuntimeServicesHomeBean_56b342c9) container.preInvoke(this,
                                                                                       3,
                                                                                       s,
                                                                                       __jaccEJBArgs);
            beanRef.remove(__arg1);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex)
        {
            // RemoveException is declared, so it is marked checked and passed through unchanged.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);

            // Convert the unchecked exception for internal errors to
            // RemoteException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this,
                                     3,
                                     s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }

    } // remove ------------------------------------------------------------------


    /**
     * remove
     */
    public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] __jaccEJBArgs = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Same one-slot argument array as the other overload, holding the handle instead.
                __jaccEJBArgs = new Object[1];
                __jaccEJBArgs[0] = handle;
            }
            // Index 4 must match the postInvoke call below.
            EJSStatelessRuntimeServicesHomeBean_56b342c9 beanRef =
                    (EJSStatelessRuntimeServicesHomeBean_56b342c9) container.preInvoke(this,
                                                                                       4,
                                                                                       s,
                                                                                       __jaccEJBArgs);
            beanRef.remove(handle);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Unchecked failures are recorded and then wrapped, as in the other methods.
            s.setUncheckedException(ex);

            // Convert the unchecked exception for internal errors to
            // RemoteException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this,
                                     4,
                                     s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }

    } // remove ------------------------------------------------------------------


}
