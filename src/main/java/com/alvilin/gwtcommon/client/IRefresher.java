package com.alvilin.gwtcommon.client;

/**
 * Tells its listeners, now and then, to refresh.
 */
public interface IRefresher
{
    void addListener(IRefreshListener listener);

    void start();
}
