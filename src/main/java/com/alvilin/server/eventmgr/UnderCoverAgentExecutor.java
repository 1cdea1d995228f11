package com.alvilin.server.eventmgr;

import com.alvilin.bpd.runtime.engine.message.BPDMessageEventHelper;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * One run of a UCA in the context it was reached from. A UCA with an attached service runs it
 * (EJBWorkflowManager.executeProcessByUCA) with the parameters its reason carried as the service's
 * inputs, and the service's outputs, with its output parameters, are the message it hands to the
 * process engine, which moves on the instances that wait for it. A UCA without one hands on the
 * reason's parameters.
 */
public class UnderCoverAgentExecutor
{
    private static final Logger log = Logger.getLogger(UnderCoverAgentExecutor.class);

    /** The key of the message data under which the reason's serialized parameters travel. */
    public static final String PARAMETERS = "parameters";

    private final VersioningContext rootContext;
    private final Reference<POType.UCA> ucaRef;
    private final String serializedParameterMap;

    private UnderCoverAgentExecutor(VersioningContext rootContext, Reference<POType.UCA> ucaRef, String serializedParameterMap)
    {
        this.rootContext = rootContext;
        this.ucaRef = ucaRef;
        this.serializedParameterMap = serializedParameterMap;
    }

    public static UnderCoverAgentExecutor get(VersioningContext rootContext, Reference<POType.UCA> ucaRef, String serializedParameterMap)
    {
        return new UnderCoverAgentExecutor(rootContext, ucaRef, serializedParameterMap);
    }

    public void execute() throws AlraNoException
    {
        Map<String, Object> messageData = new HashMap<String, Object>();
        List<TWProcessParameter> outputParameters = Collections.<TWProcessParameter>emptyList();
        UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(rootContext, ucaRef);
        if (uca != null && uca.getProcessRef() != null)
        {
            // The service is the UCA's, so its reference reads from the UCA's context.
            BasedReference<POType.TWProcess> processRef = BasedReference.get(rootContext, ucaRef.getDependencyPath(), uca.getProcessRef());
            HashMap<String, Object> inputs = new HashMap<String, Object>();
            if (serializedParameterMap != null)
            {
                for (Map.Entry<String, Object> parameter
                    : BPDMessageEventHelper.decodeOutputXML(rootContext, rootContext, serializedParameterMap).entrySet())
                    inputs.put("local." + parameter.getKey(), parameter.getValue());
            }
            Map<?, ?> outputs = runService(processRef, inputs);
            for (Map.Entry<?, ?> output : outputs.entrySet())
                messageData.put((String) output.getKey(), output.getValue());
            TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(rootContext, processRef.rawReference());
            outputParameters = new ArrayList<TWProcessParameter>();
            for (TWProcessParameter parameter : service.getProcessParameters())
            {
                if (parameter.isOutputParameter())
                    outputParameters.add(parameter);
            }
        }
        else if (serializedParameterMap != null)
        {
            messageData.put(PARAMETERS, serializedParameterMap);
        }
        BPDEngineServicesDelegateFactory.getInstance().newInstance().messageArrived(Reference.getTargetId(ucaRef), rootContext,
            outputParameters, messageData);
    }

    /** Runs the service on a workflow manager bean of its own; the outputs of its completed run by name. */
    private Map<?, ?> runService(BasedReference<POType.TWProcess> processRef, HashMap<String, Object> inputs) throws AlraNoException
    {
        EJBWorkflowManagerInterface workflowManager = null;
        try
        {
            EJBWorkflowManagerHome home = (EJBWorkflowManagerHome) PortableRemoteObject.narrow(
                ServiceLocator.getDefaultInstance().lookup("ejb/EJBWorkflowManager"), EJBWorkflowManagerHome.class);
            workflowManager = home.create(rootContext, processRef);
            Object outputs = workflowManager.executeProcessByUCA(inputs).getData();
            return outputs instanceof Map ? (Map<?, ?>) outputs : Collections.emptyMap();
        }
        catch (AlraNoException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
        finally
        {
            if (workflowManager != null)
            {
                try
                {
                    workflowManager.remove();
                }
                catch (Exception e)
                {
                    log.warn("Cannot remove the workflow manager bean: " + e);
                }
            }
        }
    }
}
