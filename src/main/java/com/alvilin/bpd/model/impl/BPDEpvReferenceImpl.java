/*
 * Keeps one pool's reference to an exposed process value and reads or writes it as an epv XML
 * element. The pool given at construction is the owner that remove detaches it from. fromXML and
 * toXML first run the shared base handling, then deal with the single optional epvId child.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.jdom.Element;

/**
 * A reference of a pool to an exposed process value, as read from its epv element (epvId).
 */
public class BPDEpvReferenceImpl extends BPDObjectImpl implements BPDEpvReference {
    private static final long serialVersionUID = 1L;

    private BPDPoolImpl pool;
    private Reference<POType.Epv> epvId;

    public BPDEpvReferenceImpl(BPDObjectIdImpl bpmnId, BPDPoolImpl pool) {
        super(bpmnId);
        this.pool = pool;
    }

    public String getElementName() {
        return "epv";
    }

    public Reference<POType.Epv> getEpvId() {
        return epvId;
    }

    public void setEpvId(Reference<POType.Epv> epvId) {
        this.epvId = epvId;
    }

    /** Takes the reference out of its pool. */
    public void remove() {
        pool.remove(this);
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        String restored = element.getChildTextTrim("epvId");
        // A missing epvId child yields null instead of an error; otherwise the text is parsed from
        // its external string form and cast to an Epv reference.
        epvId = restored == null ? null : POType.Epv.cast(Reference.fromExternalString(restored));
    }

    public Element toXML(Element parent) {
        Element element = super.toXML(parent);
        if (epvId != null) {
            addChild(element, "epvId", Reference.toExternalString(epvId));
        }
        return element;
    }
}
