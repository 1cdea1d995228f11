package com.alvilin.server.scheduler;

/**
 * Joins the task manager to the scheduler that runs in this server, if one does.
 */
public class AlranoAdapter
{
    private static Coordinator scheduler;

    /**
     * @return the scheduler running in this server; null when none was started
     */
    public static Coordinator getScheduler()
    {
        return scheduler;
    }

    public static void setScheduler(Coordinator coordinator)
    {
        scheduler = coordinator;
    }
}
