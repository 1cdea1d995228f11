/*
 * Exposes the remote home operations of the BPD document API bean: creating a document interface
 * instance, reading EJB metadata and a home handle, and removing by primary key or by handle. Each
 * method brackets a single bean call. A deployed-support object is taken from the inherited
 * container, and arguments are packed only on the container's request. preInvoke supplies the home
 * bean under the method's index, and the same-named method is invoked on it. postInvoke then runs
 * with that index in finally, and a nested finally releases the support object. Checked exceptions
 * are recorded and rethrown, while other throwables are recorded and wrapped in RemoteException.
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
 * Indices 0 to 4 name create, getEJBMetaData, getHomeHandle, remove(Object) and remove(Handle),
 * and each method must pass the same index to preInvoke and postInvoke.
 */
public class EJSRemoteStatelessBPDDocumentAPIHome_649dc43e
    extends EJSWrapper
    implements BPDDocumentAPIHome
{

    public EJSRemoteStatelessBPDDocumentAPIHome_649dc43e()
        throws RemoteException
    {
    }

    public BPDDocumentAPIInterface create()
        throws RemoteException, CreateException
    {
        // Acquired outside the try, so every exit through the finally block releases exactly this
        // object.
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        BPDDocumentAPIInterface __result = null;
        try
        {
            // With no parameters, the array the container may ask for is empty; when the container
            // does not ask, preInvoke receives null.
            if(container.doesJaccNeedsEJBArguments(this))
                __args = new Object[0];
            // The instance returned by preInvoke is cast to the document home bean type and asked
            // to create the interface.
            __result = ((EJSStatelessBPDDocumentAPIHomeBean_649dc43e)container.preInvoke(this, 0, __s, __args)).create();
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(CreateException createexception)
        {
            // The declared CreateException is marked checked for the container and reaches the
            // caller unchanged; the clause must precede the Throwable clause to compile.
            __s.setCheckedException(createexception);
            throw createexception;
        }
        catch(Throwable throwable)
        {
            // Any other throwable is recorded as unchecked and surfaces as a RemoteException
            // carrying the original as its cause.
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                // postInvoke runs on every path out of the try, with index 0 as given to
                // preInvoke.
                container.postInvoke(this, 0, __s);
            }
            finally
            {
                // Releases the support object even when postInvoke throws.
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
            // Index 1 is getEJBMetaData, whose only declared exception is RemoteException, so
            // there is no checked-exception clause.
            __result = ((EJSStatelessBPDDocumentAPIHomeBean_649dc43e)container.preInvoke(this, 1, __s, __args)).getEJBMetaData();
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
            // Index 2 is getHomeHandle.
            __result = ((EJSStatelessBPDDocumentAPIHomeBean_649dc43e)container.preInvoke(this, 2, __s, __args)).getHomeHandle();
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
            // The primary key is packed as the single argument, e.g. key k gives {k}, and the call
            // uses index 3.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                __args[0] = primaryKey;
            }
            ((EJSStatelessBPDDocumentAPIHomeBean_649dc43e)container.preInvoke(this, 3, __s, __args)).remove(primaryKey);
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
                // Indices 3 and 4 separate the two remove overloads, which share a name.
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
                __args[0] = handle;
            }
            ((EJSStatelessBPDDocumentAPIHomeBean_649dc43e)container.preInvoke(this, 4, __s, __args)).remove(handle);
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
                // Index 4 matches the preInvoke call for remove(Handle).
                container.postInvoke(this, 4, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
    }
}
