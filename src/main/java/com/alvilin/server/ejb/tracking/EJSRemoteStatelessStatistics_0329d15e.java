/*
 * Forwards the remote getCounts call to a StatisticsBean supplied by the container, bracketed by
 * preInvoke and postInvoke with index 0. The borrowed EJSDeployedSupport is returned in an inner
 * finally. The bean's RecordCounts is returned to the caller. AlraNoException is recorded as
 * checked and rethrown, and any other Throwable besides RemoteException is recorded and wrapped in
 * a RemoteException.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.statistics.RecordCounts;

public class EJSRemoteStatelessStatistics_0329d15e extends EJSWrapper implements Statistics
{
    public EJSRemoteStatelessStatistics_0329d15e() throws java.rmi.RemoteException
    {
    }

    public RecordCounts getCounts() throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        RecordCounts result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{  };
            }
            // The cast ties this wrapper to StatisticsBean. A mismatched instance fails inside the
            // try and is wrapped like any other unchecked error.
            StatisticsBean beanRef = (StatisticsBean) container.preInvoke(this, 0, s, args);
            result = beanRef.getCounts();
        }
        catch (java.rmi.RemoteException ex55)
        {
            s.setUncheckedException(ex55);
        }
        catch (AlraNoException ex56)
        {
            // Keep this catch ahead of the Throwable handler so that AlraNoException is
            // rethrown unwrapped.
            s.setCheckedException(ex56);
            throw ex56;
        }
        catch (Throwable ex57)
        {
            s.setUncheckedException(ex57);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex57);
        }
        finally
        {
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
}
