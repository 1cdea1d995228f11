/*
 * Runs one business-process-diagram instance, whose whole state lives in one shared
 * BPDExecutionContext. resume() alternates between executing any execution-tree leaf that can
 * proceed without worker data and enabling transitions, and stops once neither is possible. It
 * then settles the final status and may queue tracked values. executeTreeNode runs one node's
 * doWork and applies the returned WorkResult to the context; a failure is first offered to event
 * nodes up the tree, and otherwise is recorded and rethrown with decorations. processNotification
 * finds and removes the node a notification targets, runs it with the notification's worker data,
 * and then optionally calls resume().
 */
package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityWorkerData;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.notification.BPDFlowObjectNotification;
import com.alvilin.bpd.runtime.engine.util.BPDEngineUtils;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoDecoratingException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.RuntimeError;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.server.core.Messages;
import com.alvilin.server.processmonitor.mon.ProcessMon;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.apache.log4j.Category;

public class BPDEngine {
    /**
     * Internal diagnostics go here, while the BEGIN/END traces and the ignored-notification
     * warning go to twBPDLogger, a category named with a suffix on this class name.
     */
    private final static Category logger = Category.getInstance(BPDEngine.class);
    public final static Category twBPDLogger = Category.getInstance(BPDEngine.class.getName() + ".tw_bpd_logger");

    /**
     * Every method reads and mutates this one context, so an engine is tied to exactly one
     * instance and carries no other state.
     */
    private BPDExecutionContext bpdExecutionContext;

    /**
     * Builds a fresh execution context for a new instance from the root diagram, its start object
     * and start lane owner.
     */
    public BPDEngine(BPDInstanceId bpdInstanceId,
                     VersioningContext rootVersioningContext,
                     Reference<POType.BPD> rootDiagramId,
                     BpmnObjectId startObjectId,
                     BigDecimal startLaneOwner) throws AlraNoException {

        bpdExecutionContext = new BPDExecutionContext(bpdInstanceId,
                rootVersioningContext,
                rootDiagramId,
                startObjectId,
                startLaneOwner);
    }

    /**
     * Wraps an existing context, which is how the static notification helpers below rerun resume()
     * on an instance that is already persisted.
     */
    public BPDEngine(BPDExecutionContext bpdEngineState) {
        bpdExecutionContext = bpdEngineState;
    }

    public void resume() throws AlraNoException {
        try {
            if (BPDEngine.twBPDLogger.isDebugEnabled()) {
                BPDEngine.twBPDLogger.debug("BEGIN: resume(), bpdInstanceId = " +
                        bpdExecutionContext.getInstanceId() +
                        ", Root BPD Name = " + bpdExecutionContext.getExecutionTree().getRoot().getDiagramName());
            }
            // The diagram id is resolved against the root versioning context so the monitor sees
            // the concrete version; the matching processExit is in the finally block, so it runs
            // even when resume() throws.
            if (ProcessServerInstrumentations.processMonitor.isEnabled()) {
                ResolvedID<POType.BPD> diagramId =
                        Reference.resolve(bpdExecutionContext.getRootVersioningContext(),
                                bpdExecutionContext.getExecutionTree().getRoot().getDiagramRefFromRoot());
                ProcessServerInstrumentations.processMonitor.processEnter(
                        bpdExecutionContext.getInstanceId().getData(),
                        diagramId
                );
            }
            // Stamped once per resume() call, before any node runs.
            bpdExecutionContext.setEpvAssignDateToNow();
            // Each pass either executes one leaf or enables transitions, and enabled transitions
            // can produce new runnable leaves. The loop therefore ends only when no leaf is
            // runnable and enableTransitions() reports that nothing was enabled, or when a node
            // throws.
            for (;;) {
                BPDExecutionTreeNode leafToExecuteNow = bpdExecutionContext.getExecutionTree().findLeafThatCanContinueWithoutWorkerData();
                if (leafToExecuteNow != null) {
                    // Null worker data is passed because these leaves were selected precisely for
                    // not needing any.
                    executeTreeNode(leafToExecuteNow, null);
                } else {
                    boolean transitionsEnabled = enableTransitions(); //listeners, call wait for, receive events
                    if (!transitionsEnabled) {
                        if (logger.isDebugEnabled())
                            logger.debug("No transitions were enabled. Exiting resume()...");
                        break;
                    }
                }
            }

            // Status 1 is the only value resume() changes, and only to 2; statuses 2 to 5 pass
            // through untouched, and any other value is rejected.
            switch (bpdExecutionContext.getExecutionStatus()) {
                case 1:
                    //If everything is finished mark the execution context as completed
                    //can't just check Root, since the network can have cancelled transitions
                    // and still complete...
                    if (bpdExecutionContext.getExecutionTree().isCompleted()){
                        bpdExecutionContext.setExecutionStatus(2);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    break;

                default:
                    throw new AlraNoException("Unknown execution status  " + bpdExecutionContext.getExecutionStatus());
            }
            // if the process is no longer running, tracking is enabled, autoTracking is enabled
            // and performance server communication is enabled
            // queue up the tracked values

            BPDBusinessProcessDiagram rootBpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                    bpdExecutionContext.getRootVersioningContext(), bpdExecutionContext.getRootDiagramId());

            // Tracked values are queued only when the instance has left status 1 and all three
            // tracking switches are on (an auto-tracking the pool does not set is off).
            if (bpdExecutionContext.getExecutionStatus() != 1 &&
                bpdExecutionContext.isTrackingEnabled() &&
                Boolean.TRUE.equals(rootBpd.getDefaultPool().getAutoTrackingEnabled()) &&
                TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled()) {

                // The record snapshots the whole context with the current time; the second
                // argument is null here.
                TrackedValuesRecord tvr = new TrackedValuesRecord(bpdExecutionContext,
                        null, new Timestamp(System.currentTimeMillis()));
                TransferQueue tq = new TransferQueue();
                tq.queueForTransfer(tvr, 0L);
            }
            if (BPDEngine.twBPDLogger.isDebugEnabled()) {
                BPDEngine.twBPDLogger.debug("END: resume(), bpdInstanceId = " +
                        bpdExecutionContext.getInstanceId() + " status " +
                        bpdExecutionContext.getExecutionStatus());
            }
        } catch (Throwable t) {
            // An AlraNoException is rethrown as is so it is not wrapped twice; anything else,
            // including Errors, is converted.
            if (t instanceof AlraNoException)
                throw (AlraNoException) t;
            else
                throw AlraNoException.asAlraNoException(t);
        } finally {
            if (ProcessServerInstrumentations.processMonitor.isEnabled()) {
                ProcessServerInstrumentations.processMonitor.processExit(
                        bpdExecutionContext.getInstanceId().getData()
                );
            }
        }
    }

    /**
     * The worker data is null when called from resume() and comes from a notification when called
     * from processNotification().
     */
    private void executeTreeNode(BPDExecutionTreeNode treeNode, BPDFlowComponentWorkerData workerData) throws AlraNoException {
        int time;
        BPDExecutionTreeNode parent;

        if (BPDEngine.twBPDLogger.isDebugEnabled()) {
            BPDEngine.twBPDLogger.debug("Invoking doWork() on nodeName= " +
                    treeNode.getNodeName() + ", node: " + treeNode);
        }
        String workflowUnitID = null;
        String workflowUnitName = null;

        // Monitoring identifies the unit by its flow object's id and name when the node has a flow
        // object, and otherwise by the tree node's numeric id and node name.
        if (treeNode.getFlowObjectQuietly() != null) {
            workflowUnitID = treeNode.getFlowObjectId().getObjectId();
            workflowUnitName = treeNode.getFlowObject().getName();
        } else {
            workflowUnitID = Integer.toString(treeNode.getId());
            workflowUnitName = treeNode.getNodeName();
        }

        // The token returned by begin() is handed to end() in the finally block, so the timing is
        // closed on both success and failure.
        time = ProcessServerInstrumentations.bpdExecuteTreeNode.begin(workflowUnitName);

        if (ProcessServerInstrumentations.processMonitor.isEnabled()) {
            ProcessServerInstrumentations.processMonitor.processWorkflowUnitEnter(bpdExecutionContext.getInstanceId().getData(),
                    workflowUnitID, Reference.resolve(treeNode.getRootVersioningContext(),
                            treeNode.getDiagramRefFromRoot()));
        }

        // Captured before doWork, because fillDecorations falls back to it when the node no longer
        // has a parent at failure time.
        parent = treeNode.getParent();
        try {
            if (ProcessServerInstrumentations.processMonitor.isEnabled()) {
                ProcessMon proc = ProcessServerInstrumentations.processMonitor.getProcessMon(bpdExecutionContext.getInstanceId().getData());
                // Checked before doWork, so a node of a halted instance never runs; the resulting
                // BPDHaltedException is rethrown below without event search or error recording.
                if (proc != null && proc.isHaltedBySupervisor())
                    throw new BPDHaltedException("BPD Workflow Engine halted by Process Monitor supervisor");
            }

            WorkResult workResult = treeNode.doWork(workerData);	
            if (BPDEngine.twBPDLogger.isDebugEnabled()) {
                BPDEngine.twBPDLogger.debug("treeNode.doWork() completed nodeName=" +
                        treeNode.getNodeName() + ", result = " + workResult);
            }
            // Applying the result is what changes the execution tree and the context; it sits
            // inside the try so its failures get the same event handling as doWork's.
            workResult.execute(bpdExecutionContext, treeNode);

        } catch (Throwable targetException) {

            // attach the task's BPD token to a caught exception raised for a task activity

            if ((targetException instanceof BPDCaughtException) &&
                    (workerData instanceof TaskActivityWorkerData)) {

                ((BPDCaughtException) targetException).setBpdToken(
                    ((TaskActivityWorkerData) workerData).getBpdToken());
            }

            // Halts and concurrency failures bypass event handling entirely, so no boundary event
            // can swallow them.
            if (targetException instanceof BPDHaltedException) {
                throw (BPDHaltedException) targetException;
            }

            if (ProgrammaticTransactionSupport.isConcurrencyFailure(targetException)) {
                throw AlraNoException.asAlraNoException(targetException);
            }

            // When an event accepts the exception, the catch block ends normally and
            // executeTreeNode returns as though the node had succeeded.
            boolean found = canFindExceptionEvent(treeNode, targetException);
            if (!found) {
                //Error Event Handling Noncatching
                if (!(targetException instanceof BPDCaughtException)) {
                    try {
                        RuntimeError runtimeError = new RuntimeError();
                        runtimeError.setTwTrace(treeNode.getTwTrace());
                        runtimeError.setErrorMessage(targetException.getMessage());
                        // The token's instance id is preferred when the node has a token;
                        // otherwise the engine's own instance id is used.
                        if (treeNode.getToken() != null) {
                            ID<POType.BPDInstance> bpdInstanceId = ID.get((POType.WithNumericID) POType.BPDInstance, treeNode.getToken().getBpdInstanceId().getData());
                            runtimeError.setInstanceId(bpdInstanceId);
                        } else {
                            ID<POType.BPDInstance> bpdInstanceId = ID.get((POType.WithNumericID) POType.BPDInstance, bpdExecutionContext.getInstanceId().getData());
                            runtimeError.setInstanceId(bpdInstanceId);
                        }
                        VersioningContext vc = bpdExecutionContext.getRootVersioningContext();
                        runtimeError.setTip(vc.isTip());
                        runtimeError.setSnapshotId(vc.getSnapshotId());

                        runtimeError.setBpdRef(treeNode.getDiagramRefFromRoot());

                        runtimeError.setJavaTrace(targetException);
                        RuntimeErrorAPIDelegateFactory.getInstance().newInstance().insertError(runtimeError);
                    } catch (Exception e) {
                        // A failure to save the error record is only logged, so the original
                        // exception is still the one thrown below.
                        logger.error(Messages.getMessage("com.alvilin.bpd.runtime.engine.unable.save", new Object[]{e}));
                    }
                }
                AlraNoDecoratingException twException = new AlraNoDecoratingException(AlraNoException.asAlraNoException(targetException));
                fillDecorations(twException, treeNode, parent);
                throw twException;
            }
        } finally {
            ProcessServerInstrumentations.bpdExecuteTreeNode.end(time);
            if (ProcessServerInstrumentations.processMonitor.isEnabled()) {
                ProcessServerInstrumentations.processMonitor.processWorkflowUnitExit(bpdExecutionContext.getInstanceId().getData(), workflowUnitID);
            }
        }
    }

    /**
     * Walks up the tree one level per call, offering the exception to the node's peers (its
     * parent's children) at each level. For a node three levels deep, its siblings are tried
     * first, then its parent's siblings, then its grandparent's siblings; reaching a node with no
     * parent returns false.
     */
    private boolean canFindExceptionEvent(BPDExecutionTreeNode treeNode, Throwable targetException) throws AlraNoException {
        if (logger.isDebugEnabled())
            logger.debug("canFindExceptionEvent(" + treeNode + ", " + targetException + ")");
        try {
            BPDExecutionTreeNode parent = treeNode.getParent();
            if (parent == null) {
                if (logger.isDebugEnabled())
                    logger.debug("canFindExceptionEvent(...) no parent. returning false");
                return false;
            }

            List<BPDExecutionTreeNode> peers = parent.getChildren();

            // A level with no children has nothing to offer the exception to, so the search moves
            // straight up.
            if (peers == null || peers.isEmpty())
                return canFindExceptionEvent(parent, targetException);

            if (treeNode.getFlowObject() != null && treeNode.getFlowObject().getComponent() instanceof BPDEventImpl) {
                // An event node is removed from the list it is offered to, so it does not receive
                // its own exception; this calls remove on the list that getChildren returned.
                peers.remove(treeNode); // exclude self
            }

            if (BPDEngineUtils.tryToDeliverExceptionToEvent(bpdExecutionContext, peers, targetException)) {
                if (logger.isDebugEnabled())
                    logger.debug("canFindExceptionEvent(...) returning true");
                return true;
            } else
                return canFindExceptionEvent(parent, targetException);
        } catch (AlraNoException e) {
            if (logger.isDebugEnabled())
                logger.debug("canFindExceptionEvent(...) caught an exception", e);
            throw e;
        }
    }

    /**
     * Adds the failing node's flow object reference to the exception. If the reference cannot be
     * built, the exception is thrown without it.
     */
    private void fillDecorations(AlraNoDecoratingException twException, BPDExecutionTreeNode treeNode, BPDExecutionTreeNode parent) throws AlraNoException {
        // A node with no parent at this point is replaced by the parent captured before doWork.
        if (treeNode.getParent() == null)
            treeNode = parent;
        // Throwing the exception here, rather than returning, still propagates the original
        // failure after the error is logged.
        if (treeNode == null){
            logger.error(Messages.getMessage("com.alvilin.bpd.runtime.engine.unable.retrieve.node"));
            throw twException;
        }
        try
        {
            twException.addFlowObjectId(treeNode.toFlowObjectReference().toString());
        }
        catch(Throwable t){
            logger.error(Messages.getMessage("com.alvilin.bpd.runtime.engine.unable.obtain.node"), t);
            throw twException;
        }
    }

    /**
     * Enables the transitions in all net states of the execution tree.
     *
     * @return whether any transition was enabled
     * @throws AlraNoException if enabling the transitions fails
     */
    private boolean enableTransitions() throws AlraNoException {
        return bpdExecutionContext.getExecutionTree().enableTransitionsInAllNetStates();
    }

    public BPDExecutionContext getBpdExecutionContext() {
        return bpdExecutionContext;
    }

    public void processNotification(BPDFlowObjectNotification notification) throws AlraNoException {
        processNotification(notification, true);
    }

    /**
     * With allowToRun false, only the notified node executes; no other leaves or transitions are
     * processed in this call.
     */
    public void processNotification(BPDFlowObjectNotification notification, boolean allowToRun) throws AlraNoException {
        if (ProcessServerInstrumentations.processMonitor.isEnabled()) {
            ResolvedID<POType.BPD> resolvedDiagramId = Reference.resolve(bpdExecutionContext.getRootVersioningContext(), bpdExecutionContext.getExecutionTree().getRoot().getDiagramRefFromRoot());
            // resume() brackets itself with its own processEnter/processExit, so when allowToRun
            // is true those calls nest inside this pair.
            ProcessServerInstrumentations.processMonitor.processEnter(bpdExecutionContext.getInstanceId().getData(), resolvedDiagramId);
        }
        try {
            if (BPDEngine.twBPDLogger.isDebugEnabled()) {
                BPDEngine.twBPDLogger.debug("BEGIN: processNotification(), notification = " + notification);
            }
            //find and remove the tree node that matches the notification.
            BPDExecutionTreeNode treeNode = bpdExecutionContext.findAndRemoveTreeNodeForNotification(notification);
            if (logger.isDebugEnabled())
                logger.debug("processNotification(), treeNode = " + (treeNode==null? "NULL": treeNode.getNodeName()));

            // A notification that matches no node is only logged as a warning: nothing executes
            // and resume() is not called.
            if (treeNode != null) {
                BPDFlowComponentWorkerData workerData = notification.getWorkerData(treeNode);
                executeTreeNode(treeNode, workerData);
                if (allowToRun) {
                    resume();
                }
            } else {
                twBPDLogger.warn(Messages.getMessage("com.alvilin.bpd.runtime.engine.ignore.notification", new Object[]{notification}));
            }
        } finally {
            if (ProcessServerInstrumentations.processMonitor.isEnabled()) {
                ProcessServerInstrumentations.processMonitor.processExit(bpdExecutionContext.getInstanceId().getData());
            }
        }
    }

    /** The engine takes in an instance that was terminated (status 4): the run ends as resume() ends one. */
    public static void processBpdTerminatedNotification(BPDExecutionContext context) throws AlraNoException {
        // resume() still runs its loop for such a context; the status switch leaves 4 unchanged,
        // and the tracked-values check then sees a status other than 1.
        new BPDEngine(context).resume();
    }

    /** The same for an instance that ended as one that did not start (status 5). */
    public static void processBpdDidNotStartNotification(BPDExecutionContext context) throws AlraNoException {
        new BPDEngine(context).resume();
    }
}
