package com.alvilin.client.ae.validator.util;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

/**
 * What a validator reports to, for one diagram: a message on an object of the diagram. The engine
 * forgets the previous findings before each run.
 */
public interface BPDModelWrapperCallback
{
    void addError(BpmnObjectId objectId, String message);

    void destroyModel();
}
