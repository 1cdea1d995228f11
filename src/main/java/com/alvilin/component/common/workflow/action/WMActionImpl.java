package com.alvilin.component.common.workflow.action;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;

/**
 * The stack change of an action: 1 keeps the current job (a new job goes on top of it, as for a
 * call), 2 replaces it (the job is done and the next step of its service follows), 3 removes it
 * (the service returns to its caller).
 */
public class WMActionImpl implements WMAction
{
    private static final long serialVersionUID = 1L;

    public static final int STACK_PUSH = 1;
    public static final int STACK_REPLACE = 2;
    public static final int STACK_POP = 3;

    private final int stackAction;

    public WMActionImpl(int stackAction)
    {
        this.stackAction = stackAction;
    }

    public int getStackAction()
    {
        return stackAction;
    }

    public void performAction(ExecutionContext execContext) throws WorkflowManagerException
    {
        if ((stackAction == STACK_REPLACE || stackAction == STACK_POP) && execContext.hasJobs())
        {
            execContext.popJob();
        }
    }

    protected TWProcess getProcess(ExecutionContext execContext, Reference<POType.TWProcess> processRef) throws WorkflowManagerException
    {
        try
        {
            return execContext.findProcessByRef(processRef);
        }
        catch (Exception e)
        {
            throw WorkflowManagerException.asWorkflowManagerException(e);
        }
    }
}
