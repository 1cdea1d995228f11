package com.alvilin.bpd.component.flowcomponent.event.model;

/**
 * An event's action as the diagram reads it.
 */
public interface BpmnEventAction extends BPDEventAction {
}
