package com.alvilin.component.common.workflow;

/**
 * A failure of one service step, which an error handler of the step or of its service can take
 * over; its type says where it came from.
 */
public class WorkflowProcessItemException extends WorkflowManagerException
{
    private static final long serialVersionUID = 1L;

    /** The step's component failed. */
    public static final String TYPE_ITEM = "ITEM";

    private final String type;

    public WorkflowProcessItemException(String type, Throwable cause)
    {
        super(cause.getMessage(), cause);
        this.type = type;
    }

    public String getType()
    {
        return type;
    }
}
