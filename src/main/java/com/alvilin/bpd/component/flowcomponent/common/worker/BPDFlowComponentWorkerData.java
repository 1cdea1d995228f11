package com.alvilin.bpd.component.flowcomponent.common.worker;

/**
 * The data a notification hands to the worker of the node it wakes up.
 */
public interface BPDFlowComponentWorkerData
{
}
