package com.alvilin.server.ejb.palservices;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs lifecycle playbacks one after another, off the caller's thread and transaction.
 */
public class PALExecutor
{
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PALExecutor");
        thread.setDaemon(true);
        return thread;
    });

    /** @throws java.util.concurrent.RejectedExecutionException when the executor takes no more work */
    public static void execute(PALRunnable runnable)
    {
        executor.execute(runnable);
    }
}
