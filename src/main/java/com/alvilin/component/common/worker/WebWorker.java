package com.alvilin.component.common.worker;

import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.web.WebUIInteractionData;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.ScriptCache;

import java.util.Map;

/**
 * The worker of a step that waits for a person: run without worker data it asks the workflow
 * manager to return its screen data (result code 2) and stays the current step; resumed with the
 * worker data posted from that screen it takes the data in and goes on by its end state.
 */
public abstract class WebWorker extends TWComponentWorkerImpl
{
    private static final long serialVersionUID = 1L;

    /** The result code of a run that stopped at a screen; its data is the WebUIInteractionData. */
    public static final int RESULT_WEB_UI_INTERACTION = 2;

    private final String componentName;
    /** The step's component of the current run. */
    private transient TWComponentPO componentPO;

    protected WebWorker(String componentName)
    {
        this.componentName = componentName;
    }

    public TWComponentWorkerResult doJob(TWComponentPO tWComponentPO) throws TWComponentWorkerException
    {
        componentPO = tWComponentPO;
        Object sharedData = workerContext.getExecutionContext().getSharedData();
        try
        {
            if (sharedData instanceof WorkerData)
                return doJobProcessWebData((WorkerData) sharedData);
            return doJobRequestWebInteraction();
        }
        catch (WorkflowManagerException e)
        {
            throw new TWComponentWorkerException(e);
        }
    }

    /** The data of the step's screen. */
    protected abstract WebUIInteractionData getWebUIData();

    /** The end state that the posted data leads to. */
    protected abstract EndState getEndState(WorkerData workerData);

    /** Stops the run at this step and hands its screen data to the caller. */
    protected TWComponentWorkerResult doJobRequestWebInteraction()
    {
        workerContext.getExecutionContext().setRequstedWorkflowManagerResult(
                new EJBWorkflowManagerResult(RESULT_WEB_UI_INTERACTION, getWebUIData()));
        return null;
    }

    /** The posted data is taken in: the step is done and the flow goes on by its end state. */
    protected TWComponentWorkerResult doJobProcessWebData(WorkerData workerData) throws WorkflowManagerException
    {
        try
        {
            return continueWithEndState(getEndState(workerData));
        }
        catch (AlraNoException e)
        {
            throw WorkflowManagerException.asWorkflowManagerException(e);
        }
    }

    protected TWComponentPO getComponentPO()
    {
        return componentPO;
    }

    protected String getComponentName()
    {
        return componentName;
    }

    /** The id of the step this worker runs. */
    protected Object getTWComponentId()
    {
        return workerContext.getExecutionJob().getProcessItemId();
    }

    /** The text with its embedded scripts evaluated against the service's variables. */
    protected String parseComponentValue(ScriptCache scriptCache, String text, String fieldname)
    {
        return workerContext.getExecutionContext().parseComponentValue(scriptCache, text, fieldname);
    }

    @SuppressWarnings("unchecked")
    protected String parseComponentValue(ScriptCache scriptCache, String text, String fieldname, Map<String, String> contextParams)
    {
        return (String) workerContext.getExecutionContext().parseComponentValue(scriptCache, text, fieldname, true, (Map) contextParams);
    }
}
