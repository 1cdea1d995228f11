package com.alvilin.client.persistence;

/**
 * The link from an exception handler (the service's global one, or a step's own) to the step that
 * handles the error.
 */
public class TWProcessGlobalExceptionLink extends TWProcessDiagramElement implements TWProcessConnection
{
    private static final long serialVersionUID = 1L;

    private final TWProcessItemPort fromPort = new TWProcessItemPort(this, true, "rightCenter");
    private final TWProcessItemPort toPort = new TWProcessItemPort(this, false, "leftCenter");
    private final TWProcessLinkLayoutData layoutData = new TWProcessLinkLayoutData();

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
