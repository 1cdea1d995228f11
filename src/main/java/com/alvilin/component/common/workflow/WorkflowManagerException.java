package com.alvilin.component.common.workflow;

import com.alvilin.core.AlraNoException;

/**
 * A failure of the workflow manager while it runs a service.
 */
public class WorkflowManagerException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public WorkflowManagerException(String message)
    {
        super(message);
    }

    public WorkflowManagerException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public WorkflowManagerException(Throwable cause)
    {
        super(cause);
    }

    /** The throwable itself when it is one, else one that wraps it under its message. */
    public static WorkflowManagerException asWorkflowManagerException(Throwable t)
    {
        if (t instanceof WorkflowManagerException)
            return (WorkflowManagerException) t;
        return new WorkflowManagerException(t.getMessage(), t);
    }
}
