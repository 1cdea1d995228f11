/*
 * Exposes the remote home operations of the BPD API bean to clients: creating an interface
 * instance, reading EJB metadata and a home handle, and removing by primary key or by handle. Each
 * method runs the same bracket around one call. It borrows a deployed-support object from the
 * inherited container, packs the parameters only when the container asks for them, and obtains the
 * home bean from preInvoke under a fixed method index. It then calls the same-named method on that
 * bean, and in finally calls postInvoke with that index and hands the support object back. Bean
 * exceptions are recorded on the support object before postInvoke runs.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Method indices 0 to 4 stand for create, getEJBMetaData, getHomeHandle, remove(Object) and
 * remove(Handle), and each method passes the same index to preInvoke and to postInvoke, so
 * renumbering one call without the other breaks that pairing.
 */
public class EJSRemoteStatelessBPDAPIHome_e80b9eb7
    extends EJSWrapper
    implements BPDAPIHome
{

    public EJSRemoteStatelessBPDAPIHome_e80b9eb7()
        throws RemoteException
    {
    }

    public BPDAPIInterface create()
        throws RemoteException, CreateException
    {
        // Obtained before the try, so every exit through the finally block has this same support
        // object to pass to postInvoke and then release.
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        BPDAPIInterface __result = null;
        try
        {
            // The argument array is built only when the container reports it needs the arguments,
            // and preInvoke gets null otherwise; with no parameters the array is empty rather than
            // null.
            if(container.doesJaccNeedsEJBArguments(this))
                __args = new Object[0];
            // preInvoke returns the bean instance to dispatch to, and the cast expects the home
            // bean type that belongs to this wrapper.
            __result = ((EJSStatelessBPDAPIHomeBean_e80b9eb7)container.preInvoke(this, 0, __s, __args)).create();
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(CreateException createexception)
        {
            // CreateException is declared by create, so it is marked as checked and rethrown
            // unchanged; this clause must come before the Throwable clause, or the compiler
            // rejects it as unreachable.
            __s.setCheckedException(createexception);
            throw createexception;
        }
        catch(Throwable throwable)
        {
            // Any other exception or error is recorded as unchecked and reaches the client as a
            // RemoteException whose cause is the original throwable.
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                // Runs on normal return and on every exception path, with the same index 0 given
                // to preInvoke above.
                container.postInvoke(this, 0, __s);
            }
            finally
            {
                // The nested finally releases the support object even when postInvoke itself
                // throws.
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        EJBMetaData __result = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
                __args = new Object[0];
            // Index 1 selects getEJBMetaData; apart from RemoteException it declares no checked
            // exception, so only the unchecked path handles failures.
            __result = ((EJSStatelessBPDAPIHomeBean_e80b9eb7)container.preInvoke(this, 1, __s, __args)).getEJBMetaData();
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public HomeHandle getHomeHandle()
        throws RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        HomeHandle __result = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
                __args = new Object[0];
            // Index 2 selects getHomeHandle, and the postInvoke call below repeats it.
            __result = ((EJSStatelessBPDAPIHomeBean_e80b9eb7)container.preInvoke(this, 2, __s, __args)).getHomeHandle();
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public void remove(Object primaryKey)
        throws RemoteException, RemoveException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        try
        {
            // The primary key becomes the single element of the argument array, e.g. a key k gives
            // {k}.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                __args[0] = primaryKey;
            }
            ((EJSStatelessBPDAPIHomeBean_e80b9eb7)container.preInvoke(this, 3, __s, __args)).remove(primaryKey);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(RemoveException removeexception)
        {
            __s.setCheckedException(removeexception);
            throw removeexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                // Index 3 here and index 4 in remove(Handle) keep the two remove overloads apart,
                // since both share a name.
                container.postInvoke(this, 3, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    public void remove(Handle handle)
        throws RemoteException, RemoveException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                // The handle is stored unchanged as the only argument, mirroring remove(Object)
                // but under index 4.
                __args[0] = handle;
            }
            ((EJSStatelessBPDAPIHomeBean_e80b9eb7)container.preInvoke(this, 4, __s, __args)).remove(handle);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(RemoveException removeexception)
        {
            __s.setCheckedException(removeexception);
            throw removeexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
    }
}
