package com.alvilin.component.exitpoint.worker;

import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.common.workflow.action.WMActionImpl;

/**
 * Ends a service at one of its exit points: its job leaves the stack, so the workflow manager
 * returns to the step that called the service, or ends.
 */
public class ExitPointWorker extends TWComponentWorkerImpl
{
    private static final long serialVersionUID = 1L;

    protected final String componentName;

    protected ExitPointWorker(String componentName)
    {
        this.componentName = componentName;
    }

    public TWComponentWorkerResult doJob(TWComponentPO tWComponentPO)
    {
        return new TWComponentWorkerResult(new WMActionImpl(WMActionImpl.STACK_POP));
    }
}
