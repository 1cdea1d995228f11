/*
 * Exposes the log-watch home interface remotely by routing each call through the container's
 * invocation bracket. Every method borrows a per-call EJSDeployedSupport from the container. It
 * builds an argument array only when the container reports that JACC needs the EJB arguments, then
 * calls preInvoke with a fixed method index to get the home bean it calls. Exceptions are recorded
 * on the support object, and postInvoke with the same index runs in a finally block before the
 * support object is handed back.
 */
package com.alvilin.server.ejb.logwatch;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Method indices used with preInvoke and postInvoke are 0 for create, 1 for getEJBMetaData, 2 for
 * getHomeHandle, 3 for remove by primary key and 4 for remove by handle, and each method must pass
 * the same number to both calls.
 */
public class EJSRemoteStatelessLogWatchHome_bd82c4fc extends EJSWrapper
    implements LogWatcherHome
{

    public LogWatcherInterface create()
        throws RemoteException, CreateException
    {
		// Borrowed per call; the inner finally returns it with putEJSDeployedSupport on every
		// path.
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;LogWatcherInterface __bean = null;
        try
        {
            // When the container does not ask for arguments the array stays null; for this
            // no-argument method it is an empty array.
            if (container.doesJaccNeedsEJBArguments(this)) {
	        __currentMethodInfo = new Object [ 0 ];
            }
	    // preInvoke returns the object the call goes to, cast here to the home bean class, and
	    // index 0 must match the postInvoke below.
	    __bean = ((EJSStatelessLogWatchHomeBean_bd82c4fc )(EJSWrapper.container.preInvoke(this, 0, __s, __currentMethodInfo))).create();
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (CreateException __ex) {
            // CreateException is the declared checked type, so it is recorded as checked and
            // rethrown unchanged to the caller.
            __s.setCheckedException(__ex);
            throw __ex;
        } catch (Throwable __ex) {
            // Anything undeclared, runtime errors included, is recorded as unchecked and reaches
            // the caller wrapped in a RemoteException that keeps the original as cause.
            __s.setUncheckedException(__ex);
            throw new RemoteException("bean method raised unchecked exception", __ex);
        } finally
        {
            // The nested try makes sure the support object is returned even when postInvoke itself
            // throws.
            try {
		EJSWrapper.container.postInvoke(this, 0, __s);
            } finally {
		EJSWrapper.container.putEJSDeployedSupport(__s);
            }
        }

	return __bean;
    }

    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;EJBMetaData __bean = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
	        __currentMethodInfo = new Object [ 0 ];
            }
	    // Index 1 identifies getEJBMetaData in both preInvoke and postInvoke.
	    __bean = ((EJSStatelessLogWatchHomeBean_bd82c4fc )(EJSWrapper.container.preInvoke(this, 1, __s, __currentMethodInfo))).getEJBMetaData();
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (Throwable __ex) {
            __s.setUncheckedException(__ex);
            throw new RemoteException("bean method raised unchecked exception", __ex);
        } finally
        {
            try {
		EJSWrapper.container.postInvoke(this, 1, __s);
            } finally {
		EJSWrapper.container.putEJSDeployedSupport(__s);
            }
        }

	return __bean;
    }

    public HomeHandle getHomeHandle()
        throws RemoteException
    {
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;HomeHandle __bean = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
	        __currentMethodInfo = new Object [ 0 ];
            }
	    // Index 2 identifies getHomeHandle in both calls.
	    __bean = ((EJSStatelessLogWatchHomeBean_bd82c4fc )(EJSWrapper.container.preInvoke(this, 2, __s, __currentMethodInfo))).getHomeHandle();
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (Throwable __ex) {
            __s.setUncheckedException(__ex);
            throw new RemoteException("bean method raised unchecked exception", __ex);
        } finally
        {
            try {
		EJSWrapper.container.postInvoke(this, 2, __s);
            } finally {
		EJSWrapper.container.putEJSDeployedSupport(__s);
            }
        }

	return __bean;
    }

    public void remove(Object primaryKey)
        throws RemoteException, RemoveException
    {
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;
        try
        {
            // For remove by key the array holds the single primaryKey argument, and index 3 is
            // used in both preInvoke and postInvoke.
            if (container.doesJaccNeedsEJBArguments(this)) {
	        __currentMethodInfo = new Object [ 1 ];
		__currentMethodInfo[0] = primaryKey;
            }
	    ((EJSStatelessLogWatchHomeBean_bd82c4fc )(EJSWrapper.container.preInvoke(this, 3, __s, __currentMethodInfo))).remove(primaryKey);
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (RemoveException __ex) {
            __s.setCheckedException(__ex);
            throw __ex;
        } catch (Throwable __ex) {
            __s.setUncheckedException(__ex);
            throw new RemoteException("bean method raised unchecked exception", __ex);
        } finally
        {
            try {
		EJSWrapper.container.postInvoke(this, 3, __s);
            } finally {
		EJSWrapper.container.putEJSDeployedSupport(__s);
            }
        }
    }

    public void remove(Handle handle)
        throws RemoteException, RemoveException
    {
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;
        try
        {
            // Same pattern as remove by key, but the Handle is the only argument and the index is
            // 4.
            if (container.doesJaccNeedsEJBArguments(this)) {
	        __currentMethodInfo = new Object [ 1 ];
		__currentMethodInfo[0] = handle;
            }
	    ((EJSStatelessLogWatchHomeBean_bd82c4fc )(EJSWrapper.container.preInvoke(this, 4, __s, __currentMethodInfo))).remove(handle);
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (RemoveException __ex) {
            __s.setCheckedException(__ex);
            throw __ex;
        } catch (Throwable __ex) {
            __s.setUncheckedException(__ex);
            throw new RemoteException("bean method raised unchecked exception", __ex);
        } finally
        {
            try {
		EJSWrapper.container.postInvoke(this, 4, __s);
            } finally {
		EJSWrapper.container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Does no setup of its own; every method reaches the container through the EJSWrapper field.
     */
    public EJSRemoteStatelessLogWatchHome_bd82c4fc()
        throws RemoteException
    {
    }
}
