/*
 * Forwards three remote calls, getAllLogs, getLogTail and setEmptyLogMsg, to the bean through the
 * container's preInvoke/postInvoke bracket. Each method borrows a support object, records any
 * exception on it, and returns it in a nested finally after postInvoke has run.
 */
package com.alvilin.server.ejb.logwatch;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

/**
 * Remote wrapper for LogWatcherBean. It uses the same preInvoke/postInvoke bracket as the home,
 * with index 0 for getAllLogs, 1 for getLogTail and 2 for setEmptyLogMsg.
 */
public class EJSRemoteStatelessLogWatch_bd82c4fc extends EJSWrapper
    implements LogWatcherInterface
{

    public String[] getAllLogs()
        throws RemoteException, AlraNoException, AlraNoException
    {
		// Borrowed support object; it must reach putEJSDeployedSupport in the finally block on
		// every path.
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;String [] __bean = null;
        try
        {
            // The argument array is built only when the container says JACC needs it; with no
            // arguments it is empty.
            if (container.doesJaccNeedsEJBArguments(this)) {
	        __currentMethodInfo = new Object [ 0 ];
            }
	    // Here preInvoke's result is cast to LogWatcherBean itself, not to a home class.
	    __bean = ((LogWatcherBean )(EJSWrapper.container.preInvoke(this, 0, __s, __currentMethodInfo))).getAllLogs();
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (AlraNoException __ex) {
            // AlraNoException is the declared checked type. It is recorded as checked and
            // rethrown as is.
            __s.setCheckedException(__ex);
            throw __ex;
        } catch (Throwable __ex) {
            // Undeclared throwables are recorded as unchecked and rethrown as a RemoteException
            // that keeps the original as cause.
            __s.setUncheckedException(__ex);
            throw new RemoteException("bean method raised unchecked exception", __ex);
        } finally
        {
            // Runs on success and on every exception path; the inner finally still frees the
            // support object if postInvoke throws.
            try {
		EJSWrapper.container.postInvoke(this, 0, __s);
            } finally {
		EJSWrapper.container.putEJSDeployedSupport(__s);
            }
        }

	return __bean;
    }

    public String[] getLogTail(String logName, String password, int numLines)
        throws RemoteException, AlraNoException, AlraNoException
    {
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;String [] __bean = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
	        // Three slots in parameter order: logName, password, numLines.
	        __currentMethodInfo = new Object [ 3 ];
		__currentMethodInfo[0] = logName;
		__currentMethodInfo[1] = password;
		// The int is boxed because the array holds objects; for example 50 lines becomes Integer
		// 50.
		__currentMethodInfo[2] = new Integer(numLines);
            }
	    // The same three values go to the bean unchanged, whether or not the array was built.
	    __bean = ((LogWatcherBean )(EJSWrapper.container.preInvoke(this, 1, __s, __currentMethodInfo))).getLogTail(logName, password, numLines);
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (AlraNoException __ex) {
            __s.setCheckedException(__ex);
            throw __ex;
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

    public void setEmptyLogMsg(String emptyLogMsg)
        throws RemoteException, AlraNoException
    {
		EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
		Object [] __currentMethodInfo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
	        __currentMethodInfo = new Object [ 1 ];
		// Single slot holding the message string.
		__currentMethodInfo[0] = emptyLogMsg;
            }
	    ((LogWatcherBean )(EJSWrapper.container.preInvoke(this, 2, __s, __currentMethodInfo))).setEmptyLogMsg(emptyLogMsg);
        } catch (RemoteException __ex) {
            __s.setUncheckedException(__ex);
        } catch (AlraNoException __ex) {
            __s.setCheckedException(__ex);
            throw __ex;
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
    }

    /**
     * Does no setup of its own; each method reaches the container through EJSWrapper.
     */
    public EJSRemoteStatelessLogWatch_bd82c4fc()
        throws RemoteException
    {
    }
}
