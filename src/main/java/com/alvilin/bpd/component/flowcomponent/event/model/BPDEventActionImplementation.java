package com.alvilin.bpd.component.flowcomponent.event.model;

import org.jdom.Element;

/**
 * What an event action does (wait for a time, for a message, track values, terminate), as
 * written in the eventAction element: the element named by getActionType().
 */
public interface BPDEventActionImplementation {

    String getActionType();

    BPDEventAction getAction();

    void toXML(Element element);
}
