package com.alvilin.bpd.component;

import com.alvilin.core.AlraNoException;

/**
 * A component of a diagram (a flow, a flow object's component) that cannot be made as asked.
 */
public class BPDComponentException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    public BPDComponentException(String message) {
        super(message);
    }
}
