package com.alvilin.bpd.component.flowcomponent.event.model;

/**
 * An event as the diagram draws it.
 */
public interface BPDViewEvent extends BPDEvent {
}
