/*
 * Moves the workflow manager on to a given step of a given service: the inherited stack change
 * runs first, then a job for that step is pushed and any given variables are assigned. Failures
 * while pushing or assigning come out as a WorkflowManagerException.
 */
package com.alvilin.component.common.workflow.action;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionJob;
import com.alvilin.component.common.workflow.WorkflowManagerException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Continues with the given step of the given service, after the stack change of its stack
 * action; the variables to assign ("local.x" keys) are set once the step's job is on the stack,
 * so they are declared against its service.
 */
public class ContinueWithProcessItemWMAction extends WMActionImpl
{
    private static final long serialVersionUID = 1L;

    private final Reference<POType.TWProcess> processRef;
    private final ID<POType.ProcessItem> processItemId;
    /**
     * Raw map of String keys to values; null means nothing to assign. HashMap fixes no order, so
     * the assignment order is not defined.
     */
    private final HashMap variablesToAssign;

    public ContinueWithProcessItemWMAction(int stackAction, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId)
    {
        this(stackAction, processRef, processItemId, null);
    }

    public ContinueWithProcessItemWMAction(int stackAction, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId,
                                           HashMap variablesToAssign)
    {
        super(stackAction);
        this.processRef = processRef;
        this.processItemId = processItemId;
        this.variablesToAssign = variablesToAssign;
    }

    public void performAction(ExecutionContext execContext) throws WorkflowManagerException
    {
        // Runs before the push, so a replace or pop removes the current job and the new job takes
        // its place; with a push the new job goes on top of it.
        super.performAction(execContext);
        try
        {
            execContext.pushJob(new ExecutionJob(execContext, processRef, processItemId));
            if (variablesToAssign != null)
            {
                for (Iterator it = variablesToAssign.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry entry = (Map.Entry) it.next();
                    // A key that is not a String throws ClassCastException, which is wrapped
                    // below.
                    execContext.setParameter((String) entry.getKey(), entry.getValue());
                }
            }
        }
        catch (Exception e)
        {
            // A WorkflowManagerException passes through as it is; other exceptions are wrapped
            // under their message.
            throw WorkflowManagerException.asWorkflowManagerException(e);
        }
    }
}
