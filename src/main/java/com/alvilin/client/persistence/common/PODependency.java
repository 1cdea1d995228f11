package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * That one persistent object (the source, at a location inside it) uses another through a
 * reference, as a DAO's whereUsed reports it.
 */
public class PODependency implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID sourceId;
    private final String sourceLocation;
    private final Reference targetReference;

    public PODependency(ID sourceId, String sourceLocation, Reference targetReference)
    {
        this.sourceId = sourceId;
        this.sourceLocation = sourceLocation;
        this.targetReference = targetReference;
    }

    public ID getSourceId()
    {
        return sourceId;
    }

    public String getSourceLocation()
    {
        return sourceLocation;
    }

    public Reference getTargetReference()
    {
        return targetReference;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PODependency))
        {
            return false;
        }
        PODependency other = (PODependency) obj;
        return sourceId.equals(other.sourceId) && String.valueOf(sourceLocation).equals(String.valueOf(other.sourceLocation))
            && targetReference.equals(other.targetReference);
    }

    @Override
    public int hashCode()
    {
        return sourceId.hashCode() * 31 + targetReference.hashCode();
    }

    @Override
    public String toString()
    {
        return sourceId + "@" + sourceLocation + "->" + targetReference;
    }
}
