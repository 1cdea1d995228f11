/*
 * Completes a sub-process by copying its outputs back into the parent activity and detaching it.
 * execute reads the output parameter mappings from the parent activity's sub-process
 * implementation. For each mapping with a non-null value it evaluates the named local variable in
 * the sub-process node and collects the result under the mapping's value. It then removes the
 * sub-process node from its parent without updating the net state and assigns the collected values
 * on the activity node. isJobCompleted returns true, so this result reports the node's job as
 * done.
 */
package com.alvilin.bpd.component.flowcomponent.activity.worker.workresult;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.worker.SubBPDExecutionTreeNode;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDProcessParameterMapping;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

public class FinishSubBPDTreeNodeWorkResult implements WorkResult
{
    private static final Category logger = Category.getInstance(FinishSubBPDTreeNodeWorkResult.class);

    @Override
    public boolean isJobCompleted()
    {
        return true;
    }

    @Override
    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: execute(), nodeName = " + treeNode.getNodeName());
        }
        // The casts here and below require a SubBPDExecutionTreeNode whose parent's component is a
        // BPDActivity with a BPDSubBpdActivity implementation; anything else throws
        // ClassCastException.
        SubBPDExecutionTreeNode subBPDNode = (SubBPDExecutionTreeNode) treeNode;
        BPDExecutionTreeNode activityNode = treeNode.getParent();
        // for each outputprocessparametermapping  get the bpmn_mapped_data and set it back into the activity
        String outputParamsErrorMessageLocation = Messages.getMessage(
            "bpd.component.flowcomponent.activity.worker.workresult.FinishSubBPDTreeNodeWorkResult.jsLocation.outputParameterMappings",
            LocaleUtils.getCurrentUserLocale(), new Object[] {});

        // Every value is evaluated while the sub-process node is still a child, and assigned only
        // after it has been removed.
        Map assignments = new HashMap();
        BPDActivity activity = (BPDActivity)activityNode.getFlowObject().getComponent();
        BPDSubBpdActivity subBpd = (BPDSubBpdActivity)activity.getImplementation();
        if (subBpd.getOutputProcessParameterMapping() != null) {
            BPDProcessParameterMapping[] mappings = subBpd.getOutputProcessParameterMapping();
            for (int i=0; i<mappings.length; i++) {
                // Mappings without a target value are skipped and produce no assignment.
                if (mappings[i].getValue() != null) {
                    // A mapping named "result" with value "tw.local.total" evaluates
                    // "tw.local.result" in the sub-process and later assigns the result to
                    // "tw.local.total" on the activity.
                    Object value = treeNode.evaluateExpression("tw.local." + mappings[i].getName(), outputParamsErrorMessageLocation);
                    // Two mappings with the same target keep only the later value, and HashMap
                    // iteration makes the order of the final assignments independent of the
                    // mapping order.
                    assignments.put(mappings[i].getValue(), value);
                }
            }
        }
        // The child is removed without a net state update, unlike a removal that would also change
        // the net state.
        activityNode.removeChildNoNetStateUpdate(subBPDNode);

        for (Iterator iter=assignments.entrySet().iterator(); iter.hasNext();) {
            Map.Entry current = (Map.Entry) iter.next();
            activityNode.assign((String)current.getKey(), current.getValue(), outputParamsErrorMessageLocation);
        }
    }
}
