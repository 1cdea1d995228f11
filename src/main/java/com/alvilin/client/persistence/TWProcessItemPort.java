package com.alvilin.client.persistence;

/**
 * One end of a connection of a service's diagram: the step it attaches to and the side of the step
 * (its location id, as "leftCenter"); the service editor draws the connection between its ports.
 */
public class TWProcessItemPort extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private final TWProcessConnection connection;
    private final boolean source;
    private String locationId;

    TWProcessItemPort(TWProcessConnection connection, boolean source, String locationId)
    {
        this.connection = connection;
        this.source = source;
        this.locationId = locationId;
    }

    public TWProcessConnection getConnection()
    {
        return connection;
    }

    /** Whether the connection leaves its step here (else it enters it). */
    public boolean isSource()
    {
        return source;
    }

    public String getLocationId()
    {
        return locationId;
    }

    public void setLocationId(String locationId)
    {
        String old = this.locationId;
        this.locationId = locationId;
        firePropertyChange("locationId", old, locationId);
    }
}
