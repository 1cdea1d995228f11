package com.alvilin.server.scheduler;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A queue tasks run on. The synthetic queues have fixed negative ids and no row in
 * lsw_uca_sync_queue, which holds the queues made by users (positive ids).
 */
public class Queue
{
    private static final List<Queue> SYNTHETIC_QUEUES = Collections.unmodifiableList(Arrays.asList(
        new Queue(-100, "Async queue"),
        new Queue(-101, "BPD async queue"),
        new Queue(-102, "System async queue")));

    private final int queueId;
    private final String description;

    public Queue(int queueId, String description)
    {
        this.queueId = queueId;
        this.description = description;
    }

    public static List<Queue> getSyntheticQueues()
    {
        return SYNTHETIC_QUEUES;
    }

    public int getQueueId()
    {
        return queueId;
    }

    public String getDescription()
    {
        return description;
    }
}
