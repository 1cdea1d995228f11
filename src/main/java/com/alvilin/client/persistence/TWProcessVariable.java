package com.alvilin.client.persistence;

import java.util.List;

import org.jdom.Element;

/**
 * A private variable of a service. In a service's XML it is a processVariable element.
 */
public class TWProcessVariable extends TWProcessPart
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "processVariable";

    TWProcessVariable(List<TWProcessVariable> owner, Element element)
    {
        super(owner, element);
    }
}
