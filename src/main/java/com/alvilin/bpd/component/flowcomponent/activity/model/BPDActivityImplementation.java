package com.alvilin.bpd.component.flowcomponent.activity.model;

import org.jdom.Element;

/**
 * What an activity does (a task, a linked process, an embedded subprocess, ...), as written in
 * the implementation element of the activity's component.
 */
public interface BPDActivityImplementation {

    void toXML(Element implementation);
}
