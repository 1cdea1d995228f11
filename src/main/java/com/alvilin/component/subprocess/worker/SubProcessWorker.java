package com.alvilin.component.subprocess.worker;

import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.worker.TWComponentWorkerContext;
import com.alvilin.component.common.worker.TWComponentWorkerException;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.action.ContinueWithSubProcessWMAction;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.SymbolTableNamespace;
import com.alvilin.server.core.SymbolTableNamespaceImpl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Runs a nested service step. The first run evaluates the input mappings in the caller's
 * variables, gives the called service a local namespace of its own and continues with its first
 * step; its job stays under the called service's jobs. Once the called service has returned, the
 * second run hands its outputs to the caller's variables the output mappings name, gives the
 * caller its namespace back and goes on along the step's link.
 */
public class SubProcessWorker extends TWComponentWorkerImpl
{
    private static final long serialVersionUID = 1L;

    protected final String componentName;

    /** The caller's local namespace while the called service runs; null otherwise. */
    private SymbolTableNamespace<Serializable> oldLocalNS;

    protected SubProcessWorker(String componentName)
    {
        this.componentName = componentName;
    }

    public TWComponentWorkerResult doJob(TWComponentPO tWComponentPO) throws TWComponentWorkerException
    {
        SubProcess subProcess = (SubProcess) tWComponentPO;
        ExecutionContext execContext = workerContext.getExecutionContext();
        try
        {
            TWProcess called = execContext.findProcessByRef(subProcess.getAttachedProcessRef());
            if (oldLocalNS == null)
            {
                HashMap<String, Object> inputs = new HashMap<String, Object>();
                for (ParameterMapping mapping : subProcess.getParameterMappings())
                {
                    TWProcessParameter parameter = findParameter(called, mapping);
                    if (parameter != null && parameter.isInputParameter() && !mapping.getUseDefault())
                    {
                        inputs.put("local." + parameter.getName(), JSMapperHelperRegistry.fromJSScriptable(
                            execContext.executeJSScript(mapping.getValue(), "Input mapping: " + parameter.getName())));
                    }
                }
                oldLocalNS = execContext.getSymbolTable().getLocalNamespace();
                execContext.getSymbolTable().setLocalNamespace(new SymbolTableNamespaceImpl());
                return new TWComponentWorkerResult(new ContinueWithSubProcessWMAction(subProcess.getAttachedProcessRef(), called, inputs));
            }
            HashMap<String, Object> outputs = new HashMap<String, Object>();
            for (ParameterMapping mapping : subProcess.getParameterMappings())
            {
                TWProcessParameter parameter = findParameter(called, mapping);
                if (parameter != null && parameter.isOutputParameter() && mapping.getValue() != null)
                {
                    outputs.put(mapping.getValue().trim(), execContext.getSymbolTable().getLocalNamespace().get(parameter.getName()));
                }
            }
            restoreOldLocalNS(workerContext);
            for (String target : outputs.keySet())
            {
                execContext.setParameter(target.startsWith("tw.") ? target.substring(3) : target, outputs.get(target));
            }
            return continueWithNextStep();
        }
        catch (TWComponentWorkerException e)
        {
            throw e;
        }
        catch (AlraNoException e)
        {
            throw new TWComponentWorkerException(e);
        }
    }

    private static TWProcessParameter findParameter(TWProcess called, ParameterMapping mapping)
    {
        for (TWProcessParameter parameter : called.getProcessParameters())
        {
            if (parameter.getId().equals(mapping.getParameterId()))
                return parameter;
        }
        return null;
    }

    /** Gives the caller its local namespace back, when the called service returns or fails. */
    public void restoreOldLocalNS(TWComponentWorkerContext context)
    {
        if (oldLocalNS != null)
        {
            context.getExecutionContext().getSymbolTable().setLocalNamespace(oldLocalNS);
            oldLocalNS = null;
        }
    }
}
