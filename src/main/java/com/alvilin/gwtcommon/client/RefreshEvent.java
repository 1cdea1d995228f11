package com.alvilin.gwtcommon.client;

/**
 * One refresh, from the refresher that fired it.
 */
public class RefreshEvent
{
    private final IRefresher source;

    public RefreshEvent(IRefresher source)
    {
        this.source = source;
    }

    public IRefresher getSource()
    {
        return source;
    }
}
