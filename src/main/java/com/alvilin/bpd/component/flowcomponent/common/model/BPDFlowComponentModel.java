package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.data.metric.MultipleMetricSettings;

/**
 * The component a flow object is: an activity, an event or a gateway.
 */
public interface BPDFlowComponentModel {

    /** "Activity", "Event" or "Gateway": the type the engine picks the component's worker by. */
    String getComponentType();

    BPDFlowObjectImpl getFlowObject();

    /** The metrics the engine records when the flow object completes. */
    MultipleMetricSettings getMetricSettings();
}
