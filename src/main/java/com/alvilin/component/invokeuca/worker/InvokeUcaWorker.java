package com.alvilin.component.invokeuca.worker;

import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.worker.TWComponentWorkerException;
import com.alvilin.component.common.worker.TWComponentWorkerImpl;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWObject;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.ejb.eventmgr.DirectMessage;
import com.alvilin.server.eventmgr.UCASchedulerHelper;

/**
 * Runs an invoke-UCA step: the input mappings are evaluated in the service's variables and the
 * agent is scheduled with those values as a direct message, as the event manager runs it (an input
 * that uses its default is left to the agent's service). The service goes on along the step's one
 * end state without waiting for the agent.
 */
public class InvokeUcaWorker extends TWComponentWorkerImpl
{
    private static final long serialVersionUID = 1L;

    protected final String componentName;

    protected InvokeUcaWorker(String componentName)
    {
        this.componentName = componentName;
    }

    public TWComponentWorkerResult doJob(TWComponentPO tWComponentPO) throws TWComponentWorkerException
    {
        InvokeUcaComponent invokeUca = (InvokeUcaComponent) tWComponentPO;
        ExecutionContext execContext = workerContext.getExecutionContext();
        try
        {
            // The step's agent is named from the service that holds it, which is reached from the root.
            Reference<POType.UCA> ucaRef = Reference.prepend(workerContext.getExecutionJob().getProcessRefFromRoot().getDependencyPath(),
                invokeUca.getUcaRef());
            UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(execContext.getRootContext(), ucaRef);
            TWObject parameters = TWObject.newRecord(execContext.getRootContext());
            if (uca.getProcessRef() != null)
            {
                TWProcess service = execContext.findProcessByRef(Reference.prepend(ucaRef.getDependencyPath(), uca.getProcessRef()));
                for (ParameterMapping mapping : invokeUca.getParameterMappings())
                {
                    TWProcessParameter parameter = findParameter(service, mapping);
                    if (parameter != null && parameter.isInputParameter() && !mapping.getUseDefault())
                    {
                        parameters.setPropertyValue(parameter.getName(), JSMapperHelperRegistry.fromJSScriptable(execContext.executeJSScript(
                            invokeUca.getParameterMappingExpressionCache(), mapping.getValue(), mapping.getValue())));
                    }
                }
            }
            DirectMessage message = new DirectMessage(execContext.getRootContext(), ucaRef);
            message.setSerializedParameterMap(parameters.toXMLString());
            UCASchedulerHelper.scheduleUCA(message, null);
            return continueWithEndState(invokeUca.getEndStates().get(0));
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

    private static TWProcessParameter findParameter(TWProcess service, ParameterMapping mapping)
    {
        for (TWProcessParameter parameter : service.getProcessParameters())
        {
            if (parameter.getId().equals(mapping.getParameterId()))
                return parameter;
        }
        return null;
    }
}
