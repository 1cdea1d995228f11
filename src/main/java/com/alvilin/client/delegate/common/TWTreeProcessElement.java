package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

/**
 * A service (process) in the library tree, with its service type as the database stores it.
 */
public class TWTreeProcessElement extends TWTreeElement<POType.TWProcess>
{
    private static final long serialVersionUID = 1L;

    private final String processType;

    public TWTreeProcessElement(POVersionSummary<POType.TWProcess> summary, String processType)
    {
        super(summary);
        this.processType = processType;
    }

    public String getProcessType()
    {
        return processType;
    }
}
