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

    ResourceProcessLink(List<ResourceProcessLink> owner, Element element)
    {
        super(owner, element);
    }
}
