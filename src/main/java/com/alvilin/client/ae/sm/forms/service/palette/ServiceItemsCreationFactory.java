package com.alvilin.client.ae.sm.forms.service.palette;

import org.eclipse.gef.requests.CreationFactory;

/**
 * The creation factory of a palette entry of the service editor: it hands its template to the
 * diagram, which makes the step from it.
 */
public class ServiceItemsCreationFactory implements CreationFactory
{
    private final String name;
    private final ServiceItemCreationTemplate template;

    public ServiceItemsCreationFactory(String name, ServiceItemCreationTemplate template)
    {
        this.name = name;
        this.template = template;
    }

    public Object getNewObject()
    {
        return template;
    }

    public Object getObjectType()
    {
        return ServiceItemCreationTemplate.class;
    }

    public String toString()
    {
        return name;
    }
}
