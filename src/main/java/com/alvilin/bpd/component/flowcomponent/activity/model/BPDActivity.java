package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/**
 * An activity of a process diagram; what it does is its implementation. A conditional activity
 * runs only when selected and when its condition script allows; a looping one runs its loop type.
 */
public interface BPDActivity extends BPDFlowComponentModel {

    int LOOP_TYPE_NONE = 0;
    int LOOP_TYPE_SIMPLE = 1;
    int LOOP_TYPE_MULTI_INSTANCE = 2;

    BPDActivityImplementation getImplementation();

    boolean getIsConditional();

    String getConditionScript();

    int getLoopType();

    /** Whether a multi-instance loop cancels its remaining instances once its condition holds. */
    Boolean getCancelRemainingInstances();
}
