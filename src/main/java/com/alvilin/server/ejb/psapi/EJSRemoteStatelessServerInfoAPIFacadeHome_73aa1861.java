/*
 * Serves as the remote home for the server-info facade, forwarding create, metadata, handle and
 * remove calls to an EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861 through the inherited
 * container. Every method borrows an EJSDeployedSupport and builds the argument array only when
 * JACC needs it. It then calls preInvoke with its own index to get the home bean and invokes the
 * bean method of the same name. In a finally block it calls postInvoke with that index before
 * returning the support object.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Each of the five methods uses a distinct container index: create 0, getEJBMetaData 1,
 * getHomeHandle 2, remove(Object) 3, remove(Handle) 4.
 */
public class EJSRemoteStatelessServerInfoAPIFacadeHome_73aa1861 extends EJSWrapper
    implements ServerInfoAPIFacadeHome
{

    public EJSRemoteStatelessServerInfoAPIFacadeHome_73aa1861()
        throws RemoteException
    {
    }

    /**
     * Returns the ServerInfoAPIFacadeInterface produced by the home bean; a CreateException is
     * recorded as checked and rethrown unchanged, while an unexpected Throwable is wrapped in a
     * RemoteException.
     */
    public ServerInfoAPIFacadeInterface create()
        throws RemoteException, CreateException
    {
        Object args[] = null;
        ServerInfoAPIFacadeInterface _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861 _bean = (EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861)container.preInvoke(this, 0, _EJS_s, args);
            _primretval = _bean.create();
        }
        catch(RemoteException _ex)
        {
            _EJS_s.setUncheckedException(_ex);
        }
        catch(CreateException _ex)
        {
            _EJS_s.setCheckedException(_ex);
            throw _ex;
        }
        catch(Throwable _ex)
        {
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 0, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Declares only RemoteException, so there is no checked-exception branch, and any other
     * Throwable is recorded as unchecked and wrapped.
     */
    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
        Object args[] = null;
        javax.ejb.EJBMetaData _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861 _bean = (EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861)container.preInvoke(this, 1, _EJS_s, args);
            _primretval = _bean.getEJBMetaData();
        }
        catch(RemoteException _ex)
        {
            _EJS_s.setUncheckedException(_ex);
        }
        catch(Throwable _ex)
        {
            // The wrapper keeps the original exception as its cause, so the bean's failure stays
            // visible in the stack trace.
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Same two-branch handling as getEJBMetaData, under index 2, returning the home bean's
     * HomeHandle.
     */
    public HomeHandle getHomeHandle()
        throws RemoteException
    {
        Object args[] = null;
        javax.ejb.HomeHandle _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861 _bean = (EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861)container.preInvoke(this, 2, _EJS_s, args);
            _primretval = _bean.getHomeHandle();
        }
        catch(RemoteException _ex)
        {
            _EJS_s.setUncheckedException(_ex);
        }
        catch(Throwable _ex)
        {
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Removes by an Object argument under index 3; the argument goes unchanged to the bean, and a
     * RemoveException from it is recorded as checked and rethrown as is.
     */
    public void remove(Object obj)
        throws RemoteException, RemoveException
    {
        Object args[] = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = obj;
            }
            EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861 _bean = (EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861)container.preInvoke(this, 3, _EJS_s, args);
            _bean.remove(obj);
        }
        catch(RemoteException _ex)
        {
            _EJS_s.setUncheckedException(_ex);
        }
        catch(RemoveException _ex)
        {
            _EJS_s.setCheckedException(_ex);
            throw _ex;
        }
        catch(Throwable _ex)
        {
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    /**
     * The Handle overload of remove uses index 4 rather than 3, so the container can tell the two
     * overloads apart by index as well as by parameter type.
     */
    public void remove(javax.ejb.Handle handle)
        throws RemoteException, RemoveException
    {
        Object args[] = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = handle;
            }
            EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861 _bean = (EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861)container.preInvoke(this, 4, _EJS_s, args);
            _bean.remove(handle);
        }
        catch(RemoteException _ex)
        {
            _EJS_s.setUncheckedException(_ex);
        }
        catch(RemoveException _ex)
        {
            _EJS_s.setCheckedException(_ex);
            throw _ex;
        }
        catch(Throwable _ex)
        {
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            try
            {
                // Must stay 4 to match the preInvoke above; the nested finally then returns the
                // support object even if postInvoke throws.
                container.postInvoke(this, 4, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }
}
