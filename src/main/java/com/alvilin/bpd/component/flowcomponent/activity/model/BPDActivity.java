package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/**
 * An activity of a process diagram; what it does is its implementation. A conditional activity
 * runs only when selected and when its condition script allows; a looping one runs its loop type:
 * a simple loop runs again while its loop condition holds, up to its loop maximum; a multi-instance
 * loop runs its start quantity of passes, one after the other or side by side (MI ordering), and its
 * token goes on as its MI flow condition says.
 */
public interface BPDActivity extends BPDFlowComponentModel {

    int LOOP_TYPE_NONE = 0;
    int LOOP_TYPE_SIMPLE = 1;
    int LOOP_TYPE_MULTI_INSTANCE = 2;

    int MI_ORDERING_SEQUENTIAL = 0;
    int MI_ORDERING_PARALLEL = 1;

    /** Each pass's token goes on. */
    int MI_FLOW_CONDITION_NONE = 0;
    /** The first finished pass's token goes on. */
    int MI_FLOW_CONDITION_ONE = 1;
    /** One token goes on once all passes are done (also when none is set). */
    int MI_FLOW_CONDITION_ALL = 2;
    /** The first finished pass after which the MI complex condition holds sends its token on. */
    int MI_FLOW_CONDITION_COMPLEX = 3;

    BPDActivityImplementation getImplementation();

    boolean getIsConditional();

    String getConditionScript();

    Integer getLoopType();

    /** A script giving how many passes a multi-instance loop runs. */
    String getStartQuantity();

    Integer getMIOrdering();

    Integer getMIFlowCondition();

    String getMIComplexCondition();

    /** The most passes a simple loop runs; null for no limit. */
    Integer getLoopMaximum();

    /** A script: a simple loop runs again while it holds. */
    String getLoopCondition();

    /** Whether a multi-instance loop cancels its remaining instances once its condition holds. */
    Boolean getCancelRemainingInstances();
}
