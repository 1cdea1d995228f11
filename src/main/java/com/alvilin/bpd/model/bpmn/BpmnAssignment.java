package com.alvilin.bpd.model.bpmn;

/**
 * An assignment a flow object runs before or after its work: the value of the to expression
 * goes to the variable the from expression names.
 */
public interface BpmnAssignment
{
    String getFrom();

    String getTo();
}
