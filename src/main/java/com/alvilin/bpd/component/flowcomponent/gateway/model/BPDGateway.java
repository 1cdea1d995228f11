package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;

/**
 * A gateway: how it splits the flow. An exclusive (decision) gateway follows the first outgoing
 * sequence flow whose condition holds, or its default flow; a parallel one follows them all; an
 * inclusive one every flow whose condition holds.
 */
public interface BPDGateway extends BPDFlowComponentModel {

    int SPLIT_TYPE_PARALLEL = 1;
    int SPLIT_TYPE_INCLUSIVE = 2;
    int SPLIT_TYPE_EXCLUSIVE = 3;

    int getSplitType();
}
