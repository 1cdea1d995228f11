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
}
