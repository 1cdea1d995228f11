package com.alvilin.bpd.component.flowcomponent.common.model;

/**
 * The component a flow object is: an activity, an event or a gateway.
 */
public interface BPDFlowComponentModel {
}
