package com.alvilin.client.persistence;

/**
 * The node of a service's diagram that catches the errors no step handles; its link leads to the
 * step the service's error handler is.
 */
public class TWProcessGlobalExceptionHandler extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private final TWProcessItemLayoutData layoutData = new TWProcessItemLayoutData();

    public TWProcessItemLayoutData getLayoutData()
    {
        return layoutData;
    }

    public int getX()
    {
        return layoutData.getX();
    }

    public int getY()
    {
        return layoutData.getY();
    }
}
