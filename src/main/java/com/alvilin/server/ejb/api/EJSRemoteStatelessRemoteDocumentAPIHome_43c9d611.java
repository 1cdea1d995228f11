/*
 * Turns calls on a remote document home into calls on a home bean, using the EJB container
 * inherited from EJSWrapper. Every method runs the same sequence: borrow an EJSDeployedSupport
 * from the container, call preInvoke with a fixed method index to get the bean, delegate the call,
 * then call postInvoke with the same index and give the support object back. Checked exceptions
 * that the home interface declares are recorded as checked and rethrown unchanged. Any other
 * Throwable is recorded as unchecked and wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * The five home methods are numbered 0 to 4 in the order they are declared, and the container
 * tells the calls apart only by that number.
 */
public class EJSRemoteStatelessRemoteDocumentAPIHome_43c9d611
extends EJSWrapper
implements RemoteDocumentAPIHome
{
    public EJSRemoteStatelessRemoteDocumentAPIHome_43c9d611()
        throws RemoteException
    {
    }

    public RemoteDocumentAPIInterface create()
        throws RemoteException, CreateException
    {
        // The support object carries per-call state from preInvoke to postInvoke. It is borrowed
        // here and handed back in the innermost finally, so every way out of the method returns
        // it.
        EJSDeployedSupport ejses = container.getEJSDeployedSupport(this);
        Object args[] = (Object[])null;
        RemoteDocumentAPIInterface __rVal = null;
        try
        {
            // The argument array is built only when the container reports that authorization needs
            // the call's arguments; otherwise preInvoke receives null. create takes no arguments,
            // so an empty array is enough.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[0];
            }
            // Index 0 must match the postInvoke call below, and preInvoke returns the bean
            // instance that receives the call.
            EJSStatelessRemoteDocumentAPIHomeBean_43c9d611 beanRef = (EJSStatelessRemoteDocumentAPIHomeBean_43c9d611)container.preInvoke(this, 0, ejses, args);
            __rVal = beanRef.create();
        }
        catch(RemoteException e)
        {
            ejses.setUncheckedException(e);
        }
        catch(CreateException e)
        {
            // CreateException is an application exception of the home interface, so it is marked
            // checked and reaches the caller unchanged.
            ejses.setCheckedException(e);
            throw e;
        }
        catch(Throwable e1)
        {
            // Anything else, such as a RuntimeException from the bean, is marked unchecked and
            // wrapped in a RemoteException, the only other exception type the method may throw.
            ejses.setUncheckedException(e1);
            throw new RemoteException("bean method raised unchecked exception", e1);
        }
        finally
        {
            // The nested try/finally gives the support object back to the container even when
            // postInvoke itself throws.
            try
            {
                container.postInvoke(this, 0, ejses);
            }
            finally
            {
                container.putEJSDeployedSupport(ejses);
            }
        }
        return __rVal;
    }

    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
        EJSDeployedSupport ejses = container.getEJSDeployedSupport(this);
        Object args[] = (Object[])null;
        EJBMetaData __rVal = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[0];
            }
            // Index 1 identifies getEJBMetaData in both preInvoke and postInvoke.
            EJSStatelessRemoteDocumentAPIHomeBean_43c9d611 beanRef = (EJSStatelessRemoteDocumentAPIHomeBean_43c9d611)container.preInvoke(this, 1, ejses, args);
            __rVal = beanRef.getEJBMetaData();
        }
        catch(RemoteException e)
        {
            ejses.setUncheckedException(e);
        }
        catch(Throwable e1)
        {
            ejses.setUncheckedException(e1);
            throw new RemoteException("bean method raised unchecked exception", e1);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, ejses);
            }
            finally
            {
                container.putEJSDeployedSupport(ejses);
            }
        }
        return __rVal;
    }

    public HomeHandle getHomeHandle()
        throws RemoteException
    {
        EJSDeployedSupport ejses = container.getEJSDeployedSupport(this);
        Object args[] = (Object[])null;
        HomeHandle __rVal = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[0];
            }
            // Index 2 identifies getHomeHandle here and in postInvoke.
            EJSStatelessRemoteDocumentAPIHomeBean_43c9d611 beanRef = (EJSStatelessRemoteDocumentAPIHomeBean_43c9d611)container.preInvoke(this, 2, ejses, args);
            __rVal = beanRef.getHomeHandle();
        }
        catch(RemoteException e)
        {
            ejses.setUncheckedException(e);
        }
        catch(Throwable e1)
        {
            ejses.setUncheckedException(e1);
            throw new RemoteException("bean method raised unchecked exception", e1);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, ejses);
            }
            finally
            {
                container.putEJSDeployedSupport(ejses);
            }
        }
        return __rVal;
    }

    public void remove(Object ejbKey)
        throws RemoteException, RemoveException
    {
        EJSDeployedSupport ejses = container.getEJSDeployedSupport(this);
        Object args[] = (Object[])null;
        try
        {
            // The no-argument methods get an empty array. Here the array has one slot, which holds
            // the key being removed, so an authorization check can inspect it.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = ejbKey;
            }
            EJSStatelessRemoteDocumentAPIHomeBean_43c9d611 beanRef = (EJSStatelessRemoteDocumentAPIHomeBean_43c9d611)container.preInvoke(this, 3, ejses, args);
            beanRef.remove(ejbKey);
        }
        catch(RemoteException e)
        {
            ejses.setUncheckedException(e);
        }
        catch(RemoveException e)
        {
            // RemoveException follows the same rule as CreateException in create: it is recorded
            // as checked and rethrown unchanged.
            ejses.setCheckedException(e);
            throw e;
        }
        catch(Throwable e1)
        {
            ejses.setUncheckedException(e1);
            throw new RemoteException("bean method raised unchecked exception", e1);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, ejses);
            }
            finally
            {
                container.putEJSDeployedSupport(ejses);
            }
        }
    }

    public void remove(Handle handle)
        throws RemoteException, RemoveException
    {
        EJSDeployedSupport ejses = container.getEJSDeployedSupport(this);
        Object args[] = (Object[])null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = handle;
            }
            // Index 4 separates this Handle overload from the key-based remove at index 3, even
            // though both call a bean method with the same name.
            EJSStatelessRemoteDocumentAPIHomeBean_43c9d611 beanRef = (EJSStatelessRemoteDocumentAPIHomeBean_43c9d611)container.preInvoke(this, 4, ejses, args);
            beanRef.remove(handle);
        }
        catch(RemoteException e)
        {
            ejses.setUncheckedException(e);
        }
        catch(RemoveException e)
        {
            ejses.setCheckedException(e);
            throw e;
        }
        catch(Throwable e1)
        {
            ejses.setUncheckedException(e1);
            throw new RemoteException("bean method raised unchecked exception", e1);
        }
        finally
        {
            try
            {
                // The same index 4 is used here, matching the preInvoke call above.
                container.postInvoke(this, 4, ejses);
            }
            finally
            {
                container.putEJSDeployedSupport(ejses);
            }
        }
    }
}
