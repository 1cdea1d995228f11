package com.alvilin.bpd.model.impl;

import java.io.Serializable;

/**
 * A script expression of a diagram (a condition, a tracked field's value).
 */
public class BPDExpressionImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private String expression;

    public BPDExpressionImpl(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
