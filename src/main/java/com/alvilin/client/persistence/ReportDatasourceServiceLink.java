package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * The service that gives a report's data source its data (a saved ad hoc report's SQL script).
 */
public class ReportDatasourceServiceLink implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.TWProcess> serviceRef;

    public Reference<POType.TWProcess> getServiceRef()
    {
        return serviceRef;
    }

    public void setServiceRef(Reference<POType.TWProcess> serviceRef)
    {
        this.serviceRef = serviceRef;
    }
}
