package com.alvilin.client.delegate;

import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

/**
 * The process engine's services; the calls the built code makes (the event manager hands the
 * engine the messages of event-triggered services).
 */
public interface BPDEngineServicesDelegate
{
    void messageArrived(ID<POType.UCA> ucaId, VersioningContext processContext, List<TWProcessParameter> processParameters,
        Map<String, Object> messageData) throws AlraNoException;
}
