package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

/**
 * An under-cover agent in the library tree, with the service it runs (relative to the agent's
 * context).
 */
public class UCATreeElement extends TWTreeElement<POType.UCA>
{
    private static final long serialVersionUID = 1L;

    private final Reference<POType.TWProcess> processRef;

    public UCATreeElement(POVersionSummary<POType.UCA> summary, Reference<POType.TWProcess> processRef)
    {
        super(summary);
        this.processRef = processRef;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }
}
