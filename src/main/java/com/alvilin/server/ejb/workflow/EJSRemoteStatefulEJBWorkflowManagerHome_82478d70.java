/*
 * Exposes the remote home interface for the workflow manager by forwarding each home call through
 * the EJB container. Every method follows the same sequence: borrow an EJSDeployedSupport from the
 * container, optionally package the arguments, call preInvoke with a fixed method index to get the
 * home bean, invoke the matching bean method, then call postInvoke with that same index and
 * finally hand the support object back. The inherited container field is the only shared state,
 * and the indexes 0 to 5 tie each public method to its entry on the container side, so each must
 * stay paired between preInvoke and postInvoke.
 */
package com.alvilin.server.ejb.workflow;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Implements EJBWorkflowManagerHome, while EJSWrapper supplies the container reference that every
 * method below uses.
 */
public
class EJSRemoteStatefulEJBWorkflowManagerHome_82478d70
 extends EJSWrapper
 implements EJBWorkflowManagerHome
{
    public EJSRemoteStatefulEJBWorkflowManagerHome_82478d70()
       throws RemoteException
    {
        super();
    }

    // Methods for Home interface.
    public EJBWorkflowManagerInterface create()
       throws RemoteException, CreateException
    {
        EJBWorkflowManagerInterface result = null;
        // The support object carries the exception state for this one call and must be returned
        // through putEJSDeployedSupport, which the nested finally guarantees.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
        // Arguments are copied into an array only when the container reports that its JACC
        // authorization check needs them; otherwise preInvoke receives null. A method with no
        // parameters then gets an empty array rather than null.
        if (container.doesJaccNeedsEJBArguments(this)) {
        args = new Object[0];
        }

            // preInvoke with index 0 returns the home bean instance to call, and the same index 0
            // is passed to postInvoke below.
            result = ((EJSStatefulEJBWorkflowManagerHomeBean_82478d70) container.preInvoke(this, 0, s, args)).create(
            );;
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (CreateException ex)
        {
            // CreateException is a declared application exception, so it is recorded as checked
            // and rethrown as is rather than wrapped.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            // Any other failure, including runtime errors, reaches the remote caller as a
            // RemoteException with the original as its cause.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // postInvoke runs inside its own try so the support object is still returned to the
            // container if postInvoke itself throws.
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

    // Methods for Home interface.
    public EJBWorkflowManagerInterface create(VersioningContext ctx, BasedReference ref)
       throws RemoteException, CreateException
    {
        EJBWorkflowManagerInterface result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
        if (container.doesJaccNeedsEJBArguments(this)) {
        // The array order, ctx then ref, matches the bean's create signature registered under
        // index 1.
        args = new Object[2];
        args[0] = ctx;
        args[1] = ref;
        }

            result = ((EJSStatefulEJBWorkflowManagerHomeBean_82478d70) container.preInvoke(this, 1, s, args)).create(
            ctx, ref);;
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (CreateException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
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

    // Methods for EJBMetaData access.
    public EJBMetaData getEJBMetaData()
       throws RemoteException
    {
        EJBMetaData result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
        if (container.doesJaccNeedsEJBArguments(this)) {
        args = new Object[0];
        }

            // Index 2 is used here, and no checked application exception is declared, so every
            // failure except RemoteException goes through the wrapping path.
            result = ((EJSStatefulEJBWorkflowManagerHomeBean_82478d70) container.preInvoke(this, 2, s, args)).getEJBMetaData(
            );;
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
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

    // Methods for HomeHandle access.
    public HomeHandle getHomeHandle()
       throws RemoteException
    {
        HomeHandle result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
        if (container.doesJaccNeedsEJBArguments(this)) {
        args = new Object[0];
        }

            // Same flow as the metadata call but under index 3, returning the bean's home handle.
            result = ((EJSStatefulEJBWorkflowManagerHomeBean_82478d70) container.preInvoke(this, 3, s, args)).getHomeHandle(
            );;
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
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

        return result;
    }

    // Methods for Object removal.
    public void remove(Object key)
       throws RemoteException, RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
        if (container.doesJaccNeedsEJBArguments(this)) {
        // The key is the single argument recorded for authorization under index 4.
        args = new Object[1];
        args[0] = key;
        }

            ((EJSStatefulEJBWorkflowManagerHomeBean_82478d70) container.preInvoke(this, 4, s, args)).remove(
            key);;
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (RemoveException ex)
        {
            // RemoveException is handled like CreateException above: recorded as checked and
            // rethrown unwrapped.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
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

    // Methods for Handle removal.
    public void remove(Handle handle)
       throws RemoteException, RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
        if (container.doesJaccNeedsEJBArguments(this)) {
        // Handle-based removal uses index 5, separate from key-based removal at index 4, so the
        // container can tell the two overloads apart.
        args = new Object[1];
        args[0] = handle;
        }

            ((EJSStatefulEJBWorkflowManagerHomeBean_82478d70) container.preInvoke(this, 5, s, args)).remove(
            handle);;
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (RemoveException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 5, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }


    }

}
