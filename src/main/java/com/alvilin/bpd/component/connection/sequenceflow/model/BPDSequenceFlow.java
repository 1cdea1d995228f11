package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.model.impl.BPDExpressionImpl;

/**
 * A sequence flow: a token may take it when it has no condition or its condition is true.
 */
public interface BPDSequenceFlow extends BPDConnectionModel {

    BPDExpressionImpl getCondition();

    /** A gateway's default flow, taken when no other flow's condition holds. */
    boolean getIsDefault();
}
