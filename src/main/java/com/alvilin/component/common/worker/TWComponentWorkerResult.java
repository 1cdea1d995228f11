package com.alvilin.component.common.worker;

import com.alvilin.component.common.workflow.action.WMAction;

import java.io.Serializable;

/**
 * What a step's worker hands back: the action the workflow manager takes next.
 */
public class TWComponentWorkerResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final WMAction workflowManagerAction;

    public TWComponentWorkerResult(WMAction workflowManagerAction)
    {
        this.workflowManagerAction = workflowManagerAction;
    }

    public WMAction getWorkflowManagerAction()
    {
        return workflowManagerAction;
    }
}
