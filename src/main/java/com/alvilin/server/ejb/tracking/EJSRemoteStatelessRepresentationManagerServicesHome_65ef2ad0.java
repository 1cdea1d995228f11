/*
 * Serves the remote home operations for one stateless bean by handing each call to a home bean
 * instance that the EJB container supplies. Every method runs the same sequence: borrow an
 * EJSDeployedSupport, build the argument array only if the container asks for it, and call
 * preInvoke with a fixed method index to obtain the bean. It then calls the matching bean method,
 * calls postInvoke with that same index, and hands the support object back in a nested finally.
 * Declared checked exceptions are recorded as checked and rethrown unchanged. Any other Throwable
 * besides RemoteException is recorded as unchecked and rethrown wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessRepresentationManagerServicesHome_65ef2ad0 extends EJSWrapper implements RepresentationManagerServicesHome
{
    public EJSRemoteStatelessRepresentationManagerServicesHome_65ef2ad0() throws java.rmi.RemoteException
    {
    }

    /**
     * Uses method index 0, and the same number goes to both preInvoke and postInvoke. The indexes
     * 0 to 4 across this class must stay paired that way if methods are added or moved.
     */
    public RepresentationManagerServices create() throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        // container is inherited from EJSWrapper. The support object taken here carries this
        // call's state through preInvoke, the exception setters and postInvoke, until
        // putEJSDeployedSupport gives it back.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        RepresentationManagerServices result = null;
        try
        {
            // create has no parameters, so the array is empty when the container asks for
            // arguments. When the container does not ask, preInvoke receives null.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{  };
            }
            // preInvoke sits inside the try, so if it throws, the finally still runs postInvoke
            // and returns the support object.
            EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0 beanRef = (EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0) container.preInvoke(this, 0, s, args);
            result = beanRef.create();
        }
        catch (java.rmi.RemoteException ex5)
        {
            s.setUncheckedException(ex5);
        }
        catch (javax.ejb.CreateException ex6)
        {
            // CreateException is part of create's contract, so it is marked checked and reaches
            // the caller as it is. This catch has to come before the Throwable one.
            s.setCheckedException(ex6);
            throw ex6;
        }
        catch (Throwable ex7)
        {
            s.setUncheckedException(ex7);
            // Example: an IllegalStateException from the bean is marked unchecked, and the caller
            // gets a RemoteException carrying that exception as its cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex7);
        }
        finally
        {
            // The inner try/finally makes putEJSDeployedSupport run even when postInvoke throws.
            try
            {
                container.postInvoke(this, 0, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 1. No checked application exception is declared here, so the only branches are
     * RemoteException and the wrapping Throwable handler.
     */
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        javax.ejb.EJBMetaData result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{  };
            }
            EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0 beanRef = (EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0) container.preInvoke(this, 1, s, args);
            result = beanRef.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex8)
        {
            s.setUncheckedException(ex8);
        }
        catch (Throwable ex9)
        {
            s.setUncheckedException(ex9);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex9);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 2. Handled exactly like getEJBMetaData apart from the index and the bean method
     * called.
     */
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        javax.ejb.HomeHandle result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{  };
            }
            EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0 beanRef = (EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0) container.preInvoke(this, 2, s, args);
            result = beanRef.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex10)
        {
            s.setUncheckedException(ex10);
        }
        catch (Throwable ex11)
        {
            s.setUncheckedException(ex11);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex11);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public void remove(java.lang.Object ejbInstanceInfo) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The array holds the same ejbInstanceInfo reference that the bean receives.
                args = new Object[]{ ejbInstanceInfo };
            }
            EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0 beanRef = (EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0) container.preInvoke(this, 3, s, args);
            beanRef.remove(ejbInstanceInfo);
        }
        catch (java.rmi.RemoteException ex12)
        {
            s.setUncheckedException(ex12);
        }
        catch (javax.ejb.RemoveException ex13)
        {
            // RemoveException is declared by remove, so it is recorded as checked and rethrown
            // unwrapped.
            s.setCheckedException(ex13);
            throw ex13;
        }
        catch (Throwable ex14)
        {
            s.setUncheckedException(ex14);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex14);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * The two remove overloads carry separate indexes, 3 and 4, and each must match its own
     * postInvoke call.
     */
    public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{ handle };
            }
            EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0 beanRef = (EJSStatelessRepresentationManagerServicesHomeBean_65ef2ad0) container.preInvoke(this, 4, s, args);
            beanRef.remove(handle);
        }
        catch (java.rmi.RemoteException ex15)
        {
            s.setUncheckedException(ex15);
        }
        catch (javax.ejb.RemoveException ex16)
        {
            s.setCheckedException(ex16);
            throw ex16;
        }
        catch (Throwable ex17)
        {
            s.setUncheckedException(ex17);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex17);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
