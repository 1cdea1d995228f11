/*
 * Reads a binary instrumentation log through BinaryInput and, for each thread, pairs records
 * classified 5 and 6 into periods whose duration is the end time minus the start time. Each
 * duration is added to a Stats entry in the time bucket where the end time falls. That entry is
 * keyed by the end record's instrumentation name, optionally extended with a start-record property
 * chosen by a classifiers file. Buckets are consecutive slicePeriod-long windows starting at the
 * first log time. In time order, each bucket is printed to the debug log as names with average
 * durations once every seen thread has read past it, and all remaining buckets are printed at end
 * of input.
 */
package com.alvilin.instrumentation.log.tools;

import com.alvilin.instrumentation.log.binary.BinaryInput;
import com.alvilin.instrumentation.log.input.InstrumentationLogHandler;
import com.alvilin.instrumentation.log.input.InstrumentationLogTargetObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;

import org.apache.log4j.Logger;

public class PeriodSlicer implements InstrumentationLogHandler {
    private Map objectDictionary;
    private Map propertyDictionary;
    /**
     * ThreadInfo per thread object, found by object identity.
     */
    private Map threads = new HashMap();
    /**
     * Threads switched back to since the last flush; switching to one already in the set triggers
     * a flush.
     */
    private Set seenThreads = new HashSet();
    /**
     * Start of the oldest unflushed bucket in milliseconds; each flushed bucket advances it by
     * slicePeriod.
     */
    private long firstBucketTime;
    /**
     * Maps from name to Stats; index 0 is the window starting at firstBucketTime.
     */
    private List buckets = new ArrayList();
    /**
     * Instrumentation name mapped to the start-record property whose value is appended to the
     * period name; null when no -classifiers file was given, and static, so every instance shares
     * it.
     */
    private static Properties classifiers;
    private ThreadInfo thread;
    private LogObject instrumentation;
    private long time;
    /**
     * Bucket width in milliseconds.
     */
    private long slicePeriod;
    private boolean timeInitted;
    private static Logger log = Logger.getLogger(PeriodSlicer.class);

    public static void main(String args[]) {
        try {
            // Five minutes given in seconds; it is converted to milliseconds when passed to dump.
            long slicePeriod = 5*60;
            String filename = null;
            if (args.length < 1) {
                usage();
            }
            filename = args[0];
            for (int i = 1; i < args.length;) {
                String flag = args[i++];
                if (flag.equals("-period")) {
                    if (i == args.length) {
                        usage();
                    }
                    slicePeriod = Integer.parseInt(args[i++]);
                }
                if (flag.equals("-classifiers")) {
                    if (i == args.length) {
                        usage();
                    }
                    classifiers = new Properties();
                    FileInputStream in = new FileInputStream(args[i++]);
                    try {
                        classifiers.load(in);
                    } finally {
                        in.close();
                    }
                }
            }
            new PeriodSlicer().dump(filename, slicePeriod*1000);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void usage() {
        if(log.isDebugEnabled()) {
        	log.debug("Usage: PeriodSlicer <filename>"
        	        + " (-period <seconds>)"
        	        + " (-classifiers < file>)");
        }
        System.exit(-1);
    }

    public PeriodSlicer() {
        flushObjectDictionary();
        flushPropertyDictionary();
    }

    public void dump(String filename, long slicePeriod) throws IOException {
        this.slicePeriod = slicePeriod;
        FileInputStream in = new FileInputStream(filename);
        try {
            new BinaryInput(this).parse(in);
        } finally {
            in.close();
        }
        // Flushing with Long.MAX_VALUE prints every remaining bucket once parsing ends.
        flushBuckets(Long.MAX_VALUE);
    }

    /**
     * Prints and removes leading buckets while endTime reaches the end of the first one. Example:
     * with slicePeriod 300000 and endTime 650000 past firstBucketTime, two buckets are printed and
     * firstBucketTime moves forward 600000. The printed date is each bucket's end, because
     * firstBucketTime is advanced first.
     */
    public void flushBuckets(long endTime) {
        while (endTime >= firstBucketTime + slicePeriod
                && buckets.size() > 0) {
            Map stats = (Map) buckets.remove(0);
            firstBucketTime += slicePeriod;
            Iterator it = stats.entrySet().iterator();
            log.debug(new Date(firstBucketTime).toString());
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String name = (String) entry.getKey();
                Stats value = (Stats) entry.getValue();
                log.debug(name + " " + value);
            }
        }
    }
    
    /**
     * The index is the whole number of periods between firstBucketTime and time; anything under
     * one period, including times before firstBucketTime, goes to bucket 0. Example: 700000 ms
     * past firstBucketTime with slicePeriod 300000 gives 700000 / 300000 = 2, the third bucket.
     * Missing buckets are created empty, and the duration is cast to int.
     */
    public void recordPeriod(long time, String name, long duration) {
        long bucket = time - firstBucketTime;
        if (bucket < slicePeriod) {
            bucket = 0;
        } else {
            bucket /= slicePeriod;
        }
        while (bucket >= buckets.size()) {
            buckets.add(new HashMap());
        }
        Map map = (Map) buckets.get((int) bucket);
        Stats stats = (Stats) map.get(name);
        if (stats == null) {
            stats = new Stats();
            map.put(name, stats);
        }
        stats.add((int) duration);
    }

    public void flushObjectDictionary() {
        objectDictionary = new HashMap();
    }

    public void flushPropertyDictionary() {
        propertyDictionary = new HashMap();
    }

    private LogObject getObject(int objectId) {
        LogObject rc = (LogObject) objectDictionary.get(objectId);
        if (rc == null) {
            throw new IllegalStateException("unknown object id " + objectId);
        }
        return rc;
    }

    public void setContext(int objectId) {
        LogObject obj = getObject(objectId);
    	// A newly created thread is only registered; it enters seenThreads on a later switch.
    	if (obj.isA(2)) {
            thread = (ThreadInfo) threads.get(obj);
    		if (thread == null) {
                thread = new ThreadInfo(obj);
                threads.put(obj, thread);
    		} else {
    		    // if we have multiple records for a single thread before seeing all threads,
    		    // flush buckets up unil the time of the minimum last record read
    		    if (!seenThreads.add(thread)) {
    		        // Takes the smallest nonzero last record time among seen threads, skipping
    		        // those with no records yet; 0 means none was found and nothing is flushed.
    		        long endTime = 0;
	    		    for (Iterator it = seenThreads.iterator(); it.hasNext(); ) {
	    		        ThreadInfo t = (ThreadInfo) it.next();
	    		        long et = t.getLastRecordTime();
	    		        if (et != 0 && (endTime == 0 || et < endTime)) {
	    		            endTime = et;
	    		        }
	    		    }
	    		    if (endTime != 0) {
	    		        flushBuckets(endTime);
	    		    }
		    		// Starts the next round with only the current thread.
		    		seenThreads.clear();
		    		seenThreads.add(thread);
	    		}
    		}
    	} else if (obj.isA(3)) {
    		instrumentation = obj;
    	}
    }

    private void handleRecord(LogRecord record) {
        thread.addRecord(record);
    }

    public void setTime(long time) {
        if (!timeInitted) {
        	// The first time seen becomes the start of bucket 0.
        	firstBucketTime = time;
            timeInitted = true;
        }
        this.time = time;
    }

    public InstrumentationLogTargetObject startRecord() {
        return new LogRecord(time, instrumentation);
    }

    public InstrumentationLogTargetObject startObject(int objectId) {
        LogObject rc = new LogObject(objectId);
        objectDictionary.put(objectId, rc);
        return rc;
    }

    public void defineProperty(int id, String name) {
        // Any repeated id throws, since Map.put returns the earlier name.
        if (null != propertyDictionary.put(id, name)) {
           throw new IllegalStateException("Redefinition of property "
                   + id + " to " + name);
        }
     }

    public String getPropertyName(int id) {
      return (String) propertyDictionary.get(id);
     }

    /**
     * Stores classifications and the properties named through propertyDictionary; an undefined
     * property id gives a null key.
     */
    private abstract class LogTargetObject implements InstrumentationLogTargetObject {
        private List classifications;
        private Map properties;

        {
            classifications = new ArrayList(7);
            properties = new HashMap(11);
        }


        public boolean isA(int classification) {
            return classifications.contains(classification);
        }

        public void addClassification(int classification) throws IOException {
            classifications.add(classification);
        }

        public void setDouble(int propertyId, double value)
                throws IOException {
            properties.put(getPropertyName(propertyId), value);
        }

        public void setInt(int propertyId, int value) throws IOException {
            properties.put(getPropertyName(propertyId), value);

        }

        public void setString(int propertyId, String value)
                throws IOException {
            properties.put(getPropertyName(propertyId), value);

        }

        public void setBigDecimal(int propertyId, BigDecimal value)
                throws IOException {
            properties.put(getPropertyName(propertyId), value);
        }

        public void setObjectId(int propertyId, int objectId)
                throws IOException {
            // Stores the registered LogObject, or null for an unknown id.
            properties.put(getPropertyName(propertyId),
                    objectDictionary.get(objectId));
        }

        public String toString() {
            return properties.toString();
        }
        
        public String getStringProperty(String name) {
            return (String) properties.get(name);
        }

        public Map getProperties() {
            return properties;
        }
    }
    private class LogObject extends LogTargetObject {
        /**
         * The id is not kept; objects are found through objectDictionary.
         */
        public LogObject(int id) {
        }

        public void complete() {
        }
    }

    private class LogRecord extends LogTargetObject {
        private long time;
        private LogObject instrumentation;

        public LogRecord(long time, LogObject instrumentation) {
            this.time = time;
            this.instrumentation = instrumentation;
        }

        public void complete() {
            // Routes the finished record to the current thread context, which must already be set.
            handleRecord(this);
        }

        public long getTime() {
            return time;
        }

        public LogObject getInstrumentation() {
            return instrumentation;
        }
    }

    public class ThreadInfo {
        /**
         * A base list sits at the bottom, and open start records are stacked above it.
         */
        private Stack nestings;
        private long lastRecordTime;
        {
            nestings = new Stack();
        }

        public ThreadInfo(LogObject logObject) {
            nestings.push(new LinkedList());
        }

        public long getLastRecordTime() {
            return lastRecordTime;
        }

        /**
         * Every record updates lastRecordTime. A start is pushed, and an end pops the latest start
         * only when one is open, so unmatched ends are ignored and other records add nothing.
         */
        public void addRecord(LogRecord record) {
            lastRecordTime = record.getTime();
            if (record.isA(5)) {
                nestings.push(record);
            } else if (record.isA(6)
            		&& nestings.size() > 1) {
                LogRecord startRecord = (LogRecord) nestings.pop();
                // The name comes from the end record's instrumentation and selects a classifier;
                // when the start record has that property, its value is appended. Example: name
                // query with classifier table whose start value is orders gives query - orders.
                String name = record.getInstrumentation().getStringProperty("name");
                String classifier = null;
                if (classifiers != null) {
                    classifier = (String) classifiers.get(name);
                }
                if (classifier != null) {
                    String value = startRecord.getStringProperty(classifier);
                    if (value != null) {
                        name += " - " + value;
                    }
                }
                recordPeriod(record.getTime(), name, record.getTime() - startRecord.getTime());
            } 
        }
    }
    /**
     * Running count and sum of durations; its text form is the mean, or 0 with no samples.
     */
    private class Stats {
        private int count;
        private double total;
        public void add(int duration) {
            total += duration;
            count++;
        }
        public double average() {
            if (count == 0) {
                return 0;
            }
            return total / (double) count;
        }
        public String toString() {
            return String.valueOf(average());
        }
    }
}
