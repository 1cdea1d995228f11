package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * That one persistent object (the source, at a location inside it) uses another through a
 * reference, as a DAO's whereUsed reports it. A location is a path of parts separated by "/",
 * each a name or a name and the part's id ("processItem:id").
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

    /** A part of the location: its name and, where the location names it, its id. */
    public static class POLocation implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public final String name;
        public final String id;

        public POLocation(String name, String id)
        {
            this.name = name;
            this.id = id;
        }
    }

    public POType getSourceType()
    {
        return sourceId.getType();
    }

    /** The parts of the location, outermost first. */
    public List<POLocation> getLocationData()
    {
        List<POLocation> parts = new ArrayList<POLocation>();
        if (sourceLocation != null && sourceLocation.length() > 0)
        {
            for (String part : sourceLocation.split("/"))
            {
                int colon = part.indexOf(':');
                parts.add(colon < 0 ? new POLocation(part, null) : new POLocation(part.substring(0, colon), part.substring(colon + 1)));
            }
        }
        return parts;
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
