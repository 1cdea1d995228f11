package com.alvilin.client.persistence;

/**
 * The link from a service's start point to its first step, with the side of the step it enters.
 */
public class TWProcessStartLink extends TWProcessDiagramElement implements TWProcessConnection
{
    private static final long serialVersionUID = 1L;

    private final TWProcessItemPort fromPort = new TWProcessItemPort(this, true, "rightCenter");
    private final TWProcessItemPort toPort = new TWProcessItemPort(this, false, "leftCenter");
    private final TWProcessLinkLayoutData layoutData = new TWProcessLinkLayoutData();

    public void setToPortLocation(String toPortLocation)
    {
        toPort.setLocationId(toPortLocation);
    }

    public TWProcessItemPort getFromItemPort()
    {
        return fromPort;
    }

    public TWProcessLinkLayoutData getLayoutData()
    {
        return layoutData;
    }

    public TWProcessItemPort getToItemPort()
    {
        return toPort;
    }
}
