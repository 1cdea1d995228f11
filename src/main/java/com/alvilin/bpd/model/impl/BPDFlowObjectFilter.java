package com.alvilin.bpd.model.impl;

/**
 * Picks flow objects in a search of a diagram.
 */
public interface BPDFlowObjectFilter {

    boolean matches(BPDFlowObjectImpl flowObject);
}
