/*
 * Holds the subject and narrative of a task done by an external activity. It writes each as a
 * child of the implementation element through BPDTaskActivityImpl.add, which writes nothing for
 * null.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A task done by an external activity: the task's subject and narrative.
 */
public class BPDExternalTaskActivityImpl implements com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation, Serializable {
    private static final long serialVersionUID = 1L;

    private String subject;
    private String narrative;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public void toXML(Element implementation) {
        // With none of the id children BPDActivityImpl.fromXML tests, an element written here is
        // read there by BPDTaskActivityImpl.fromXML.
        BPDTaskActivityImpl.add(implementation, "subject", subject);
        BPDTaskActivityImpl.add(implementation, "narrative", narrative);
    }
}
