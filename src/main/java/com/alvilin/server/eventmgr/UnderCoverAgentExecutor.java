package com.alvilin.server.eventmgr;

import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One run of a UCA in the context it was reached from: the run hands the UCA's message, with the
 * parameters its reason carried, to the process engine, which moves on the instances that wait
 * for it.
 */
public class UnderCoverAgentExecutor
{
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
        if (serializedParameterMap != null) {
            messageData.put(PARAMETERS, serializedParameterMap);
        }
        BPDEngineServicesDelegateFactory.getInstance().newInstance().messageArrived(Reference.getTargetId(ucaRef), rootContext,
            Collections.<TWProcessParameter>emptyList(), messageData);
    }
}
