package com.alvilin.client.persistence;

import java.util.List;

import org.jdom.Element;

/**
 * A line of a service's diagram from one step to the next (fromProcessItemId, toProcessItemId,
 * endStateId). In a service's XML it is a link element.
 */
public class TWProcessLink extends TWProcessPart
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "link";

    TWProcessLink(List<TWProcessLink> owner, Element element)
    {
        super(owner, element);
    }
}
