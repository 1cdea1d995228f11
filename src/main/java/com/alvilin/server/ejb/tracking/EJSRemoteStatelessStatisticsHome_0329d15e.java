/*
 * Exposes the remote home operations for the statistics bean by delegating each one to a home bean
 * instance obtained from the container's preInvoke call. Every method borrows an
 * EJSDeployedSupport, supplies arguments to preInvoke only when the container requests them, and
 * calls the bean. It then finishes with postInvoke under the same index, and returns the support
 * object even if postInvoke fails. CreateException and RemoveException are recorded as checked and
 * passed on unchanged. Any other Throwable except RemoteException is recorded as unchecked and
 * wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessStatisticsHome_0329d15e extends EJSWrapper implements StatisticsHome
{
    public EJSRemoteStatelessStatisticsHome_0329d15e() throws java.rmi.RemoteException
    {
    }

    /**
     * Index 0 identifies create to the container. preInvoke and postInvoke must receive the same
     * value, just as each of the indexes 0 to 4 below is paired.
     */
    public Statistics create() throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        // container comes from EJSWrapper. The support object obtained here is the single place
        // where this call's recorded exception is kept until postInvoke.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        Statistics result = null;
        try
        {
            // Arguments are only materialised when the container asks; for create the array is
            // then empty, otherwise null is passed.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{  };
            }
            // The bean is looked up inside the try, so a failing preInvoke still leads to
            // postInvoke and to the support object being handed back.
            EJSStatelessStatisticsHomeBean_0329d15e beanRef = (EJSStatelessStatisticsHomeBean_0329d15e) container.preInvoke(this, 0, s, args);
            result = beanRef.create();
        }
        catch (java.rmi.RemoteException ex42)
        {
            s.setUncheckedException(ex42);
        }
        catch (javax.ejb.CreateException ex43)
        {
            // Because CreateException is declared, it is tagged checked and rethrown as the same
            // object; it must be caught before Throwable.
            s.setCheckedException(ex43);
            throw ex43;
        }
        catch (Throwable ex44)
        {
            s.setUncheckedException(ex44);
            // Example: a RuntimeException from the bean's create is tagged unchecked, and the
            // client sees a RemoteException whose cause is that RuntimeException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex44);
        }
        finally
        {
            // The nested finally guarantees putEJSDeployedSupport runs even if postInvoke throws.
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
     * Index 1. With no declared checked exception, only RemoteException and the generic Throwable
     * wrapping apply.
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
            EJSStatelessStatisticsHomeBean_0329d15e beanRef = (EJSStatelessStatisticsHomeBean_0329d15e) container.preInvoke(this, 1, s, args);
            result = beanRef.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex45)
        {
            s.setUncheckedException(ex45);
        }
        catch (Throwable ex46)
        {
            s.setUncheckedException(ex46);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex46);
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
     * Index 2. Mirrors getEJBMetaData apart from its index and bean call.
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
            EJSStatelessStatisticsHomeBean_0329d15e beanRef = (EJSStatelessStatisticsHomeBean_0329d15e) container.preInvoke(this, 2, s, args);
            result = beanRef.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex47)
        {
            s.setUncheckedException(ex47);
        }
        catch (Throwable ex48)
        {
            s.setUncheckedException(ex48);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex48);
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
                // The array carries the same ejbInstanceInfo reference that is passed to the bean.
                args = new Object[]{ ejbInstanceInfo };
            }
            EJSStatelessStatisticsHomeBean_0329d15e beanRef = (EJSStatelessStatisticsHomeBean_0329d15e) container.preInvoke(this, 3, s, args);
            beanRef.remove(ejbInstanceInfo);
        }
        catch (java.rmi.RemoteException ex49)
        {
            s.setUncheckedException(ex49);
        }
        catch (javax.ejb.RemoveException ex50)
        {
            // RemoveException is declared here, so it is recorded as checked and rethrown without
            // wrapping.
            s.setCheckedException(ex50);
            throw ex50;
        }
        catch (Throwable ex51)
        {
            s.setUncheckedException(ex51);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex51);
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
     * Index 4 keeps this overload distinct from remove(Object) at index 3. Each index must match
     * its postInvoke call.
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
            EJSStatelessStatisticsHomeBean_0329d15e beanRef = (EJSStatelessStatisticsHomeBean_0329d15e) container.preInvoke(this, 4, s, args);
            beanRef.remove(handle);
        }
        catch (java.rmi.RemoteException ex52)
        {
            s.setUncheckedException(ex52);
        }
        catch (javax.ejb.RemoveException ex53)
        {
            s.setCheckedException(ex53);
            throw ex53;
        }
        catch (Throwable ex54)
        {
            s.setUncheckedException(ex54);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex54);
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
