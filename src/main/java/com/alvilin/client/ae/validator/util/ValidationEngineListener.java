package com.alvilin.client.ae.validator.util;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.Map;
import java.util.Set;

/**
 * Hears the validation engine: switched on or off, the diagram it validates, and the findings by
 * object after each validator and after all.
 */
public interface ValidationEngineListener
{
    void engineEnabled();

    void engineDisabled();

    void currentModelChanged(TWBPDAEModel model);

    void singleValidatorFinished(Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> errors);

    void allValidatorsFinished(Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> errors);
}
