/*
 * Forwards remote calls on the event manager interface to an EventMgrBean instance supplied by the
 * EJB container. Every interface method follows one pattern: borrow an EJSDeployedSupport from the
 * inherited container, build an argument array only when the container reports that JACC needs the
 * arguments, get the bean from preInvoke under a fixed method index, call the same-named bean
 * method, record any exception on the support object, then call postInvoke with the same index and
 * return the support object. The indices run 0 through 11 in the order the methods appear here.
 * AlraNoException passes through unchanged, and any other Throwable apart from RemoteException is
 * wrapped in a new RemoteException.
 */
package com.alvilin.server.ejb.eventmgr;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

public class EJSRemoteStatelessEventMgr_12e670a8
        extends EJSWrapper
        implements com.alvilin.server.ejb.eventmgr.EventMgrInterface
{

    /**
     * Has an empty body; the container field that every method relies on comes from EJSWrapper and
     * is not assigned here.
     */
    public EJSRemoteStatelessEventMgr_12e670a8()
            throws RemoteException
    {
    }

    /**
     * Returns the bean's boolean for a single task under method index 0; when an exception is only
     * recorded and not rethrown, the caller gets false.
     */
    public boolean scheduleTask(com.alvilin.server.scheduler.ScheduledTask scheduledTask, boolean executeImmediately)
            throws RemoteException, AlraNoException, AlraNoException
    {
        // The support object is taken per call and must be handed back through
        // putEJSDeployedSupport in the finally block, or the container never gets it back.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Stays null unless the JACC check below asks for arguments, so in that case preInvoke is
        // simply passed null.
        Object[] args = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = ((scheduledTask));
                // The primitive flag is boxed because the array holds objects; the element order
                // matches the parameter order.
                args[1] = new Boolean((executeImmediately));
            }
            // Index 0 must match the index given to postInvoke below, so that both calls describe
            // the same method.
            result = ((EventMgrBean) container.preInvoke(this, 0, s, args)).
                    scheduleTask(scheduledTask, executeImmediately);
        }
        catch (RemoteException ex) {
            // A RemoteException is recorded on s as unchecked and is not rethrown by this catch,
            // so unless postInvoke throws, the method returns result still set to false.
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            // AlraNoException is recorded as a checked exception and rethrown unchanged, so
            // callers see the bean's own exception type. This catch must stay before the Throwable
            // catch.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            // Any other failure from preInvoke or the bean is recorded as unchecked and then
            // wrapped, keeping the original as the cause.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // The nested finally makes putEJSDeployedSupport run even when postInvoke itself
            // throws.
            try {
                container.postInvoke(this, 0, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        // Reached only when no exception escaped the try and finally blocks.
        return result;
    }

    /**
     * Returns the bean's int for the given list of task ids under index 1; 0 is returned if a
     * RemoteException was only recorded.
     */
    public int cancelTasks(List scheduledTaskIds)
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                // The same list reference goes to both the argument array and the bean call.
                args[0] = scheduledTaskIds;
            }
            result = ((EventMgrBean) container.preInvoke(this, 1, s, args)).
                    cancelTasks(scheduledTaskIds);
        }
        catch (RemoteException ex) {
            // As in the other methods, this catch does not rethrow, so the 0 set above can reach
            // the caller.
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Index 1 here pairs with the preInvoke call for cancelTasks.
                container.postInvoke(this, 1, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Passes the ids, the new time and the flag to the bean under index 2 and returns its int.
     */
    public int rescheduleTasks(List scheduledTaskIds, java.util.Date nextExecuteTime, boolean convertToScheduledIfRunning)
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[3];
                args[0] = scheduledTaskIds;
                args[1] = nextExecuteTime;
                // The boolean is boxed into the third slot so the array keeps the parameter order
                // ids, time, flag.
                args[2] = new Boolean(convertToScheduledIfRunning);
            }
            result = ((EventMgrBean) container.preInvoke(this, 2, s, args)).
                    rescheduleTasks(scheduledTaskIds, nextExecuteTime, convertToScheduledIfRunning);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Index 2 must stay paired with the preInvoke call above.
                container.postInvoke(this, 2, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 3, for a list of tasks; it differs from scheduleTask, which uses index 0, so the two
     * must not be swapped.
     */
    public int scheduleTasks(List tasks, boolean executeImmediately)
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = tasks;
                args[1] = new Boolean(executeImmediately);
            }
            result = ((EventMgrBean) container.preInvoke(this, 3, s, args)).
                    scheduleTasks(tasks, executeImmediately);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            // Recording the exception as checked before the rethrow lets postInvoke treat it as an
            // application exception rather than a system failure.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 3, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 4; returns the bean's element, or null if a RemoteException was only recorded.
     */
    public org.jdom.Element getStatusReport()
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        org.jdom.Element result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // A zero-length array rather than null is supplied when JACC wants arguments for a
                // method that takes none.
                args = new Object[0];
            }
            result = ((EventMgrBean) container.preInvoke(this, 4, s, args)).
                    getStatusReport();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Index 4, matching the preInvoke call for getStatusReport.
                container.postInvoke(this, 4, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Void call under index 5 that passes the id and the task data string through to the bean.
     */
    public void executeUCA(com.alvilin.client.persistence.common.ID scheduledTaskId, String taskData)
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = ((scheduledTaskId));
                args[1] = taskData;
            }
            ((EventMgrBean) container.preInvoke(this, 5, s, args)).
                    executeUCA(scheduledTaskId, taskData);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // postInvoke runs even after the AlraNoException rethrow, because it sits in
                // finally.
                container.postInvoke(this, 5, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Void call under index 6 that takes no arguments.
     */
    public void pauseAllSchedulers()
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }
            ((EventMgrBean) container.preInvoke(this, 6, s, args)).
                    pauseAllSchedulers();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Index 6, paired with the preInvoke call above.
                container.postInvoke(this, 6, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Void call under index 7 for one scheduler id.
     */
    public void pauseScheduler(int schedulerId)
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                // The int id is boxed as Integer so it can sit in the Object array.
                args[0] = new Integer(schedulerId);
            }
            ((EventMgrBean) container.preInvoke(this, 7, s, args)).
                    pauseScheduler(schedulerId);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 7, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Void call under index 8 with no arguments.
     */
    public void reload()
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }
            ((EventMgrBean) container.preInvoke(this, 8, s, args)).
                    reload();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Index 8, matching the preInvoke call for reload.
                container.postInvoke(this, 8, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Void call under index 9 with no arguments.
     */
    public void resumeAllSchedulers()
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }
            ((EventMgrBean) container.preInvoke(this, 9, s, args)).
                    resumeAllSchedulers();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 9, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Void call under index 10; it boxes its id just as pauseScheduler does.
     */
    public void resumeScheduler(int schedulerId)
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = new Integer(schedulerId);
            }
            ((EventMgrBean) container.preInvoke(this, 10, s, args)).
                    resumeScheduler(schedulerId);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Index 10 must match the preInvoke call for resumeScheduler.
                container.postInvoke(this, 10, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Void call under index 11, the last index used in this class.
     */
    public void updateBlackoutCalendars()
            throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }
            ((EventMgrBean) container.preInvoke(this, 11, s, args)).
                    updateBlackoutCalendars();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 11, s);
            }
            finally {
                // The support object goes back to the container on every path, including the
                // rethrows above.
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
