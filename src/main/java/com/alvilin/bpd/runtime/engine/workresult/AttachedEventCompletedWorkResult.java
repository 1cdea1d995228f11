package com.alvilin.bpd.runtime.engine.workresult;

import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.NetState;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.core.AlraNoException;

/**
 * An event attached to an activity fired: its own token (held in the same net state as the
 * activity's) goes on along the event's outgoing flows. With closeTask the activity it hangs on is
 * cancelled; otherwise the activity goes on, and a repeatable event is attached to it again.
 */
public class AttachedEventCompletedWorkResult extends FlowObjectCompletedWorkResult
{
    private static final long serialVersionUID = 1L;

    private final boolean closeTask;
    private final boolean repeatable;

    public AttachedEventCompletedWorkResult(boolean closeTask, boolean repeatable)
    {
        this.closeTask = closeTask;
        this.repeatable = repeatable;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        FlowObjectExecutionTreeNode activityNode = (FlowObjectExecutionTreeNode) treeNode.getParent();
        BPDFlowObject event = treeNode.getFlowObject();
        NetState level = activityNode.getParent().findNetState();
        activityNode.removeChildNoNetStateUpdate(treeNode);
        if (closeTask)
        {
            activityNode.cancelJob();
        }
        else if (repeatable)
        {
            activityNode.attachEvent(event);
            BPDExecutionTreeNode again = activityNode.getChildren().get(activityNode.getChildren().size() - 1);
            WorkResult result = again.doWork(null);
            result.execute(executionContext, again);
        }
        level.continueWithTheNextFlowObjects(treeNode.getToken());
    }
}
