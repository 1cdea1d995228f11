/*
 * Decides whether a sequence flow may be taken and, when it is taken, may record a tracking event
 * for it. isEnabled treats a missing or blank condition as satisfied and otherwise evaluates the
 * condition expression through the worker context, enabling the flow only on Boolean true. doWork
 * records an event only when tracking is enabled for the execution context, performance server
 * communication is enabled in configuration, and the source element's pool has auto tracking on.
 * It then resolves the process flows tracking group for the node's versioning context and fills a
 * tracked values record with instance, diagram, snapshot, flow, step and source-activity values.
 * The values are keyed by the group's tracked variables, and the record is queued for transfer.
 */
package com.alvilin.bpd.component.connection.sequenceflow.worker;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.common.worker.BPDConnectionWorker;
import com.alvilin.bpd.component.connection.common.worker.BPDConnectionWorkerContext;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.simulation.GPerfTrackingUtility;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.server.tracking.EuidUtils;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;

public class SequenceFlowWorker implements BPDConnectionWorker
{
    private static final Category logger = Category.getInstance(SequenceFlowWorker.class);

    /**
     * @see com.alvilin.bpd.component.connection.common.worker.BPDConnectionWorker#isEnabled(BPDConnectionWorkerContext, com.alvilin.bpd.component.connection.common.model.BPDConnectionModel)
     */
    @Override
    public boolean isEnabled(BPDConnectionWorkerContext context, BPDConnectionModel model) throws AlraNoException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: isEnabled(), flow = " + model.getFlow().getName());
        }

        BPDSequenceFlow sequenceFlow = (BPDSequenceFlow) model;
        if (logger.isDebugEnabled() && sequenceFlow.getCondition() != null)
        {
            logger.debug("sequenceFlow.getCondition().getExpression() = " + sequenceFlow.getCondition().getExpression());
        }

        boolean result;
        // A condition of only whitespace, such as "   ", trims to length zero and counts as no
        // condition, so the flow is enabled without evaluation.
        if (sequenceFlow.getCondition() == null || sequenceFlow.getCondition().getExpression() == null || sequenceFlow.getCondition().getExpression().trim().length() <= 0)
        {
            result = true;
        }
        else
        {
            // A localized label for the current user's locale, passed with the expression as the
            // error location text for the evaluation.
            String errorMessageLocation = Messages.getMessage(
                "bpd.component.connection.sequenceflow.worker.SequenceFlowWorker.jsLocation.expression",
                LocaleUtils.getCurrentUserLocale(), new Object[0]);
            Object expressionResult = context.evaluateExpression(sequenceFlow.getCondition().getExpression(), errorMessageLocation);
            if (logger.isDebugEnabled())
            {
                logger.debug("expressionResult = " + expressionResult);
            }
            // Only a Boolean true enables the flow; null, Boolean.FALSE, the string "true" or a
            // number such as 1 all give false.
            result = Boolean.TRUE.equals(expressionResult);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("END: isEnabled(), result = " + result);
        }
        return result;
    }

    /**
     * @see BPDConnectionWorker#doWork(BPDConnectionWorkerContext, com.alvilin.bpd.component.connection.common.model.BPDConnectionModel)
     */
    @Override
    public void doWork(BPDConnectionWorkerContext context, BPDConnectionModel model) throws AlraNoException
    {
        // Both switches must be on; if either is off the method returns without recording
        // anything.
        if(context.getBPDExecutionTreeNode().findBPDExecutionContext().isTrackingEnabled() && TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled())
        {
            BPDSequenceFlow sequenceFlow = (BPDSequenceFlow)model;
            Boolean autoTracked = sequenceFlow.getFlow().getSource().getLane().getPool().getAutoTrackingEnabled();
            // A null auto-tracking flag is treated the same as false.
            if ( autoTracked == null || !autoTracked )
                return;

            VersionedPOWrapper<POType.TrackingGroup, TrackingGroup> processFlowsTGWrapper = getProcessFlowsTrackingGroupWrapper(context);
            // Without the tracking group only an error is logged; no record is made and no
            // exception is thrown.
            if (processFlowsTGWrapper == null)
            {
                logger.error(Messages.getMessage("com.alvilin.bpd.component.connection.sequenceflow.worker.notfind.system.tracking.group",
                        new Object[]{"j191150c60501"}));
            }
            else
            {
                // Indexes the group's tracked variables by name so the fixed names below resolve
                // to their external ids; if two variables share a name, the later one is kept.
                HashMap<String, TrackedVariable> trackedVariableByName = new HashMap<String, TrackedVariable>();

                Iterator<TrackedVariable> trackedVariableIterator = processFlowsTGWrapper.getPo().getTrackedVariables().iterator();
                while (trackedVariableIterator.hasNext())
                {
                    TrackedVariable trackedVariable = trackedVariableIterator.next();
                    trackedVariableByName.put(trackedVariable.getName(), trackedVariable);
                }

                // The record names its group by external id plus the group's versioning context,
                // and its point by the flow's tracking id plus the executing node's versioning
                // context.
                TrackedValuesRecord trackedValuesRecord = context.createTrackedValuesRecord();
                trackedValuesRecord.setGroupExternalUniqueId(processFlowsTGWrapper.getPo().getExternalUniqueId());
                trackedValuesRecord.setGroupVersioningContext(processFlowsTGWrapper.getVersioningContext());
                trackedValuesRecord.setPointExternalUniqueId(model.getFlow().getTrackingId());
                trackedValuesRecord.setPointVersioningContext(context.getBPDExecutionTreeNode().getVersioningContext());
                // The timestamp is the wall-clock time at which doWork runs.
                trackedValuesRecord.setWhen(new Timestamp(System.currentTimeMillis()));
                // The middle argument gives the value's type as "number" or "string"; every value
                // is passed as text, so the instance id is converted with toString.
                trackedValuesRecord.addValue(trackedVariableByName.get("BPD_INSTANCE_ID").getExternalUniqueId(),
                                             "number",
                                             context.getBPDExecutionTreeNode().findBPDExecutionContext().getInstanceId().getData().toString());

                BPDViewBusinessProcessDiagram diagram = (BPDViewBusinessProcessDiagram) model.getFlow().getDiagram();

                // The diagram and snapshot ids go through ID.getUUID before being stored as
                // strings.
                trackedValuesRecord.addValue(trackedVariableByName.get("BPD_ID").getExternalUniqueId(),
                                             "string",
                                             ID.getUUID(diagram.getId()));

                trackedValuesRecord.addValue(trackedVariableByName.get("LOCAL_SNAPSHOT_ID").getExternalUniqueId(),
                                             "string",
                                             ID.getUUID(diagram.getVersioningContext().getSnapshotId()));

                trackedValuesRecord.addValue(trackedVariableByName.get("SEQUENCE_FLOW_ID").getExternalUniqueId(),
                                             "string",
                                             model.getFlow().getTrackingId());

                // The step number is the execution context's current tracking sequence id,
                // converted to text with String.valueOf.
                trackedValuesRecord.addValue(trackedVariableByName.get("STEP_NUMBER").getExternalUniqueId(),
                                             "number",
                                             String.valueOf(context.getBPDExecutionTreeNode().findBPDExecutionContext().getCurrentTrackingSequenceId()));

                // The source EUID is built from the diagram's guid, the object id of the flow's
                // source element and the flag true.
                String sourceEuid = EuidUtils.generateActivityPrePostEuid(((BPDBusinessProcessDiagramImpl)model.getFlow().getDiagram()).getGuid(),
                                                                          model.getFlow().getSource().getBpmnId().getObjectId(),
                                                                          true);

                trackedValuesRecord.addValue(trackedVariableByName.get("SOURCE_EUID").getExternalUniqueId(),
                                             "string",
                                             sourceEuid);

                // The record is handed to a new transfer queue with 0L as the second argument.
                new TransferQueue().queueForTransfer(trackedValuesRecord, 0L);
            }
        }
    }

    /**
     * Resolves the process flows tracking group for the executing node's versioning context, so
     * the group version follows the node's versioning context.
     */
    private VersionedPOWrapper<POType.TrackingGroup, TrackingGroup> getProcessFlowsTrackingGroupWrapper(BPDConnectionWorkerContext context) throws AlraNoException
    {
        return GPerfTrackingUtility.getProcessFlowsTrackingGroupWrapper(context.getBPDExecutionTreeNode().getVersioningContext());
    }
}
