package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Exports and imports undercover agents: their schedule, queue and attached service are simple properties.
 */
public class UCAHandler extends SimpleExportHandler<POType.UCA, UnderCoverAgentDef>
{
    public UCAHandler()
    {
        super(UnderCoverAgentDefFactory.getInstance().getAdapter(), POType.UCA);
    }
}
