package com.alvilin.bpd.component.flowcomponent.activity.model;

/**
 * What an activity does (a task, a linked process, an embedded subprocess, ...).
 */
public interface BPDActivityImplementation {
}
