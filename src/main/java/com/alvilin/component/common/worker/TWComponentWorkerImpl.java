package com.alvilin.component.common.worker;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.workflow.ExecutionJob;
import com.alvilin.component.common.workflow.action.ContinueWithEndStateWMAction;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/**
 * The worker of a service step: it runs the step's component and says what follows. It is kept
 * with the step's job in the execution context, so it is serializable.
 */
public abstract class TWComponentWorkerImpl implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Set by the job before each run. */
    protected transient TWComponentWorkerContext workerContext;

    public void setWorkerContext(TWComponentWorkerContext workerContext)
    {
        this.workerContext = workerContext;
    }

    public abstract TWComponentWorkerResult doJob(TWComponentPO tWComponentPO) throws BusinessDelegateException, TWComponentWorkerException;

    /**
     * When the execution context is saved after this step's job: 1 after every step, 2 not, 3 once
     * no jobs are left.
     */
    public int getSaveExecutionContextBehaviour()
    {
        return 1;
    }

    /** The step is done: the workflow manager goes on with the step that its link for the end state leads to. */
    protected TWComponentWorkerResult continueWithEndState(EndState endState) throws AlraNoException
    {
        ExecutionJob job = workerContext.getExecutionJob();
        return new TWComponentWorkerResult(new ContinueWithEndStateWMAction(2, job.getProcessRefFromRoot(), job.getProcessItemId(), endState));
    }

    /** The step is done and has one way out: the workflow manager goes on along the link that leaves it. */
    protected TWComponentWorkerResult continueWithNextStep() throws AlraNoException
    {
        ExecutionJob job = workerContext.getExecutionJob();
        TWProcess process = job.getProcess(workerContext.getExecutionContext());
        for (TWProcessLink link : process.getProcessLinks())
        {
            if (job.getProcessItemId().equals(link.getFromItem().getId()))
                return continueWithEndState(new EndState(link.getEndStateId(), link.getEndStateId()));
        }
        throw new TWComponentWorkerException("No link leaves step " + process.getItemById(job.getProcessItemId()).getName() + " of " + process.getName());
    }
}
