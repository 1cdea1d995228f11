package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnObject;

import java.util.List;

/**
 * A pool of a process diagram: its lanes, milestones, parameters, variables, tracked and
 * searchable fields and EPV references.
 */
public interface BPDPool extends BPDObject, BpmnObject {

    List getLanes();

    List getMilestones();

    List getInputParameters();

    List getOutputParameters();

    List getPrivateVariables();

    List getTrackedFields();

    List getSearchableFields();

    List getEpvs();

    Boolean getAutoTrackingEnabled();
}
