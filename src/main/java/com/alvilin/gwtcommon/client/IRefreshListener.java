package com.alvilin.gwtcommon.client;

/**
 * Told when the console should refresh what it shows.
 */
public interface IRefreshListener
{
    void refresh(RefreshEvent event);
}
