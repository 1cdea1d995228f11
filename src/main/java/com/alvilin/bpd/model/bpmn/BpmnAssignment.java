package com.alvilin.bpd.model.bpmn;

/**
 * An assignment a flow object runs before or after its work: the value of the from expression
 * goes to the variable named by to.
 */
public interface BpmnAssignment
{
    String getFrom();

    String getTo();
}
