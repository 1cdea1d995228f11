/*
 * Names, by BPD id, the process an event subprocess runs. It writes and reads that id as the text
 * of an eventEmbeddedProcessId child of the implementation element.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An event subprocess: the BPD that holds its diagram runs when its start event fires.
 */
public class BPDEventEmbeddedBpdActivity implements BPDActivityImplementation, Serializable {
    private static final long serialVersionUID = 1L;

    private final ID<POType.BPD> eventEmbeddedProcessId;

    public BPDEventEmbeddedBpdActivity(ID<POType.BPD> eventEmbeddedProcessId) {
        this.eventEmbeddedProcessId = eventEmbeddedProcessId;
    }

    public ID<POType.BPD> getEventEmbeddedProcessId() {
        return eventEmbeddedProcessId;
    }

    /** An empty id element names no BPD. */
    public static BPDEventEmbeddedBpdActivity fromXML(Element implementation) {
        // BPDActivityImpl.fromXML calls this only after finding the eventEmbeddedProcessId child,
        // so the trimmed text comes from a child that exists.
        String id = implementation.getChildTextTrim("eventEmbeddedProcessId");
        return new BPDEventEmbeddedBpdActivity(id.length() == 0 ? null : POType.BPD.cast(ID.fromExternalString(id)));
    }

    public void toXML(Element implementation) {
        // A null id is written as empty text, which fromXML reads back as null. An unset id
        // therefore stays unset after a write and read.
        implementation.addContent(new Element("eventEmbeddedProcessId")
            .setText(eventEmbeddedProcessId == null ? "" : ID.toExternalString(eventEmbeddedProcessId)));
    }
}
