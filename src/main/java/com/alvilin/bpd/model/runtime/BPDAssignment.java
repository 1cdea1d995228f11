package com.alvilin.bpd.model.runtime;

/**
 * An assignment of a flow object: the value of the getTo() expression is assigned to the
 * getFrom() target.
 */
public interface BPDAssignment {

    String getFrom();

    String getTo();
}
