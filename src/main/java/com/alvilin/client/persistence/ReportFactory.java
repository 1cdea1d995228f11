/*
 * Serves reports through the versioned factory base, from one shared instance.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Finds and saves reports through the persistence services.
 */
public class ReportFactory extends AbstractVersionedPOFactory<POType.Report, Report>
{
    private static final ReportFactory instance = new ReportFactory();

    private ReportFactory()
    {
        super(POType.Report);
    }

    public static ReportFactory getInstance()
    {
        return instance;
    }

    /**
     * A bare report with empty part lists and no id; unlike ProjectDefaultsFactory, it sets no
     * record state.
     */
    @Override
    public Report create()
    {
        return new Report();
    }
}
