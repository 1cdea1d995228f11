package com.alvilin.client.persistence;

import java.util.List;

import org.jdom.Element;

/**
 * A resource bundle group that a service uses. In a service's XML it is a resourceProcessLink element.
 */
public class ResourceProcessLink extends TWProcessPart
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "resourceProcessLink";

    private final com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.ResourceBundleGroup> resourceBundleGroupId;

    ResourceProcessLink(List<ResourceProcessLink> owner, Element element)
    {
        super(owner, element);
        resourceBundleGroupId = com.alvilin.expimp.ExportImportUtil.getReference(com.alvilin.client.persistence.common.POType.ResourceBundleGroup, element, "resourceBundleGroupId");
    }

    /** The resource bundle group the service uses. */
    public com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.ResourceBundleGroup> getResourceBundleGroupId()
    {
        return resourceBundleGroupId;
    }
}
