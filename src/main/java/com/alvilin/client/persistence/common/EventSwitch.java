package com.alvilin.client.persistence.common;

/**
 * Switches the change events of model objects off and on again for the current thread, so that
 * a change made of several steps is told once. Calls nest: events are on again after as many
 * on() as off().
 */
public final class EventSwitch
{
    private static final ThreadLocal<int[]> offDepth = new ThreadLocal<int[]>()
    {
        protected int[] initialValue()
        {
            return new int[1];
        }
    };

    private EventSwitch()
    {
    }

    public static void off()
    {
        offDepth.get()[0]++;
    }

    public static void on()
    {
        int[] depth = offDepth.get();
        if (depth[0] > 0)
        {
            depth[0]--;
        }
    }

    public static boolean isOn()
    {
        return offDepth.get()[0] == 0;
    }
}
