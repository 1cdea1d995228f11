/*
 * Names, by BPD id, the process an embedded subprocess runs. It writes and reads that id as the
 * text of an embeddedProcessId child of the implementation element.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An embedded subprocess: the activity runs the BPD that holds the subprocess's own diagram.
 */
public class BPDEmbeddedBpdActivity implements BPDActivityImplementation, Serializable {
    private static final long serialVersionUID = 1L;

    private final ID<POType.BPD> embeddedProcessId;

    public BPDEmbeddedBpdActivity(ID<POType.BPD> embeddedProcessId) {
        this.embeddedProcessId = embeddedProcessId;
    }

    public ID<POType.BPD> getEmbeddedProcessId() {
        return embeddedProcessId;
    }

    /** An empty id element names no BPD. */
    public static BPDEmbeddedBpdActivity fromXML(Element implementation) {
        // BPDActivityImpl.fromXML calls this only after finding the embeddedProcessId child, so
        // the trimmed text comes from a child that exists.
        String id = implementation.getChildTextTrim("embeddedProcessId");
        return new BPDEmbeddedBpdActivity(id.length() == 0 ? null : POType.BPD.cast(ID.fromExternalString(id)));
    }

    public void toXML(Element implementation) {
        // A null id is written as empty text, which fromXML reads back as null. An unset id
        // therefore stays unset after a write and read.
        implementation.addContent(new Element("embeddedProcessId")
            .setText(embeddedProcessId == null ? "" : ID.toExternalString(embeddedProcessId)));
    }
}
