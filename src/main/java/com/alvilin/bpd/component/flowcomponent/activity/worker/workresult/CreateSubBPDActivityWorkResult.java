/*
 * Launches a sub-process diagram beneath an activity node and feeds it the activity's input
 * values. execute loads the referenced diagram in the node's versioning context and requires an
 * empty start event, throwing a localized error that names the diagram if there is none. It then
 * creates a SubBPDExecutionTreeNode under the activity node, draws a token from that node's net
 * state for the start event, and creates the start-event node with that token. Each non-null entry
 * of the assignments map is assigned on the start-event node. isJobCompleted returns false, so the
 * activity stays open while the sub-process runs.
 */
package com.alvilin.bpd.component.flowcomponent.activity.worker.workresult;

import com.alvilin.bpd.component.flowcomponent.activity.worker.SubBPDExecutionTreeNode;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Creates the sub-process bpd and maps the data into it from the activity frame
 */
public class CreateSubBPDActivityWorkResult implements WorkResult
{
    private static final Category logger = Category.getInstance(CreateSubBPDActivityWorkResult.class);

    private final Reference<POType.BPD> subBpdRef;
    /**
     * Raw map whose keys are cast to String as assignment targets; it may be null, in which case
     * no input is mapped.
     */
    private final HashMap assignments;
    private final BpmnObjectId parentActivityId;
    /**
     * Passed through unchanged to the SubBPDExecutionTreeNode.
     */
    private final boolean isDiagramRefRelativeToParent;

    public CreateSubBPDActivityWorkResult(BpmnObjectId parentActivityId,
                                          Reference<POType.BPD> subBpdRef,
                                          boolean isDiagramRefRelativeToParent,
                                          HashMap assignments) {
        this.parentActivityId  = parentActivityId;
        this.subBpdRef  = subBpdRef;
        this.assignments = assignments;
        this.isDiagramRefRelativeToParent = isDiagramRefRelativeToParent;
    }

    @Override
    public boolean isJobCompleted()
    {
        return false;
    }

    @Override
    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: execute(), subBpdRef = " + subBpdRef + ", treeNode = " + treeNode);
        }
        // The reference is resolved in the calling node's versioning context, not a global one.
        BPDBusinessProcessDiagram diagram =
            BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(treeNode.getVersioningContext(), subBpdRef);
        BpmnObject startObject = diagram.findTheEmptyStartEvent();
        // Checked before any node is created, so a diagram without an empty start event leaves the
        // execution tree unchanged.
        if (startObject == null)
        {
            throw new AlraNoException(Messages.getMessage(
                "server.ejb.bpd.BPDEngineServicesBean.cannot_start_bpd_no_start_event_of_type_none_found",
                LocaleUtils.getCurrentUserLocale(), new Object[] {diagram.getName()}));
        }

        SubBPDExecutionTreeNode subBPDJob = new SubBPDExecutionTreeNode( treeNode, parentActivityId, subBpdRef, isDiagramRefRelativeToParent );
        // The token comes from the net state found from the new sub-process node and is placed at
        // the start event's id.
        BPDToken token = subBPDJob.findNetState().createToken(startObject.getBpmnId());
        FlowObjectExecutionTreeNode startEventSubBPDJob = new FlowObjectExecutionTreeNode(subBPDJob, startObject.getBpmnId(), token);
        if (assignments != null) {
            // Looked up once and reused as the location reported for errors in every input
            // assignment.
            String errorMessageLocation = Messages.getMessage(
                    "bpd.component.flowcomponent.activity.worker.workresult.CreateSubBPDActivityWorkResult.jsLocation.inputParameterMappings",
                    LocaleUtils.getCurrentUserLocale(), new Object[] {});
            for (Iterator iter=assignments.entrySet().iterator(); iter.hasNext();) {
                Map.Entry current = (Map.Entry) iter.next();
                // Null values are skipped: with {"a" -> 1, "b" -> null}, only "a" is assigned on
                // the start node.
                if (current.getValue() != null) {
                    startEventSubBPDJob.assign((String)current.getKey(), current.getValue(), errorMessageLocation );
                }
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("END: execute()");
        }
    }

}
