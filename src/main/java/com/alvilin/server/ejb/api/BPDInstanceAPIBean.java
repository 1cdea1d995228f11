/*
 * Exposes a set of process-instance operations (aborting, suspending, resuming, changing due
 * dates, critical-path and date calculations) as a session bean that forwards each call to a core
 * object fetched from the Registry. Every business method follows the same sequence: it opens an
 * instrumentation period named after the core method, wraps the core call in an anonymous
 * EjbCallExecutor, runs it through handleEjbCall, and closes the period in a finally block. The
 * static logger and the sessionContext field are what each call hands to EjbServerUtils, so
 * setSessionContext has to have run before any business method for that helper to receive a
 * non-null context.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.BPDInstanceAPIDelegate;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

public class BPDInstanceAPIBean implements SessionBean {

    /**
     * Shared by every instance of the bean; handleEjbCall passes it to EjbServerUtils on each
     * call.
     */
    protected static final Category logger = Category.getInstance(BPDInstanceAPIBean.class.getName());
    /**
     * Stays null until setSessionContext stores one, and handleEjbCall passes along whatever value
     * is current at the time of the call.
     */
    protected SessionContext sessionContext = null;

    /**
     * EJB session-bean callback; the stored context is the one every later handleEjbCall forwards.
     */
    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {
        this.sessionContext = sessionContext;
    }

    /**
     * The creation, removal, activation and passivation callbacks are empty because the bean holds
     * no state of its own beyond the context and the static logger.
     */
    public void ejbCreate() throws CreateException {
    }

    public void ejbRemove() throws EJBException {
    }

    public void ejbActivate() throws EJBException, RemoteException {
    }

    public void ejbPassivate() throws EJBException, RemoteException {
    }

    /**
     * Runs the executor through EjbServerUtils.handleEjbCall with this bean's logger and context
     * and returns its result as T; AlraNoException is the only checked exception this signature
     * lets escape.
     */
    protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException {
        return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
    }




    /**
     * The core is looked up from the Registry inside execute on every call rather than held in a
     * field, and the id list is passed to it unchanged.
     */
    public java.util.List getBusinessData(final java.util.List instanceIds) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        // The label combines the core class name with the method name, and the returned period
        // must be handed back to end.
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.getBusinessData");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.util.List>() {
                public java.util.List execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).getBusinessData(instanceIds);
                }
            });
        } finally {
            // Sits in finally so the period opened by begin is closed even when handleEjbCall
            // throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * The executor yields a Boolean that is unboxed on return, so a null from handleEjbCall would
     * raise NullPointerException here.
     */
    public boolean abortInstance(final java.math.BigDecimal instanceId) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.abortInstance");
        try{
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Boolean>() {
                public java.lang.Boolean execute() throws Exception {

                    // The instanceId captured from the final parameter is passed straight to the
                    // core's abortInstance.
                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).abortInstance(instanceId);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Returns the core's int result as an Integer, which is unboxed on return in the same way as
     * the Boolean methods.
     */
    public int abortInstances(final java.util.Collection instanceIds) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.abortInstances");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Integer>() {
                public java.lang.Integer execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).abortInstances(instanceIds);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Follows the same begin, executor, end sequence as abortInstance, with only the core method
     * and the label changed.
     */
    public boolean suspendInstance(final java.math.BigDecimal instanceId) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.suspendInstance");
        try{
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Boolean>() {
                public java.lang.Boolean execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).suspendInstance(instanceId);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Collection counterpart of suspendInstance; the int comes from the core's suspendInstances.
     */
    public int suspendInstances(final java.util.Collection instanceIds) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.suspendInstances");
        try{
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Integer>() {
                public java.lang.Integer execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).suspendInstances(instanceIds);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Single-instance resume with a Boolean result, unboxed on return.
     */
    public boolean resumeInstance(final java.math.BigDecimal instanceId) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.resumeInstance");
        try{
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Boolean>() {
                public java.lang.Boolean execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).resumeInstance(instanceId);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Forwards the whole collection to the core in one call instead of calling resumeInstance once
     * per id.
     */
    public int resumeInstances(final java.util.Collection instanceIds) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.resumeInstances");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Integer>() {
                public java.lang.Integer execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).resumeInstances(instanceIds);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * The instance id and the Calendar are both captured as final parameters and reach the core in
     * that order.
     */
    public boolean changeInstanceDueDate(final java.math.BigDecimal instanceId, final java.util.Calendar dueDate) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.changeInstanceDueDate");
        try{
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Boolean>() {
                public java.lang.Boolean execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).changeInstanceDueDate(instanceId, dueDate);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * The same dueDate is applied to every id in the collection through one core call, and the int
     * it returns is passed back.
     */
    public int changeInstancesDueDate(final java.util.Collection instanceIds, final java.util.Calendar dueDate) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.changeInstancesDueDate");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.lang.Integer>() {
                public java.lang.Integer execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).changeInstancesDueDate(instanceIds, dueDate);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Forwards all five arguments in declaration order; previewData is an extra input to the
     * calculation alongside the diagram and instance ids.
     */
    public com.alvilin.data.criticalpath.CPPathData calculateCriticalPath(final java.lang.String diagramId, final java.math.BigDecimal bpdInstanceId, final java.math.BigDecimal cpType, final java.lang.String hasId, final com.alvilin.data.criticalpath.CPPreviewData previewData) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.calculateCriticalPath");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<com.alvilin.data.criticalpath.CPPathData>() {
                public com.alvilin.data.criticalpath.CPPathData execute() throws Exception {

                    // The CPPathData the core returns is passed back to the caller without change.
                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
                }

            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Its cpData parameter has the CPPathData type that calculateCriticalPath returns, and
     * parentGuid is forwarded next to it.
     */
    public java.util.List getCriticalPathFlows(final com.alvilin.data.criticalpath.CPPathData cpData, final java.lang.String parentGuid) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.getCriticalPathFlows");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.util.List>() {
                public java.util.List execute() throws Exception {

                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).getCriticalPathFlows(cpData, parentGuid);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Has no result, so it uses a Void executor and ignores the value handleEjbCall returns.
     */
    public void setDueDateDataOnActivity(final java.math.BigDecimal instanceId, final java.lang.String activityId, final com.alvilin.data.criticalpath.DueDateData data) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.setDueDateDataOnActivity");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {

                    // Unlike the other methods, the getEjbCore result is not wrapped in
                    // parentheses, but the call chain it forms is the same.
                    Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class).setDueDateDataOnActivity(instanceId, activityId, data);
                    // A Void executor must still return a value, and null is the only value a Void
                    // can hold.
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Task-level counterpart of setDueDateDataOnActivity; it takes only a task id and the
     * DueDateData.
     */
    public void setDueDateDataOnTask(final java.math.BigDecimal taskId, final com.alvilin.data.criticalpath.DueDateData data) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.setDueDateDataOnTask");
        try {
            handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
                public Void execute() throws Exception {

                    // Passes taskId and data to the core and relies on handleEjbCall for any
                    // exception the core throws.
                    Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class).setDueDateDataOnTask(taskId, data);
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Pure forwarding of a date calculation; incrementAmount is a primitive captured as a final
     * int, so it needs no boxing on its way to the core.
     */
    public java.util.Calendar calculateDateFromStartDate(final java.lang.String timeScheduleName, final java.lang.String holidayScheduleName, final java.lang.String timeZoneName, final java.lang.String incrementType, final int incrementAmount, final java.util.Calendar startDate) throws RemoteException , AlraNoException, com.alvilin.core.AlraNoException {
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceAPICore.calculateDateFromStartDate");
        try {
            return handleEjbCall(new EjbServerUtils.EjbCallExecutor<java.util.Calendar>() {
                public java.util.Calendar execute() throws Exception {

                    // The six arguments keep their parameter order when they are passed to the
                    // core's calculateDateFromStartDate.
                    return (Registry.getInstance().getEjbCore(BPDInstanceAPICore.class, BPDInstanceAPIDelegate.class)).calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
                }
            });
        } finally {
            // Closes the period even if the calculation fails, as in every other method here.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    
}
