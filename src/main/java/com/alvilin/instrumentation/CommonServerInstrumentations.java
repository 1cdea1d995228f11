/*
 * Declares the shared instrumentation points as static constants, built once when the class loads.
 * Point logs one event's context, Value logs a number with it, Counter keeps a running total and
 * logs it, and Period times a span between begin and end through an integer handle. Each kind
 * checks isDebugEnabled before formatting, so context arrays are turned into text only while DEBUG
 * is on.
 */
package com.alvilin.instrumentation;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

/**
 * The server's instrumentation points. Each point reports to the log4j logger
 * com.alvilin.instrumentation.CommonServerInstrumentations.&lt;point name&gt; at DEBUG level, and
 * costs nothing while that level is off.
 */
public final class CommonServerInstrumentations {

    /**
     * Each constant gets its own logger when it is built, so one point's level can be switched
     * without the others.
     */
    public static final Period ejbCall = new Period("ejbCall");
    public static final Period findByFilterPeriod = new Period("findByFilterPeriod");
    public static final Period dbTransaction = new Period("dbTransaction");
    public static final Point dbTransactionCommit = new Point("dbTransactionCommit");
    public static final Point dbTransactionRollback = new Point("dbTransactionRollback");
    public static final Point dbTransactionWithRetry = new Point("dbTransactionWithRetry");
    public static final Point dbTransactionWithoutRetry = new Point("dbTransactionWithoutRetry");
    public static final Point deadlockRetryPoint = new Point("deadlockRetryPoint");
    public static final Point deadlockRetryLimitReachedPoint = new Point("deadlockRetryLimitReachedPoint");
    public static final Point invalidDeadlockRetryRequestPoint = new Point("invalidDeadlockRetryRequestPoint");
    public static final Period genericCacheLookup = new Period("genericCacheLookup");
    public static final Period genericCacheLoad = new Period("genericCacheLoad");
    public static final Point genericCacheHit = new Point("genericCacheHit");
    public static final Point genericCacheMiss = new Point("genericCacheMiss");
    public static final Point genericCacheSkip = new Point("genericCacheSkip");
    public static final Point genericCacheRemove = new Point("genericCacheRemove");
    public static final Point genericCacheReset = new Point("genericCacheReset");
    public static final Value genericCacheSize = new Value("genericCacheSize");

    private CommonServerInstrumentations() {
    }

    /** A single event, recorded with its context. */
    public static class Point {
        protected final Logger log;

        public Point(String name) {
            // Appends the point name to this class's name; log4j returns the same logger for the
            // same name, so a name given twice shares one logger.
            log = Logger.getLogger(CommonServerInstrumentations.class.getName() + "." + name);
        }

        public void record(Object... context) {
            // Checked first so that Arrays.toString is not run for nothing; callers still pay for
            // building the varargs array.
            if (log.isDebugEnabled()) {
                log.debug(Arrays.toString(context));
            }
        }
    }

    /** A measured value, such as a size, with its context. */
    public static class Value extends Point {
        public Value(String name) {
            super(name);
        }

        public void set(long value, Object... context) {
            if (log.isDebugEnabled()) {
                log.debug(value + " " + Arrays.toString(context));
            }
        }
    }

    /** A running total, such as the number of cached objects, changed by deltas. */
    public static class Counter extends Point {
        private final AtomicLong total = new AtomicLong();

        public Counter(String name) {
            super(name);
        }

        public void delta(long delta, Object... context) {
            // The total changes whether or not DEBUG is on, so its value is right when logging is
            // switched on later. Example: deltas of +3 then -1 log 3 and then 2.
            long now = total.addAndGet(delta);
            if (log.isDebugEnabled()) {
                log.debug(now + " " + Arrays.toString(context));
            }
        }
    }

    /**
     * A span of time: begin returns a handle that end takes back. While DEBUG is off the handle is
     * 0 and nothing is kept.
     */
    public static class Period extends Point {
        private final AtomicInteger nextHandle = new AtomicInteger();
        private final Map<Integer, Object[]> open = new ConcurrentHashMap<Integer, Object[]>();

        public Period(String name) {
            super(name);
        }

        public int begin(Object... context) {
            // With DEBUG off nothing is stored and 0 is returned; end(0) then finds nothing.
            if (!log.isDebugEnabled()) {
                return 0;
            }
            // Handles start at 1, so 0 never names an open span.
            int handle = nextHandle.incrementAndGet();
            // Keeps the start time and context under the handle until end removes them;
            // ConcurrentHashMap lets threads begin and end spans at the same time.
            open.put(handle, new Object[] {System.currentTimeMillis(), context});
            return handle;
        }

        public void end(int handle) {
            // Removing makes each handle end at most once; an unknown handle, an ended one or 0
            // logs nothing.
            Object[] started = open.remove(handle);
            if (started != null) {
                long millis = System.currentTimeMillis() - (Long) started[0];
                // log.debug still checks the level, so a span that ends after DEBUG is switched
                // off is dropped without output.
                log.debug(Arrays.toString((Object[]) started[1]) + " took " + millis + " ms");
            }
        }
    }
}
