/*
 * Runs a script step as one worker job. The step's source, when present and active, is evaluated
 * in the worker context's execution context. Control then passes to the next step. Failures from
 * that evaluation leave only as TWComponentWorkerException.
 */
package com.alvilin.component.twscript.worker;

import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.worker.TWComponentWorkerException;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.JSScript;

/**
 * Runs a script step: its server JavaScript (when the step is active) against the service's
 * variables, then the step that its link leads to.
 */
public class ScriptWorker extends TWComponentWorkerImpl
{
    private static final long serialVersionUID = 1L;

    protected final String componentName;

    protected ScriptWorker(String componentName)
    {
        this.componentName = componentName;
    }

    public TWComponentWorkerResult doJob(TWComponentPO tWComponentPO) throws TWComponentWorkerException
    {
        // The job is only ever given Script steps; any other component type fails this cast with
        // ClassCastException.
        Script script = (Script) tWComponentPO;
        try
        {
            // An inactive step, or one with no source, evaluates nothing but still continues to
            // the next step.
            if (script.getIsActive() && script.getScript() != null)
            {
                workerContext.getExecutionContext().evalScript(new JSScript(script.getScript()),
                    "Script: " + script.getParent().getName());
            }
            return continueWithNextStep();
        }
        catch (TWComponentWorkerException e)
        {
            // Worker exceptions are passed on as they are, so they are not wrapped a second time
            // below.
            throw e;
        }
        catch (AlraNoException e)
        {
            throw new TWComponentWorkerException(e);
        }
    }
}
