package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * An activity of a process diagram, as a picker lists it under its diagram: the diagram, the
 * activity's name and its BPMN id.
 */
public class ActivityDescriptor
{
    private final Reference<POType.BPD> bpdRef;
    private final String activityName;
    private final String bpmnId;

    public ActivityDescriptor(Reference<POType.BPD> bpdRef, String activityName, String bpmnId)
    {
        this.bpdRef = bpdRef;
        this.activityName = activityName;
        this.bpmnId = bpmnId;
    }

    public Reference<POType.BPD> getBpdRef()
    {
        return bpdRef;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public String getBpmnId()
    {
        return bpmnId;
    }

    @Override
    public String toString()
    {
        return activityName;
    }
}
