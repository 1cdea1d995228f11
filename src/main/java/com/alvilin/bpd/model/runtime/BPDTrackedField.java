package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.impl.BPDExpressionImpl;

/**
 * A field tracked for a pool: its name, the type of its value and the expression that gives it.
 */
public interface BPDTrackedField extends BPDObject {

    Integer STRING_TYPE = Integer.valueOf(1);
    Integer NUMBER_TYPE = Integer.valueOf(2);
    Integer DATETIME_TYPE = Integer.valueOf(3);

    Integer getType();

    BPDExpressionImpl getValueExpression();
}
