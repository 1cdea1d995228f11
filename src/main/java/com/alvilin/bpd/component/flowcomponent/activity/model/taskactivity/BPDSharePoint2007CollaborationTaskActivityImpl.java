package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A task activity done as a SharePoint 2007 collaboration; the diagram marks it with the SharePoint image.
 */
public class BPDSharePoint2007CollaborationTaskActivityImpl implements BPDActivityImplementation, Serializable {

    public void toXML(Element implementation) {
    }
}
