package com.alvilin.client.persistence;

import java.util.List;

import org.jdom.Element;

/**
 * A note placed on a service's diagram. In a service's XML it is a label element.
 */
public class TWProcessLabel extends TWProcessPart
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "label";

    TWProcessLabel(List<TWProcessLabel> owner, Element element)
    {
        super(owner, element);
    }
}
