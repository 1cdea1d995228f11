package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ServiceOverviewEditorPageViewAG;
import com.alvilin.client.persistence.TWProcess;

/**
 * The service editor's overview page: the service's name, last change, system id and
 * documentation, and the participant it is exposed to and what it is exposed as.
 */
public class ServiceOverviewEditorPageView extends ServiceOverviewEditorPageViewAG
{
    public ServiceOverviewEditorPageView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    public void set_service(TWProcess service)
    {
        super.set_service(service);
    }
}
