/*
 * Adds to a runtime flow object what drawing it needs: its position, a position id, an icon URL
 * and the parent holding it. It also extends the parent type, so it can itself hold attached flow
 * objects.
 */
package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDFlowObject;

/**
 * A flow object as the diagram draws it.
 */
public interface BPDViewFlowObject extends BPDFlowObject, BPDViewFlowObjectParent {
    com.alvilin.bpd.model.impl.BPDLocationImpl getPosition();

    String getPositionId();

    void setPositionId(String positionId) throws com.alvilin.bpd.model.bpmn.BpmnException;

    String getIconUrl();

    void setIconUrl(String iconUrl) throws com.alvilin.bpd.model.bpmn.BpmnException;

    boolean isAttachedToFlowObject();

    com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent getFlowObjectParent();

    void setFlowObjectParent(com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent parent) throws com.alvilin.bpd.model.bpmn.BpmnException;

}
