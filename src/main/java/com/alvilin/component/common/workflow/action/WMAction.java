package com.alvilin.component.common.workflow.action;

import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.WorkflowManagerException;

import java.io.Serializable;

/**
 * What the workflow manager does after a step: how the execution stack changes and which step
 * runs next.
 */
public interface WMAction extends Serializable
{
    void performAction(ExecutionContext execContext) throws WorkflowManagerException;
}
