package com.alvilin.core.cache;

import com.alvilin.server.core.Messages;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class CacheScheduleImpl implements CacheSchedule {
    /**
     * 5 * 60 * 1000 = 300000 ms. Both setters raise any smaller interval to this value.
     */
    private static final long CACHE_MINIMUM_INTERVAL = 5 * 60 * 1000; // 5 minutes
    private long lastCalledReset;
    /**
     * Both constructors call a setter, so this default is always replaced.
     */
    private long interval = 72 * 60 * 1000;
    private static Category logCat = Logger.getLogger(CacheScheduleImpl.class.getName());

    /**
     * Creates new CacheScheduleImpl.
     */
    public CacheScheduleImpl(String time) {
        setResetInterval(time);
    }

    /**
     * Creates new CacheScheduleImpl.
     */
    public CacheScheduleImpl(long time) {
        setResetInterval(time);
    }

    /**
     * Sets the reset interval.
     *
     * @param millis Interval amount when reset will happen.
     */
    public void setResetInterval(long millis) {
        // Setting a new interval also restarts the countdown from now.
        lastCalledReset = System.currentTimeMillis();
        interval = millis;
        if (interval < CACHE_MINIMUM_INTERVAL) {
            interval = CACHE_MINIMUM_INTERVAL;
        }
    }

    /**
     * Sets the reset interval.
     *
     * @param time String in the form HH:MM:SS hours:minutes:seconds.
     */
    public void setResetInterval(String time) {
        StringTokenizer st = new StringTokenizer(time, ":");

        Vector allWords = new Vector();
        int t;
        // y holds 60 ^ position of the field, starting at 60 ^ 0 for the last field
        // and multiplied by 60 for each field further to the left
        int y = 1;
        while (st.hasMoreTokens()) {
            allWords.add(st.nextToken());
        }

        long res = 0;
        // Fields are read right to left, and each is worth 60 times the one after it. "1:30:00"
        // sums 0*1 + 30*60 + 1*3600 = 5400 seconds.
        for (int i = allWords.size(); --i >= 0;) {
            t = 0;
            try {
                t = Integer.parseInt((String) allWords.get(i));
            } catch (Exception e) {
                logCat.error(Messages.getMessage("core.cache.notValidTime", new Object[]{time, e}));
            }
            res += (t * y);
            y *= 60;
        }

        lastCalledReset = System.currentTimeMillis();
        interval = res * 1000;
        if (interval < CACHE_MINIMUM_INTERVAL) {
            interval = CACHE_MINIMUM_INTERVAL;
        }
    }

    /**
     * Gets the reset interval.
     *
     * @return Interval time.
     */
    public long getInterval() {
        return interval;
    }

    /**
     * Returns how far the schedule is past its due reset time.
     *
     * @return The overdue time in millisecs, 0 if the reset is not yet due.
     */
    @Override
    public long getTimeNextReset() {
        // This is the time elapsed since the last reset minus the interval, floored at 0.
        long res = ((System.currentTimeMillis() - lastCalledReset) - interval);
        return res > 0L ? res : 0L;
    }

    /**
     * Checks to see if a reset is due for the cache.
     *
     * @param cache Cache to check.
     * @return True if reset is necessary.
     */
    @Override
    public boolean shouldReset(Cache cache) {
        // The test is strict, so a reset is not due at exactly one interval.
        if ((System.currentTimeMillis() - lastCalledReset) > interval) {
            return true;
        }
        return false;
    }

    /**
     * Performes reset operation.
     */
    @Override
    public void doReset() {
        lastCalledReset = System.currentTimeMillis();
    }

    /**
     * Converts millisecs to human readable strings.
     *
     * @param ms Number of milliseconds to be converted.
     * @return Zero-padded HHMMSS digits; hours and minutes are left out when zero.
     */
    public String msToString(long ms) {
        // 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, shown as "010205". 65000 gives
        // "0105", and 5000 gives "05".
        long seconds = ms / 1000;

        long hours = seconds / 3600;
        seconds = seconds % 3600;

        long minutes = seconds / 60;
        seconds = seconds % 60;

        String ret = "";
        if (hours > 0) {
            // Hours of 100 or more are printed in full, so the output is then longer than six
            // digits.
            ret = ret + ((hours >= 10) ? "" : "0") + hours;
        }

        if (hours > 0 || minutes > 0) {
            ret = ret + ((minutes >= 10) ? "" : "0") + minutes;
        }

        ret = ret + ((seconds >= 10) ? "" : "0") + seconds;
        return ret;
    }

    /**
     * Gets the interval time as a human readable string.
     *
     * @return Zero-padded HHMMSS digits.
     */
    @Override
    public String toString() {
        return msToString(interval);
    }
}
