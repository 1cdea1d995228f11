package com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An activity that runs a script; the diagram marks it as it marks a task.
 */
public class BPDScriptActivityImpl implements BPDActivityImplementation, Serializable {

    public void toXML(Element implementation) {
    }
}
