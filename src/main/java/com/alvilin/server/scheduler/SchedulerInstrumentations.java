/*
 * Declares the task manager's measurement points as shared static fields: four timed periods
 * around its SQL and three running counters of cancelled, rescheduled and added tasks. Counter
 * keeps its own long total and passes each new total on to the inherited Value through set.
 */
package com.alvilin.server.scheduler;

import com.alvilin.instrumentation.CommonServerInstrumentations.Period;
import com.alvilin.instrumentation.CommonServerInstrumentations.Value;

/**
 * The task manager's instrumentation points, reported like those of CommonServerInstrumentations.
 */
public final class SchedulerInstrumentations
{
    public static final Period cancelTaskSQL = new Period("scheduler.cancelTaskSQL");
    public static final Period cancelTaskSQL2 = new Period("scheduler.cancelTaskSQL2");
    public static final Period addTaskSQL = new Period("scheduler.addTaskSQL");
    public static final Period addTaskSQLBatch = new Period("scheduler.addTaskSQLBatch");
    /**
     * Each counter is one object shared by every caller, so its total covers every delta made
     * since the class was loaded.
     */
    public static final Counter tasksCancelled = new Counter("scheduler.tasksCancelled");
    public static final Counter tasksRescheduled = new Counter("scheduler.tasksRescheduled");
    public static final Counter tasksAdded = new Counter("scheduler.tasksAdded");

    /**
     * The private constructor means the class is only a holder of its static fields and is never
     * instantiated.
     */
    private SchedulerInstrumentations()
    {
    }

    /** A count that grows by the amounts reported. */
    public static class Counter extends Value
    {
        /**
         * The running sum is a long, so a long run of int deltas does not overflow it as an int
         * would.
         */
        private long total;

        public Counter(String name)
        {
            super(name);
        }

        /**
         * Synchronized, so concurrent deltas cannot lose an update or publish totals out of order;
         * for example, delta(3) and then delta(-1) leave total at 2 and set(2), since negative
         * amounts are simply added.
         */
        public synchronized void delta(int amount)
        {
            total += amount;
            set(total);
        }
    }
}
