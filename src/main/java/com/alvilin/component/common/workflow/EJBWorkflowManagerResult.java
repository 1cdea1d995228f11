package com.alvilin.component.common.workflow;

import java.io.Serializable;

/**
 * What a run of the workflow manager hands back: a result code (how the run ended) and the data
 * it produced, such as the output variables of a service.
 */
public class EJBWorkflowManagerResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int resultCode;
    private final Object data;

    public EJBWorkflowManagerResult(int resultCode)
    {
        this(resultCode, null);
    }

    public EJBWorkflowManagerResult(int resultCode, Object data)
    {
        this.resultCode = resultCode;
        this.data = data;
    }

    public Object getData()
    {
        return data;
    }

    /**
     * How the run ended: 1 the service completed (data: its outputs), 2 a step waits for a person
     * (data: its screen, a WebUIInteractionData), 0 nothing was left to run,
     * 4 halted, 6 the task is closed, 7 the caller does not own the task, or the code a step
     * requested.
     */
    public int getResult()
    {
        return resultCode;
    }
}
