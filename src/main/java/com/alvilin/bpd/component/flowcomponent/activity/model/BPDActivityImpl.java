package com.alvilin.bpd.component.flowcomponent.activity.model;

import java.io.Serializable;

/**
 * An activity as read from its component element.
 */
public class BPDActivityImpl implements BPDActivity, Serializable {
    private static final long serialVersionUID = 1L;

    private final BPDActivityImplementation implementation;

    public BPDActivityImpl(BPDActivityImplementation implementation) {
        this.implementation = implementation;
    }

    public BPDActivityImplementation getImplementation() {
        return implementation;
    }
}
