/*
 * Records, per container, an ordered list of event strings that subclasses add through record.
 * Playback writes a container's list to the log at FINE level.
 */
package com.ibm.bpm.pal;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps, per container, the lifecycle events recorded for it, in order; playback replays them to
 * the log.
 */
public abstract class LifecycleActions
{
    private static final Logger logger = Logger.getLogger(LifecycleActions.class.getName());

    private final Map<Container, List<String>> events = CollectionsFactory.newConcurrentHashMap();

    protected void record(Container container, String event)
    {
        List<String> list;
        // Locking the map makes the lookup and insert one step, so two threads cannot each create
        // a list for the same container.
        synchronized (events)
        {
            list = events.get(container);
            if (list == null)
            {
                list = CollectionsFactory.newArrayList();
                events.put(container, list);
            }
        }
        synchronized (list)
        {
            list.add(event);
        }
    }

    public void playback(Container container) throws PALException
    {
        List<String> list = events.get(container);
        if (list == null)
            return;
        // Holding the list's lock while iterating keeps record from adding to it mid-loop.
        synchronized (list)
        {
            for (String event : list)
                logger.log(Level.FINE, "playback {0}: {1}", new Object[] {container, event});
        }
    }
}
