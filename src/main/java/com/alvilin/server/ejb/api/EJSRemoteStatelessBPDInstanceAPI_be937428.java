/*
 * Lets remote clients abort, suspend, resume and reschedule process instances one at a time or by
 * collection, read business data, compute critical paths and their flows, set due-date data on
 * activities and tasks, and compute a date from a start date, all by forwarding to
 * BPDInstanceAPIBean. The inherited container ties each call together: a method borrows an
 * EJSDeployedSupport s, packs its parameters into args when asked, runs the bean between preInvoke
 * and postInvoke, and hands s back last. AlraNoException leaves unchanged, failures other than
 * RemoteException leave wrapped in a RemoteException, and results start as false, 0 or null.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Remote wrapper for the instance API. Each method forwards one call to BPDInstanceAPIBean between
 * container preInvoke and postInvoke. Indexes run from 0 to 13 in declaration order, and each
 * method passes the same index to both calls.
 */
public class EJSRemoteStatelessBPDInstanceAPI_be937428
        extends EJSWrapper
        implements BPDInstanceAPIInterface {

    /**
     * Only the EJSWrapper constructor runs; the container field used below is inherited.
     */
    public EJSRemoteStatelessBPDInstanceAPI_be937428()
            throws RemoteException {
        super();
    }

    public boolean abortInstance(BigDecimal instanceId)
            throws RemoteException, AlraNoException,
            AlraNoException {
        // s belongs to this one call: it is borrowed here, passed to preInvoke, to the exception
        // setters and to postInvoke, and handed back in the inner finally.
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        // false is what the method returns if the RemoteException branch below ends without a
        // throw.
        boolean result = false;
        Object[] args = null;
        try {
            // args is filled only when the container asks for the bean arguments; otherwise
            // preInvoke gets null. The array holds the parameters in declaration order, here just
            // instanceId.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = instanceId;
            }
            // preInvoke with index 0 returns the object to call; the cast assumes it is a
            // BPDInstanceAPIBean, and a ClassCastException would go to the Throwable branch.
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 0, s, args))
                            .abortInstance(instanceId);
        }
        catch (java.rmi.RemoteException ex) {
            // A RemoteException is recorded as unchecked but not rethrown here; if nothing the
            // container does afterwards throws, the caller gets false.
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            // AlraNoException is the declared business failure. It is marked as checked on s
            // and passed to the caller as is, and it is caught before Throwable so it is not
            // wrapped.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            // The message is fixed; the original throwable survives only as the cause, which a
            // remote client must unwrap to see what the bean raised.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // postInvoke runs on success and on each failure path, after the catch blocks have
                // recorded the exception on s.
                container.postInvoke(this, 0, s);
            }
            finally {
                // Nested in its own finally so s is returned even if postInvoke throws.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 1. With two parameters, args has length 2: args[0] is instanceId and args[1] is
     * dueDate, the same order as the bean call.
     */
    public boolean changeInstanceDueDate(BigDecimal instanceId, Calendar dueDate)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        boolean result = false;
        Object[] args = null;
        try {
            // doesJaccNeedsEJBArguments is asked on each call rather than once, so the array is
            // built only for calls where it returns true.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = instanceId;
                args[1] = dueDate;
            }
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 1, s, args))
                            .changeInstanceDueDate(instanceId, dueDate);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 1, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 2, the same shape as abortInstance, with a boolean result that starts as false.
     */
    public boolean resumeInstance(BigDecimal instanceId)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        boolean result = false;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = instanceId;
            }
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 2, s, args))
                            .resumeInstance(instanceId);
        }
        catch (java.rmi.RemoteException ex) {
            // Because this catch comes before Throwable, a RemoteException is not wrapped inside
            // another RemoteException.
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 2, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 3. The caller can get false either from the bean or from the default left by the
     * RemoteException branch.
     */
    public boolean suspendInstance(BigDecimal instanceId)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        boolean result = false;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = instanceId;
            }
            // preInvoke may throw before the bean runs; that exception takes the same catch
            // branches as one raised by the bean itself.
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 3, s, args))
                            .suspendInstance(instanceId);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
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
     * Index 4. The whole collection goes into args[0] as one element, not one element per id:
     * three ids still give an args array of length 1.
     */
    public int abortInstances(Collection instanceIds)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        // 0 is returned when the RemoteException branch ends without a throw.
        int result = 0;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = instanceIds;
            }
            // The bean receives the same Collection reference that was put in args.
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 4, s, args))
                            .abortInstances(instanceIds);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            // The Throwable clause also catches errors, not only runtime exceptions, and they
            // leave as a RemoteException too.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 4, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 5. args holds the collection and the single dueDate, so its length is 2 whatever the
     * size of the collection.
     */
    public int changeInstancesDueDate(Collection instanceIds, Calendar dueDate)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        int result = 0;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = instanceIds;
                args[1] = dueDate;
            }
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 5, s, args))
                            .changeInstancesDueDate(instanceIds, dueDate);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // postInvoke is reached even when preInvoke itself failed, since it sits in the
                // finally block of the same try.
                container.postInvoke(this, 5, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 6, the same layout as abortInstances.
     */
    public int resumeInstances(Collection instanceIds)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        int result = 0;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = instanceIds;
            }
            // The int from the bean is passed back as is; the wrapper does not compare it with the
            // size of the collection.
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 6, s, args))
                            .resumeInstances(instanceIds);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 6, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 7, the last of the collection operations.
     */
    public int suspendInstances(Collection instanceIds)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        int result = 0;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = instanceIds;
            }
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 7, s, args))
                            .suspendInstances(instanceIds);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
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
        return result;
    }

    /**
     * Index 8. It takes a List rather than a Collection, and the List goes whole into args[0]; the
     * result is null on the RemoteException path.
     */
    public List getBusinessData(List instanceIds)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        List result = null;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = instanceIds;
            }
            // A method added here needs the next free index in both calls.
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 8, s, args))
                            .getBusinessData(instanceIds);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 8, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 9. The five parameters map to args[0] through args[4] in signature order, so diagramId
     * is first and previewData last.
     */
    public CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData previewData)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        // Stays null unless the bean call completes.
        CPPathData result = null;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[5];
                args[0] = diagramId;
                args[1] = bpdInstanceId;
                args[2] = cpType;
                args[3] = hasId;
                args[4] = previewData;
            }
            // The bean is called with the original parameters, not with args, so args is used only
            // by preInvoke.
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 9, s, args))
                            .calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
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
        return result;
    }

    /**
     * Index 10; args[0] is cpData and args[1] is parentGuid, and a null List reaches the caller if
     * the RemoteException branch ends without a throw.
     */
    public List getCriticalPathFlows(CPPathData cpData, String parentGuid)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        List result = null;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = cpData;
                args[1] = parentGuid;
            }
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 10, s, args))
                            .getCriticalPathFlows(cpData, parentGuid);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 10, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 11. Nothing from the bean call is kept, so on the RemoteException path the method
     * simply ends after postInvoke unless the container throws.
     */
    public void setDueDateDataOnActivity(BigDecimal instanceId, String activityId, DueDateData data)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Three parameters fill three slots, in the order instanceId, activityId, data.
                args = new Object[3];
                args[0] = instanceId;
                args[1] = activityId;
                args[2] = data;
            }
            ((BPDInstanceAPIBean) container.preInvoke(this, 11, s, args))
                            .setDueDateDataOnActivity(instanceId, activityId, data);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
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
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 12, with no result like setDueDateDataOnActivity; args[0] is taskId and args[1] is
     * data.
     */
    public void setDueDateDataOnTask(BigDecimal taskId, DueDateData data)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = taskId;
                args[1] = data;
            }
            ((BPDInstanceAPIBean) container.preInvoke(this, 12, s, args))
                            .setDueDateDataOnTask(taskId, data);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 12, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 13, the highest in this class. Its six parameters give args a length of 6, in
     * signature order.
     */
    public Calendar calculateDateFromStartDate(String timeScheduleName, String holidayScheduleName, String timeZoneName, String incrementType, int incrementAmount, Calendar startDate)
            throws RemoteException, AlraNoException,
            AlraNoException {
        EJSDeployedSupport s =
                container.getEJSDeployedSupport(this);
        // The Calendar from the bean is returned as is; it stays null if the bean call does not
        // complete.
        Calendar result = null;
        Object[] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[6];
                args[0] = timeScheduleName;
                args[1] = holidayScheduleName;
                args[2] = timeZoneName;
                args[3] = incrementType;
                // Object[] cannot hold an int, so incrementAmount is boxed; for example 5 becomes
                // Integer 5 in args[4]. The bean still receives the primitive int.
                args[4] = Integer.valueOf(incrementAmount);
                args[5] = startDate;
            }
            result =
                    ((BPDInstanceAPIBean) container.preInvoke(this, 13, s, args))
                            .calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
        }
        catch (java.rmi.RemoteException ex) {
            // The computed date is lost on this path, so result is still null when the method
            // returns.
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 13, s);
            }
            finally {
                // As in the other methods, s goes back to the container last, after postInvoke.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }
}
