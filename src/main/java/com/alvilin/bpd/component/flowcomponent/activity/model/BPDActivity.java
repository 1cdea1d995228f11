package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/**
 * An activity of a process diagram; what it does is its implementation.
 */
public interface BPDActivity extends BPDFlowComponentModel {

    BPDActivityImplementation getImplementation();
}
