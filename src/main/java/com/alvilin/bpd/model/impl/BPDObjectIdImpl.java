package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.io.Serializable;

/**
 * The id of an object of a process diagram, as its element's id attribute holds it.
 */
public class BPDObjectIdImpl implements BpmnObjectId, Serializable {
    private static final long serialVersionUID = 1L;

    private final String objectId;

    public BPDObjectIdImpl(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean equals(Object obj) {
        return obj instanceof BpmnObjectId && objectId.equals(((BpmnObjectId) obj).getObjectId());
    }

    public int hashCode() {
        return objectId.hashCode();
    }

    public String toString() {
        return objectId;
    }
}
