/*
 * Fires the same kind of refresh on a fixed period to every listener added to it.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.Timer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires a refresh to its listeners every thirty seconds once started.
 */
public class TimerRefresher implements IRefresher
{
    public static final int PERIOD_MILLIS = 30000;

    private final List<IRefreshListener> listeners = new ArrayList<IRefreshListener>();

    public void addListener(IRefreshListener listener)
    {
        listeners.add(listener);
    }

    public void start()
    {
        // The timer is scheduled only when start is called, so listeners get nothing before then.
        new Timer()
        {
            public void run()
            {
                // All listeners share one event per tick, and the list is read on each tick, so a
                // listener added after start still gets later ticks.
                RefreshEvent event = new RefreshEvent(TimerRefresher.this);
                for (IRefreshListener listener : listeners)
                    listener.refresh(event);
            }
        }.scheduleRepeating(PERIOD_MILLIS);
    }
}
