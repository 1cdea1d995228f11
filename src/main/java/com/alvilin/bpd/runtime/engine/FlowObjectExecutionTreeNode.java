/*
 * Runs one flow object of a process diagram as a node in the execution tree, handing the
 * component's actual work to a worker picked by component type. Each doWork call first checks
 * whether a conditional activity is skipped. On the first call only, it attaches boundary events
 * as child nodes, records the create time, bumps the execution count, runs pre-assignments and
 * emits a pre tracking point. It then calls the worker and, on the first call, the attached
 * events. When the result reports completion, it runs post-assignments, emits post tracking with
 * metrics and SLA checks, and cancels the attached event nodes. Exceptions are offered to the
 * attached events before being rethrown, and every tracking record is placed on a TransferQueue.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.worker.BPDActivityWorker;
import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityWorkerData;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorker;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.worker.notification.ExceptionEventWorkerData;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDTrackingFactory;
import com.alvilin.bpd.model.runtime.BPDAssignment;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.runtime.engine.util.BPDEngineUtils;
import com.alvilin.bpd.runtime.engine.workresult.AttachedEventCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.FlowObjectCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.NoOperationWorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.core.sla.SLATrackingGroupHelper;
import com.alvilin.core.util.DateFormatRegistry;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.Messages;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.server.taskservices.CalendarSpecification;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * The one-time steps of doWork are guarded by non-transient boolean fields, so event attachment
 * and initialization happen once per node even when doWork is called repeatedly for the same
 * activity.
 */
@Persisted
public class FlowObjectExecutionTreeNode
        extends BPDExecutionTreeNode {

    private static final Logger logger = Logger.getLogger(FlowObjectExecutionTreeNode.class);


    /**
     * Marked transient, so it is not serialized with the node; getSLATargetReference rebuilds it
     * lazily whenever it is null.
     */
    private transient SLATargetReference slaTargetReference;

    private static final long serialVersionUID = -3067587026118750838L;

    /**
     * Created once in the constructor and used for all work, cancellation and tracking decisions;
     * the instanceof BPDActivityWorker checks elsewhere switch on activity-specific behaviour.
     */
    private BPDFlowComponentWorker worker;
    /**
     * Set at the end of the first successful initialization block in doWork and written out by
     * toXML; doWork also snapshots it to decide whether attached events still have to run.
     */
    private boolean jobDoWorkInitializationDone;
    /**
     * Set on the first doWork call even when the worker does not allow attached events, so
     * attachment is never tried a second time for this node.
     */
    private boolean attachedEventsAttached;
    /**
     * Execution-context timestamp of the first doWork; null until then, and post metrics are
     * skipped while it is null.
     */
    private Timestamp createTime;
    /**
     * Replaced only when incoming task worker data reports exception data; otherwise the previous
     * value is kept.
     */
    private Element exceptionData;

    /**
     * The superclass constructor places the node in the tree first, because the flow object used
     * to choose the worker is looked up through it.
     */
    public FlowObjectExecutionTreeNode(BPDExecutionTreeNode parent,
        BpmnObjectId flowObjectId, BPDToken token)
        throws AlraNoException {

        super(parent, flowObjectId, token);

        BPDFlowObject flowObject = getFlowObject();

        if (logger.isDebugEnabled()) {
            logger.debug("flowObject = " + flowObject);
            logger.debug("flowObject.getComponent() = " + flowObject.getComponent());
        }

        String componentType = flowObject.getComponent().getComponentType();
        // The factory is keyed by the component type string, and each node gets its own worker
        // instance from createWorker.
        this.worker = BPDFlowComponentWorkerFactory.getInstance(componentType).createWorker();
    }

    /**
     * @return a java.text.DateFormat which formats and parses Date strings using
     *         the format "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" and the UTC time zone
     */
    private DateFormat getDateFormat() {
        // The pattern yields millisecond precision with a literal T separator and Z suffix, and
        // the UTC zone keeps the text independent of the server's default time zone.
        return DateFormatRegistry.getInstance().getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "UTC");
    }

    /**
     * Builds a worker context with no worker data and lets the worker decide; the checked
     * exception is wrapped because this override declares no throws clause.
     */
    @Override
    public boolean canContinueWithoutWorkerData() {

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: canContinueWithoutWorkerData(), flowObject = " + getFlowObjectName());
        }

        BPDExecutionContext execContext = findBPDExecutionContext();
        BPDFlowComponentWorkerContextImpl workerContext = new BPDFlowComponentWorkerContextImpl(execContext, this, null);

        boolean result;
        try {
            result = worker.canContinueWithoutWorkerData(workerContext, getFlowObject().getComponent());
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("END: canContinueWithoutWorkerData(), result = " + result);
        }

        return result;
    }

    /**
     * A fresh context is built on every call, binding the current execution context, this node and
     * the given data; doWork, trackData and cancellation each obtain theirs here.
     */
    public BPDFlowComponentWorkerContext createWorkerContext(BPDFlowComponentWorkerData workerData) {
        BPDExecutionContext execContext = findBPDExecutionContext();
        BPDFlowComponentWorkerContextImpl workerContext = new BPDFlowComponentWorkerContextImpl(execContext, this, workerData);
        return workerContext;
    }

    /** The error data of the task that last ended in error at this activity (tw.system.step.error), or null. */
    public Element getExceptionData() {
        return exceptionData;
    }

    @Override
    public WorkResult doWork(BPDFlowComponentWorkerData workerData)
        throws AlraNoException {
        // Captured before anything else runs, so the error data stays available even if the
        // activity is later skipped or fails.
        if (workerData instanceof TaskActivityWorkerData && ((TaskActivityWorkerData) workerData).isExceptionDataPresent()) {
            exceptionData = ((TaskActivityWorkerData) workerData).getExceptionData();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: doWork(), workerData = " + workerData);
        }

        WorkResult workResult = null;

        try {

            BPDExecutionContext execContext = findBPDExecutionContext();
            BPDFlowComponentWorkerContext workerContext = createWorkerContext(workerData);

            BPDFlowObject flowObject = getFlowObject();

            // Responsible for executing the assignments prior to the running of
            // the activity
            List preAssignments = flowObject.getPreAssignments();

            // Determine if this is a Conditional activity and if it should execute or not
            BPDFlowComponentModel model = flowObject.getComponent();
            // Only activity components can be skipped; gateways, events and other components
            // always go on to run.
            boolean doSkip = false;
            if (model instanceof BPDActivity) {
                BPDActivity activity = (BPDActivity) model;
                if (activity.getIsConditional()) {
                    // First, is the activity selected for execution?
                    String name = flowObject.getName();
                    if (logger.isDebugEnabled()) {
                        logger.debug("Found Conditional Activity=" + name);
                    }
                    // Evaluate if this activity should execute
                    List saList = execContext.getSelectedConditionalActivities();
                    String guid = flowObject.getBpmnId().getObjectId();
                    if (logger.isDebugEnabled()) {
                        logger.debug("Selected conditional activities are: " + saList
                            + " Current activity id: " + guid);
                    }
                    // A null selection list means nothing was recorded, so selection does not
                    // block the activity; a non-null list that lacks this activity's object id
                    // skips it. An empty list therefore skips every conditional activity.
                    if (saList != null) {
                        if (!saList.contains(guid)) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Not executing Conditional Activity=" + name
                                    + ". Not selected.");
                            }
                            doSkip = true;
                        }
                    } else {
                        // No selections recorded, so execute all
                        if (logger.isDebugEnabled()) {
                            logger.debug("Conditional Activity selection has not been set, ignoring...");
                        }
                    }
                    // If execution has not been blocked, check the activity
                    // condition script
                    String script = activity.getConditionScript();
                    // The script runs only when selection has not already skipped the activity,
                    // and a blank or whitespace-only script is ignored.
                    if (!doSkip && script != null && script.trim().length() > 0) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Found condition script. Executing...");
                        }
                        Object value = evaluateExpression(script, "ConditionalScript");
                        // Only a Boolean result counts: Boolean.FALSE skips the activity, while
                        // any other type, even a string such as "false", leaves it to run.
                        if (value instanceof Boolean) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Condition script returned boolean result of value = "
                                    + value);
                            }
                            if (value != null && !((Boolean) value).booleanValue()) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Not executing Conditional Activity="
                                        + name + ". Condition script returned false");
                                }
                                doSkip = true;
                            }
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Condition script did not return boolean "
                                    + "result, ignoring: " + value);
                            }
                        }
                    }
                    if (logger.isDebugEnabled()) {
                        logger.debug("Executing Conditional Activity=" + name);
                    }
                }
            }

            // If not selected to execute, we're done
            if (doSkip) {
                // Make sure to create a skip tracking point
                if (shouldAutoTrack(worker, workerContext, flowObject)) {

                    if (logger.isDebugEnabled()) {
                        logger.debug("About to execute skip auto-tracking point.  Symbol table is:\r\n" + XMLUtilities.getXMLAsString(getLocalSymbolTable().toXML()));
                    }
                    // Records a skip tracking point (post false, skip true) before any
                    // initialization. A skipped activity therefore sets no create time, leaves the
                    // execution count unchanged, runs no pre-assignments and attaches no events
                    // before a completed result is returned.
                    trackData(execContext, flowObject, workerContext, false, true);
                }
                // Skip the activity execution
                return new FlowObjectCompletedWorkResult();
            }


            // The same worker check decides both pre-assignments here and post-assignments later,
            // and it is asked afresh on each call.
            boolean canExecutePreAssignments = worker.canExecutePreAndPostAssignments(workerContext,
                getFlowObject().getComponent());

            if (logger.isDebugEnabled()) {
                logger.debug("canExecutePreAssignments = " + canExecutePreAssignments);
            }

            boolean canExecuteAttachedEvents = worker.canExecuteAttachedEvents(workerContext,
                getFlowObject().getComponent());
            if (logger.isDebugEnabled()) {
                logger.debug("canExecuteAttachedEvents = " + canExecuteAttachedEvents);
            }

            // Attachment happens before the worker runs, so the event child nodes already exist
            // when executeAttachedEvents or deliverException reads getChildren.
            if (!this.attachedEventsAttached) {
                if (canExecuteAttachedEvents) {
                    attachEvents(flowObject);
                }
                this.attachedEventsAttached = true;
            }

            // The snapshot is taken before the initialization block sets the flag. On the first
            // call it is false, so the attached events run after the worker; on every later call
            // it is true, and they are not run again.
            boolean attachedEventsInitializationDone = this.jobDoWorkInitializationDone;

            if (!this.jobDoWorkInitializationDone) {

                // The create time comes from the execution context's clock rather than the system
                // clock, matching the timestamps used for tracking.
                this.createTime = execContext.getCurrentTimestamp();
                // The count is kept per flow object id in the net state and is read back by
                // evaluateParametricScript. For example, an activity entered for the third time
                // has a count of 3.
                findNetState().incrementExecutionCount(getFlowObjectId());
                // Execute anything that the component needs to do before any assignments are made
                worker.beforePreAssignmentsExecution(workerContext, flowObject.getComponent());

                // Responsible for executing the assignments prior to the running of
                // the activity
                if (canExecutePreAssignments && preAssignments != null) {
                    // Assignments run in list order, so a later assignment sees the values set by
                    // earlier ones. Each one evaluates the expression from getTo and assigns the
                    // result to the target named by getFrom.
                    for (Iterator iter = preAssignments.iterator(); iter.hasNext();) {
                        BPDAssignment current = (BPDAssignment) iter.next();
                        // The localized label is passed to evaluation and assignment as the
                        // location shown in script error messages.
                        String errorMessageLocation = Messages.getMessage("bpd.runtime.engine.BPDJob.jsLocation.preAssignments",
                            LocaleUtils.getCurrentUserLocale(), new Object[0]);
                        Object value = evaluateExpression(current.getTo(), errorMessageLocation);
                        if (logger.isDebugEnabled()) {
                            logger.debug("In preAssignments, current = " + current + ", value = " + value);
                        }
                        assign(current.getFrom(), value, errorMessageLocation);
                    }
                }

                // Pre tracking needs a default pool whose auto-tracking is explicitly TRUE, with
                // null counting as off. It also excludes flow objects attached to another flow
                // object and needs shouldAutoTrack to agree.
                if (getDiagram().getDefaultPool() != null &&
                        Boolean.TRUE.equals(getDiagram().getDefaultPool().getAutoTrackingEnabled())
                        && !flowObject.isAttachedToFlowObject() &&
                    shouldAutoTrack(worker, workerContext, flowObject)) {
                    trackData(execContext, flowObject, workerContext, false, false);
                }

                // Set only after every step above has succeeded. If a pre-assignment throws, the
                // flag stays false and the next doWork repeats the block, including the count
                // increment and pre tracking.
                this.jobDoWorkInitializationDone = true;
            }

            // The worker performs the component's own work and returns a result that may or may
            // not report the job as completed.
            workResult = worker.doWork(workerContext, flowObject.getComponent());

            // If an attached event detaches this node while running, executeAttachedEvents returns
            // false. A no-op result is then returned, which bypasses post-assignments, the name
            // and due-date updates, post tracking and detachEvents.
            if (!attachedEventsInitializationDone) {
                if (canExecuteAttachedEvents) {
                    boolean canContinue = executeAttachedEvents(execContext);
                    if (!canContinue) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("doWork(...) one of the attached events has detached this node. Returning NoOperationWorkResult()");
                        }
                        return new NoOperationWorkResult();
                    }
                }

                attachedEventsInitializationDone = true;
            }

            if (workResult.isJobCompleted()) {
                // For an exception event, the token from the worker data lets
                // trackAttachedEventCompletionTask find the node that holds it; otherwise null is
                // passed and the parent node supplies the task ids.
                if (workResult instanceof AttachedEventCompletedWorkResult) {
                    if (workerData instanceof ExceptionEventWorkerData) {
                        trackAttachedEventCompletionTask(execContext,
                            flowObject, workerContext, ((ExceptionEventWorkerData)workerData).getBpdToken(), false, false);
                    } else {
                        trackAttachedEventCompletionTask(execContext,
                            flowObject, workerContext, null, false, false);
                    }
                }
                // Responsible for executing the assignments after the running of
                // the activity is complete
                boolean canExecutePostAssignments = worker.canExecutePreAndPostAssignments(workerContext,
                    getFlowObject().getComponent());

                if (canExecutePostAssignments) {
                    List postAssignments = flowObject.getPostAssignments();
                    if (postAssignments != null) {
                        for (Iterator iter = postAssignments.iterator(); iter.hasNext();) {
                            BPDAssignment current = (BPDAssignment) iter.next();
                            String errorMessageLocation = Messages.getMessage("bpd.runtime.engine.BPDJob.jsLocation.postAssignments",
                                LocaleUtils.getCurrentUserLocale(), new Object[0]);
                            Object value = evaluateExpression(current.getTo(), errorMessageLocation);
                            if (logger.isDebugEnabled()) {
                                logger.debug("In postAssignments, current = " + current + ", value = " + value);
                            }
                            assign(current.getFrom(), value, errorMessageLocation);
                        }
                    }
                }
            }

            // The instance name is recomputed on every call, not only on completion. A non-String
            // result fails the cast and reaches the Throwable handler below. The name is written
            // only when it differs, compared null-safely through areEqual.
            if (getDiagram().getInstanceNameExpression() != null) {
                String errorMessageLocation = Messages.getMessage("bpd.runtime.engine.BPDJob.jsLocation.instanceNameExpression",
                    LocaleUtils.getCurrentUserLocale(), new Object[0]);
                String newName = (String)evaluateExpression(getDiagram().getInstanceNameExpression(), errorMessageLocation);
                if (!areEqual(newName, execContext.getInstanceName())) {
                    execContext.setInstanceName(newName);
                }
            }

            // The custom due date is re-evaluated on every call. A null result leaves the due date
            // as it was, and a TWDateSCR or Calendar becomes a Timestamp at the same millisecond.
            // Any other type throws, and the Throwable handler below offers that exception to the
            // attached events.
            if (getDiagram().getDueDateType() != null &&
                getDiagram().getDueDateType().equals(BPDTaskActivityImpl.DUE_DATE_TYPE_CUSTOM)
            ) {
                BPDExecutionContext bpdExecContext = findBPDExecutionContext();
                Object value = evaluateExpression(getDiagram().getDueDateCustom(), "Instance Due Date - Custom Expression");
                if (value != null) {
                    if (value instanceof TWDateSCR) {
                        bpdExecContext.setDueDate(new Timestamp(((TWDateSCR)value).getDate().getTime()));
                    }
                    else if (value instanceof Calendar) {
                        bpdExecContext.setDueDate(new Timestamp(((Calendar)value).getTimeInMillis()));
                    }
                    else {
                        throw new RuntimeException("Instance DueDate Custom script must return " +
                                "TWDate (returned: " + value.getClass() + ") " + value);
                    }
                }
            }


            // Now.. if we have a completed activity, check tracking
            if (workResult.isJobCompleted() &&
                getDiagram().getDefaultPool() != null && // check to enable tracking
                // check to ensure the server configuration is set up for tracking
                TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled() &&
                Boolean.TRUE.equals(execContext.getExecutionTree().getRoot().getDiagram().getDefaultPool().getAutoTrackingEnabled()) &&
                shouldAutoTrack(worker, workerContext, flowObject)
            ) {

                if (logger.isDebugEnabled()) {
                    logger.debug("About to execute post auto-tracking point.  Symbol table is:\r\n" + XMLUtilities.getXMLAsString(getLocalSymbolTable().toXML()));
                }
                // Post tracking runs only on completion and needs performance server communication
                // enabled. Auto-tracking is read from the root diagram's default pool here, while
                // the null check is made on this node's own diagram.
                trackData(execContext, flowObject, workerContext, true, false);
            }

            // Attached event nodes are cancelled only once the activity completes; after an
            // incomplete result they stay attached for later calls.
            if (workResult.isJobCompleted() && canExecuteAttachedEvents) {
                detachEvents();
            }

        } catch (AlraNoException e) {
            // Concurrency failures are rethrown unchanged and are never offered to the attached
            // events.
            if (ProgrammaticTransactionSupport.isConcurrencyFailure(e))
                throw e;

            // A non-null result means an attached event took the exception, so the activity ends
            // with a no-op result instead of throwing.
            WorkResult exceptionalWorkResult = deliverException(e);
            if (exceptionalWorkResult == null)
                throw e;

            workResult = exceptionalWorkResult;
        } catch (Throwable t) {
            // Any other Throwable is handled the same way but rethrown wrapped as a
            // AlraNoException.
            if (ProgrammaticTransactionSupport.isConcurrencyFailure(t))
                throw AlraNoException.asAlraNoException(t);

            // Handled the same way as above, but a Throwable that no event takes is wrapped before
            // being rethrown so the declared exception type holds.
            WorkResult exceptionalWorkResult = deliverException(t);
            if (exceptionalWorkResult == null)
                throw AlraNoException.asAlraNoException(t);

            workResult = exceptionalWorkResult;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("END: doWork()");
        }

        return workResult;
    }

    /**
     * Queues one tracking record for the completion of an attached event. Only an explicit FALSE
     * for auto-tracking stops it, while a null setting lets the record through, which differs from
     * trackData. The point id comes from the skip EUID generator, and start and end time are both
     * the moment of the call.
     */
    private void trackAttachedEventCompletionTask(BPDExecutionContext execContext, BPDFlowObject flowObject,
            BPDFlowComponentWorkerContext workerContext, BPDToken bpdToken, boolean post, boolean skip) throws AlraNoException {
        if (execContext.isTrackingEnabled() &&
            TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled()) {
            BPDBusinessProcessDiagram bpd = getDiagram();
            if (Boolean.FALSE.equals(bpd.getDefaultPool().getAutoTrackingEnabled())) {
                return;
            }

            String taskId = null;
            Timestamp taskStartTime = null;
            List<String> taskIds = null;
            // Get the worker from the node on the proper token
            if (bpdToken != null) {
                // The node found for the token is cast to this class so that its worker's created
                // task ids can be read.
                FlowObjectExecutionTreeNode node = (FlowObjectExecutionTreeNode)execContext.getExecutionTree().findNodeHavingToken(bpdToken);
                BPDFlowComponentWorker activityWorker = node.getWorker();
                if (activityWorker instanceof BPDActivityWorker) {
                    taskIds = ((BPDActivityWorker)activityWorker).getCreatedTaskIds();
                }
            } else {
                // Without a token, the parent is used; attachEvent creates event nodes with the
                // owning activity node as their parent.
                if (getParent() instanceof FlowObjectExecutionTreeNode) {
                    BPDFlowComponentWorker activityWorker = ((FlowObjectExecutionTreeNode)getParent()).getWorker();
                    if (activityWorker instanceof BPDActivityWorker) {
                        taskIds = ((BPDActivityWorker)activityWorker).getCreatedTaskIds();
                    }
                }
            }

            if(taskIds != null) {
                // Takes the first created task id and appends "a", the same form trackData uses;
                // for example, task id "42" becomes "42a".
                taskId = taskIds.get(0) + "a";
            }

            TrackedValuesRecord trackedValuesRecord = new TrackedValuesRecord(execContext, null);
            trackedValuesRecord.setTaskId(taskId);
            // The activity name is the parent's, that is, the activity the event hangs on, not the
            // event itself.
            trackedValuesRecord.setActivityName(getParent().getFlowObjectName());
            trackedValuesRecord.setBpdName(bpd.getDisplayName());
            trackedValuesRecord.setStartingProcessGuid(((BPDBusinessProcessDiagramImpl) bpd).getGuid());
            trackedValuesRecord.setStartingProcessContext(bpd.getVersioningContext());
            // Uses this node's own create time, set by its first doWork; while that is still null,
            // no creation time is set on the record.
            if (createTime != null) {
                trackedValuesRecord.setCreationTime(createTime);
            }
            trackedValuesRecord.setStartTime(new Timestamp(System.currentTimeMillis()));
            trackedValuesRecord.setEndTime(new Timestamp(System.currentTimeMillis()));

            trackedValuesRecord.setGroupExternalUniqueId(((BPDBusinessProcessDiagramImpl) bpd).getGuid());
            trackedValuesRecord.setGroupVersioningContext(workerContext.getBPDExecutionTreeNode().getVersioningContext());
            trackedValuesRecord.setPointExternalUniqueId(BPDTrackingFactory.generateActivitySkipEuid(flowObject));
            trackedValuesRecord.setPointVersioningContext(workerContext.getBPDExecutionTreeNode().getVersioningContext());
            trackedValuesRecord.setWhen(execContext.getCurrentTimestamp());

            // Add the STEP and the NODE_ID
            trackedValuesRecord.addValue(((BPDBusinessProcessDiagramImpl) bpd).getGuid() + ":STEP", "number", String.valueOf(execContext.getNextTrackingSequenceId()));
            trackedValuesRecord.addValue(((BPDBusinessProcessDiagramImpl) bpd).getGuid() + ":NODE_ID", "number", String.valueOf(getId()));

            new TransferQueue().queueForTransfer(trackedValuesRecord, 0);
        }
    }

    /**
     * Test if the activity type is ignore-able (i.e. multi-instance),
     * and if the activity is indeed part of a multi-instance loop.
     *
     * @param worker
     * @param workerContext
     * @param flowObject
     */
    private boolean shouldAutoTrack(BPDFlowComponentWorker worker, BPDFlowComponentWorkerContext workerContext, BPDFlowObject flowObject) {
        // Non-activity workers are always tracked. An activity is left untracked only when its
        // worker does not ignore multi-instance data and its loop type is multi-instance or
        // simple; the cast assumes an activity worker always comes with an activity component.
        if (worker instanceof BPDActivityWorker) {

            BPDActivityWorker activityWorker = (BPDActivityWorker)worker;
            BPDActivity activity = (BPDActivity)flowObject.getComponent();

            if (!activityWorker.shouldIgnoreMIData()) {
                // Simple and multi-instance loops are not auto-tracked. All other loop types are.
                int loopType = activity.getLoopType();
                if (loopType == BPDActivity.LOOP_TYPE_MULTI_INSTANCE ||
                    loopType == BPDActivity.LOOP_TYPE_SIMPLE) {
                    // Do not auto-track
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One child node is created per attached event, in list order, and a null list attaches none.
     */
    protected void attachEvents(BPDFlowObject flowObject)
        throws AlraNoException {

        if (logger.isDebugEnabled()) {
            logger.debug("attachEvents(" + flowObject + ")");
        }

        if (flowObject.getAttachedEvents() != null) {
            for (Iterator iter = flowObject.getAttachedEvents().iterator(); iter.hasNext();) {
                BPDFlowObject attachedEventFlowObject = (BPDFlowObject) iter.next();
                attachEvent(attachedEventFlowObject);
            }
        }
    }

    public void attachEvent(BPDFlowObject attachedEventFlowObject) throws AlraNoException {

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: attachEvent(), attachedEventFlowObject = " + attachedEventFlowObject);
        }

        // A token for the event is created in the net state first. The node is built with this
        // node as parent and is not stored here; executeAttachedEvents, deliverException and
        // detachEvents later reach it through getChildren.
        BPDToken token = findNetState().createToken(attachedEventFlowObject.getBpmnId());
        new AttachedFlowObjectExecutionTreeNode(this, attachedEventFlowObject.getBpmnId(), token);
    }

    protected boolean executeAttachedEvents(BPDExecutionContext execContext) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("executeAttachedEvents(" + execContext + ")");
        }

        // Runs each event child once with no worker data and executes its result against the
        // context. It stops and returns false as soon as one of them has detached this node;
        // otherwise it returns true, including when there are no children.
        List attachedEvents = getChildren();
        if (attachedEvents != null) {
            for (int i = 0; i < attachedEvents.size(); i++) {
                FlowObjectExecutionTreeNode attachedEventNode =
                    (FlowObjectExecutionTreeNode) attachedEvents.get(i);
                WorkResult attachedEventWorkResult = attachedEventNode.doWork(null);
                attachedEventWorkResult.execute(execContext, attachedEventNode);
                if (!isAttached()) {
                    return false;
                }
            }
        }
        return true;
    }

    protected void detachEvents() throws AlraNoException {

        if (logger.isDebugEnabled()) {
            logger.debug("detachEvents()");
        }

        if (getChildren() != null) {
            // Iterates over a copy, so the loop is unaffected if cancelling a job changes the
            // child list.
            for (Iterator iter = new ArrayList(getChildren()).iterator(); iter.hasNext();) {
                FlowObjectExecutionTreeNode attachedEventJob =
                    (FlowObjectExecutionTreeNode) iter.next();
                attachedEventJob.cancelJob();
            }
        }
    }

    /**
     * Tracks the data for a pre, post or skip tracking point of this activity.
     */
    private void trackData(BPDExecutionContext execContext, BPDFlowObject flowObject,
        BPDFlowComponentWorkerContext workerContext, boolean post, boolean skip) throws AlraNoException {
        // Nothing is recorded unless tracking is enabled on the execution context and performance
        // server communication is enabled in the configuration.
        if (execContext.isTrackingEnabled() &&
            TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled()) {
            BPDBusinessProcessDiagram bpd = getDiagram();

            // first record the record for the tracking point
            TrackedValuesRecord trackedValuesRecord = new TrackedValuesRecord(execContext, null);

            // The creation time stays null unless the branch without task data sets it below.
            trackedValuesRecord.setCreationTime(null);

            String taskId = null;
            Timestamp taskStartTime = null;
            BPDFlowComponentWorkerData workerData = workerContext.getWorkerData();

            // If there is a TaskActivityWorkerData available then the task data is recorded.
            if (workerData instanceof TaskActivityWorkerData && !skip) {
                TaskActivityWorkerData taWorkerData = (TaskActivityWorkerData)workerData;

                if (taWorkerData.getTaskId() != null) {
                    // set the id of the task
                    taskId = taWorkerData.getTaskId() + "a";
                    taskStartTime = taWorkerData.getStartTime();
                    trackedValuesRecord.setTaskId(taskId);

                    // set the name of the owning BPD
                    // set the GUID of the process
                    trackedValuesRecord.setBpdName(bpd.getDisplayName());
                    trackedValuesRecord.setStartingProcessGuid(((BPDBusinessProcessDiagramImpl) bpd).getGuid());
                    trackedValuesRecord.setStartingProcessContext(bpd.getVersioningContext());
                    // On post, an activity whose implementation type equals 10 also gets the task
                    // start time; other types get only the completion time as end time.
                    if (post) {
                        if (((BPDActivityImpl) flowObject.getComponent()).getImplementationType().equals(10)) {
                            trackedValuesRecord.setStartTime(taskStartTime);
                            trackedValuesRecord.setEndTime(taWorkerData.getCompletionTime());
                        } else {
                            trackedValuesRecord.setEndTime(taWorkerData.getCompletionTime());
                        }
                    }
                }
            } else {
                // Without task data, the record is dropped unless auto-tracking is explicitly
                // TRUE. Creation and start time are both the instance's create date time.
                if (!Boolean.TRUE.equals(bpd.getDefaultPool().getAutoTrackingEnabled())) {
                    // Auto tracking disabled
                    return;
                }

                trackedValuesRecord.setCreationTime(execContext.getCreateDateTime());
                trackedValuesRecord.setStartTime(execContext.getCreateDateTime());
            }

            // Group and point identity, STEP and NODE_ID, custom tracked fields and metrics are
            // all added only under explicit auto-tracking.
            if (Boolean.TRUE.equals(bpd.getDefaultPool().getAutoTrackingEnabled())) {
                // set the guid and the versioning context of the group
                trackedValuesRecord.setGroupExternalUniqueId(((BPDBusinessProcessDiagramImpl) bpd).getGuid());
                trackedValuesRecord.setGroupVersioningContext(workerContext.getBPDExecutionTreeNode().getVersioningContext());

                // generate the activity euid and context
                if (skip) {
                  trackedValuesRecord.setPointExternalUniqueId(BPDTrackingFactory.generateActivitySkipEuid(flowObject));
                } else {
                  trackedValuesRecord.setPointExternalUniqueId(BPDTrackingFactory.generateActivityPrePostEuid(flowObject, post));
                }
                trackedValuesRecord.setPointVersioningContext(workerContext.getBPDExecutionTreeNode().getVersioningContext());
                trackedValuesRecord.setWhen(execContext.getCurrentTimestamp());

                // Add the STEP and the NODE_ID
                trackedValuesRecord.addValue(((BPDBusinessProcessDiagramImpl) bpd).getGuid() + ":STEP", "number", String.valueOf(execContext.getNextTrackingSequenceId()));
                trackedValuesRecord.addValue(((BPDBusinessProcessDiagramImpl) bpd).getGuid() + ":NODE_ID", "number", String.valueOf(getId()));

                // If we have any custom tracked fields add them.
                addAutoTrackedValues(trackedValuesRecord, workerContext, post, skip);

                // Record the default metrics on POST.
                if(post && createTime != null) {
                    // Metrics are recorded only for post points, and only after the create time is
                    // known; pre and skip records carry none.
                    processPostExecutionMetricValues(execContext, workerContext, flowObject,
                        trackedValuesRecord, taskId, taskStartTime);
                }
            }



            // Queued in every path that reaches here, whether or not the auto-tracking block ran.
            new TransferQueue().queueForTransfer(trackedValuesRecord, 0);
        }
    }

    /**
     * Computes clock, calendar and work durations and passes them to MetricRuntime with an adapter
     * that supplies metrics, SLAs and script evaluation. The sink adds metric values to the given
     * record, while each SLA threshold traversal builds and queues a separate record of its own.
     */
    private void processPostExecutionMetricValues(final BPDExecutionContext execContext,
        final BPDFlowComponentWorkerContext workerContext,
        final BPDFlowObject flowObject,
        final TrackedValuesRecord trackedValuesRecord,
        String taskId, Timestamp taskStartTime) throws AlraNoException {
        // Metrics and their SLA mapping are looked up for this node's dependency path from the
        // root, so nested diagrams resolve their own metrics.
        final MetricRuntime.SortedMetrics metrics =
            execContext.getSortedMetrics(getDependencyPathFromRoot());

        final MetricRuntime.SLAMetricMapping slaMetricMapping =
            execContext.getSLAMetricMapping();

        final MultipleMetricSettings mms =
            flowObject.getComponent().getMetricSettings();

        MetricRuntime.EnvironmentAdapter environmentAdapter =
            new MetricRuntime.EnvironmentAdapter() {

            @Override
            public MetricRuntime.SortedMetrics getSortedMetrics() {
                return metrics;
            }

            @Override
            public Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(
                Reference<POType.Metric> localMetricRef) {

                return slaMetricMapping.getSLAs(
                    getDependencyPathFromRoot(), localMetricRef);
            }

            @Override
            public void warn(String message) {
                logger.warn(message);
            }

            // A null script gives null. Otherwise the result is turned into a string by
            // JavaScriptContext and parsed as a BigDecimal, so a result such as "12" yields 12,
            // and a non-numeric one throws a wrapped NumberFormatException.
            @Override
            public BigDecimal evaluateScript(String script) {
                if (script == null) {
                    return null;
                }
                try {
                    Object value = workerContext.evaluateExpression(script, 
                            Messages.getMessage("bpd.runtime.engine.js.FlowObjectExecutionTreeNode.kpi_expression_evaluation",
                                LocaleUtils.getCurrentUserLocale(), new Object[0]));
                    return new BigDecimal(JavaScriptContext.toString(value));
                }
                catch (NumberFormatException e) {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
                catch (AlraNoException e) {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }

            // The result depends only on the parameter and the execution count. A null parameter
            // gives 0; otherwise the result is 1 when the count exceeds the parameter's int value.
            // For example, count 3 with parameter 2 gives 1 and with parameter 3 gives 0, and
            // intValue truncates 2.9 to 2.
            @Override
            public BigDecimal evaluateParametricScript(String script, BigDecimal param) {
                if(param == null) {
                    return BigDecimal.valueOf(0L);
                }
                else {
                    int executionCount = findNetState().getExecutionCount(getFlowObjectId());
                    if(executionCount > param.intValue()) {
                        return BigDecimal.valueOf(1L);
                    }
                    return BigDecimal.valueOf(0L);
                }
            }
        };

        // Null unless the worker is an activity worker implemented as a task or a sub-BPD; a null
        // spec is passed to MultiCalendarUtils as-is.
        CalendarSpecification calendarSpec = getCalendarSpecification(workerContext);
        long currentTime = execContext.getCurrentTimestamp().getTime();
        // Total time runs from the node's create time, and execution time from the task start when
        // there is one. For example, created at 1000 ms, task started at 4000 and now 10000 gives
        // total 9000 and exec 6000; with no task start, both are 9000.
        long totalTimeClock = currentTime - createTime.getTime();
        long execTimeClock = taskStartTime == null ? totalTimeClock : currentTime - taskStartTime.getTime();
        long totalTimeCalendar = totalTimeClock;
        long execTimeCalendar = execTimeClock;

        Calendar totalTimeCalendarStartDate = Calendar.getInstance();
        totalTimeCalendarStartDate.setTime(new Date(createTime.getTime()));
        Calendar totalTimeCalendarEndDate = Calendar.getInstance();
        totalTimeCalendarEndDate.setTime(new Date(currentTime));
        // Calendar durations span the same endpoints as the clock durations but are measured
        // through the calendar spec by MultiCalendarUtils.
        totalTimeCalendar = MultiCalendarUtils.calculateDuration(calendarSpec, totalTimeCalendarStartDate, totalTimeCalendarEndDate);

        Calendar execTimeCalendarStartDate = Calendar.getInstance();
        if (taskStartTime != null) {
            execTimeCalendarStartDate.setTime(new Date(taskStartTime.getTime()));
        } else {
            execTimeCalendarStartDate.setTime(new Date(createTime.getTime()));
        }
        Calendar execTimeCalendarEndDate = Calendar.getInstance();
        execTimeCalendarEndDate.setTime(new Date(currentTime));
        execTimeCalendar = MultiCalendarUtils.calculateDuration(calendarSpec, execTimeCalendarStartDate, execTimeCalendarEndDate);

        // The work durations are passed as the clock durations unchanged.
        long totalTimeWork = totalTimeClock;
        long execTimeWork = execTimeClock;
        
        // Copied into a final local so the anonymous sink below can capture it.
        final String taskIdFinal = taskId;

        MetricRuntime.evaluateTraversalMetrics(environmentAdapter,
            getSLATargetReference(), mms, execTimeClock, execTimeCalendar, execTimeWork,
            totalTimeClock, totalTimeCalendar, totalTimeWork, new MetricRuntime.MetricSink() {

            @Override
            public void metricValue(Metric metric, BigDecimal value) {              
                // Each metric value goes into the shared record under the metric's guid with type
                // "kpinum".
                trackedValuesRecord.addValue(metric.getGuid(),
                    "kpinum",
                    value.toString());
            }

            @Override
            public void metricThresholdSLATraversal(VersionedPOWrapper<POType.SLA, SLA> slaWrapper,
                double violationLevel, Metric metric, BigDecimal targetValue, BigDecimal value) {
                try {
                    // A separate record is built for each threshold traversal, timestamped by the
                    // system clock. It is queued only when the helper reports that it filled the
                    // record in. A failure is logged rather than thrown, so one bad traversal does
                    // not stop the metric evaluation.
                    TrackedValuesRecord trackedValuesRecord = new TrackedValuesRecord(execContext, null);
                    if (taskIdFinal != null) {
                        trackedValuesRecord.setTaskId(taskIdFinal);
                    }
                    trackedValuesRecord.setWhen(new Timestamp(System.currentTimeMillis()));

                    String euid = BPDTrackingFactory.generateActivityPrePostEuid(flowObject, true);

                    if (SLATrackingGroupHelper.fillInSLAThresholdTraversal(
                        trackedValuesRecord, euid, slaWrapper, metric, value, targetValue, violationLevel)) {
                        new TransferQueue().queueForTransfer(trackedValuesRecord, 0);
                    }
                } catch (AlraNoException e) {
                    logger.error("failed to track sla violation", e);
                }
            }
        });
    }

    /**
     * Generate custom tracked values based on the tracked fields of the diagram's
     * default pool and add them to the specified TrackedValuesRecord.
     *
     * @param trackedValuesRecord the TrackedValuesRecord to add tracked value records to
     * @param workerContext the execution context
     * @param post true if this is after activity execution
     * @param skip a flag for logging, true if this is a tracking point for a skipped activity
     * @throws AlraNoException
     */
    public void addAutoTrackedValues(TrackedValuesRecord trackedValuesRecord, BPDFlowComponentWorkerContext workerContext, boolean post, boolean skip) throws AlraNoException {
        // Every tracked field of the default pool is added even when its expression fails: the
        // failure is logged and the field is recorded with a null value.
        BPDBusinessProcessDiagram bpd = getDiagram();
        for (Iterator it = bpd.getDefaultPool().getTrackedFields().iterator(); it.hasNext();) {
            BPDTrackedField trackedField = (BPDTrackedField)it.next();

            String valueString = null;
            try {
                Object value = workerContext.evaluateExpression(
                    trackedField.getValueExpression().getExpression(),
                        Messages.getMessage("bpd.runtime.engine.js.FlowObjectExecutionTreeNode.tracked_field_expression_evaluation",
                            LocaleUtils.getCurrentUserLocale(), new Object[0]));

                valueString = transformComputedValue(trackedField.getType(), value);
            } catch (Exception e) {
                logger.warn("Error evaluation expression '" +
                    trackedField.getValueExpression().getExpression() + "'", e);
            }

            String variableType;

            // Any type other than string or number is labelled "datetime", including types that
            // transformComputedValue rejects, which then leave the value null.
            if (BPDTrackedField.STRING_TYPE.equals(trackedField.getType())) {
                variableType = "string";
            } else if (BPDTrackedField.NUMBER_TYPE.equals(trackedField.getType())) {
                variableType = "number";
            } else {
                variableType = "datetime";
            }

            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder().append("After the ")
                    .append(skip ? "SKIP" : (post ? "POST" : "PRE"))
                    .append(" for flow object '").append(getFlowObject().getName())
                    .append("', assigning tracked ").append("field '")
                    .append(trackedField.getName())
                    .append("' with tracked variable type '")
                    .append(variableType).append("' with expression '")
                    .append(trackedField.getValueExpression().getExpression())
                    .append("' value '").append(valueString).append("'.")
                    .toString());
            }

            trackedValuesRecord.addValue(
                trackedField.getBpmnId().getObjectId(),
                variableType,
                valueString);
        }
    }

    /**
     * Only activity workers whose implementation is a task or a sub-BPD provide a calendar; every
     * other case returns null.
     */
    protected CalendarSpecification getCalendarSpecification(BPDFlowComponentWorkerContext workerContext)
        throws AlraNoException {
        CalendarSpecification calendarSpec = null;
        BPDFlowComponentModel model = getFlowObject().getComponent();
        if (worker instanceof BPDActivityWorker) {
            if (((BPDActivity) model).getImplementation() instanceof BPDTaskActivity
                || ((BPDActivity) model).getImplementation() instanceof BPDSubBpdActivity) {
                calendarSpec = ((BPDActivityWorker) worker).getCalendarSpecification(workerContext, model);
            }
        }
        return calendarSpec;
    }

    /**
     * Computed once and cached. Activity workers get a reference built from 4, the local diagram
     * reference and the flow object id; any other worker gets SLATargetReference.NONE.
     */
    protected SLATargetReference getSLATargetReference() {
        if(this.slaTargetReference == null) {
            if(this.worker instanceof BPDActivityWorker) {
                this.slaTargetReference = new SLATargetReference(
                    4,
                    Reference.getLocalReference(getDiagramId()),
                    getFlowObjectId().getObjectId());
            } else {
                this.slaTargetReference = SLATargetReference.NONE;
            }
        }

        return this.slaTargetReference;
    }

    /**
     * Always logs the throwable at error level. It returns null when there are no children.
     * Otherwise it returns a no-op result if BPDEngineUtils delivered the throwable to one of the
     * attached event nodes, and null if not, in which case doWork rethrows.
     */
    private WorkResult deliverException(Throwable t)
        throws AlraNoException {

        if (logger.isDebugEnabled()) {
            logger.debug("deliverException(...) ");
        }
        logger.error("deliverException(...)", t);
        List attachedEvents = getChildren();
        if (attachedEvents == null) {
            return null;
        }
        if (BPDEngineUtils.tryToDeliverExceptionToEvent(findBPDExecutionContext(), attachedEvents, t)) {
            return new NoOperationWorkResult();
        }
        return null;
    }

    /**
     * Null-safe equality: two nulls are equal, and exactly one null is unequal.
     */
    private boolean areEqual(Object obj1, Object obj2) {
        if (obj1 == null && obj2 == null) {
            return true;
        } else if (obj1 != null && obj2 != null) {
            return obj1.equals(obj2);
        } else {
            return false;
        }
    }

    /**
     * Also read from other nodes in trackAttachedEventCompletionTask to obtain the task ids their
     * activity workers created.
     */
    public BPDFlowComponentWorker getWorker() {
        return this.worker;
    }

    /**
     * Cancels only this node's work through its worker, using a context with no worker data; the
     * attached event child nodes are not touched here.
     */
    @Override
    protected void doCancelJobWithoutChildren() throws AlraNoException {
        BPDFlowObject flowObject = getFlowObject();
        BPDFlowComponentWorkerContext workerContext = createWorkerContext(null);
        worker.cancelWork(workerContext, flowObject.getComponent());
    }

    @Override
    public Element toXML() {
        Element result = super.toXML();
        // Adds the initialization flag as text "true" or "false" to the superclass's XML.
        result.addContent(XMLUtilities.createElementWithText("job-do-work-initialization-done", String.valueOf(this.jobDoWorkInitializationDone)));
        return result;
    }

    @Override
    public String getNodeName()
        throws AlraNoException {

        String name = getFlowObjectName();
        // the label's word names the kind of flow object: 0 an activity, 1 a gateway, 2 an event
        BPDFlowComponentModel component = getFlowObjectQuietly() == null ? null : getFlowObjectQuietly().getComponent();
        // If the flow object cannot be resolved, the component is null and the label uses the
        // activity kind 0.
        int kind = component instanceof BPDGateway ? 1 : component instanceof BPDEvent ? 2 : 0;
        return Messages.getMessage("bpd.runtime.engine.FlowObjectExecutionTreeNode.nodeLabel",
            LocaleUtils.getCurrentUserLocale(), new Object[] { name, kind });
    }

    /**
     * Converts a custom tracked field value from SCR format to the string
     * format used for BPD tracked variables.
     *
     * @param variableType the type of the tracked variable
     * @param computedValue the SCR value
     * @return the value in BPD tracked variable format
     * @throws AlraNoException if there is a problem
     */
    private String transformComputedValue(Integer variableType, Object computedValue) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("transformComputedValue(" + computedValue + ")");
        }

        // Both JavaScript undefined and Java null produce a null tracked value.
        if (computedValue == JavaScriptContext.getUndefinedValue()
            || computedValue == null) {
            return null;
        }

        if (variableType.equals(BPDTrackedField.STRING_TYPE)) {
            return JavaScriptContext.toString(computedValue);
        } else if (variableType.equals(BPDTrackedField.NUMBER_TYPE)) {
            // throws NumberFormatException
            try {
                // The parse only checks that the value is numeric and its result is discarded. The
                // returned text comes from Java's toString, not JavaScript's, and a value such as
                // "abc" fails here as a wrapped exception.
                new BigDecimal(JavaScriptContext.toString(computedValue));
            } catch (NumberFormatException e) {
                throw AlraNoException.asAlraNoException(e);
            }
            return computedValue.toString();
        } else if (variableType.equals(BPDTrackedField.DATETIME_TYPE)) {
            // we handle, TWDate, and java.util.Calendar
            if (computedValue instanceof TWDateSCR) {
                // The TWDateSCR is turned into milliseconds through JavaScript number conversion,
                // truncated to a long, and then formatted in UTC.
                long millis = (long)JavaScriptContext.toNumber(computedValue);
                return getDateFormat().format(new Date(millis));
            } else if (computedValue instanceof Calendar) {
                long millis = ((Calendar)computedValue).getTimeInMillis();
                return getDateFormat().format(new Date(millis));
            } else {
                throw new AlraNoException("VALUE_IS_NOT_A_DATE : " + computedValue);
            }
        } else {
            // An unknown type is rejected here, so addAutoTrackedValues catches the exception and
            // records a null value.
            throw new AlraNoException("UNKNOWN_TRACKED_VARIABLE_TYPE : " + variableType);
        }
    }

    @Override
    protected BigDecimal calculateSubDiagramId() {
        // A flow object node has no sub-diagram id of its own and reports its parent's, so it
        // needs a non-null parent.
        return getParent().getSubDiagramId();
    }
}
