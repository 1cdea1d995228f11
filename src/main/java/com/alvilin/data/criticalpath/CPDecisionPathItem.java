package com.alvilin.data.criticalpath;

import java.io.Serializable;

/**
 * One choice on a decision path: the decision (name and guid), the index of the out flow taken
 * and that flow's tracking id.
 */
public class CPDecisionPathItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String name;
    public String guid;
    public int pathIndex;
    public String trackingId;

    public CPDecisionPathItem(String name, String guid, int pathIndex, String trackingId)
    {
        this.name = name;
        this.guid = guid;
        this.pathIndex = pathIndex;
        this.trackingId = trackingId;
    }

    public String toString()
    {
        return name + ":" + pathIndex;
    }
}
