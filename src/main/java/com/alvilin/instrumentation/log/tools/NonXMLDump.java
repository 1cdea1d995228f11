/*
 * Reads a binary instrumentation log through BinaryInput, which calls back into this handler to
 * define properties, register objects, set the current time and context, and complete records.
 * Each completed record goes to the ThreadInfo of the current thread object. That ThreadInfo nests
 * records by their start and end classifications. Once a top-level block closes, it is queued and
 * printed to the debug log as indented text with times, durations, instrumentation names and
 * properties. An optional slice time keeps only top-level blocks that span it, and two count
 * limits decide when to print early and when to skip records. After parsing, the blocks still open
 * in each thread are printed as incomplete.
 */
package com.alvilin.instrumentation.log.tools;

import com.alvilin.instrumentation.log.binary.BinaryInput;
import com.alvilin.instrumentation.log.input.InstrumentationLogHandler;
import com.alvilin.instrumentation.log.input.InstrumentationLogTargetObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Base code that will optionally dump a binary instrumentation log to the log.  Not utilized for non-debug mode.
 *
 */
public class NonXMLDump implements InstrumentationLogHandler {
    /**
     * Maps object ids, autoboxed to Integer, to the LogObject created by startObject;
     * flushObjectDictionary replaces it wholesale.
     */
    private Map objectDictionary;
    /**
     * Maps property ids to the names under which record and object values are stored;
     * defineProperty rejects a repeated id until this map is replaced.
     */
    private Map propertyDictionary;
    /**
     * One ThreadInfo per thread object, so nesting state survives switches between threads in the
     * log.
     */
    private Map<LogObject, ThreadInfo> threads = new HashMap<LogObject, ThreadInfo>();
    /**
     * ThreadInfo of the most recent thread context; every completed record goes here, so a thread
     * context must be set before the first record completes.
     */
    private ThreadInfo thread;
    /**
     * Most recent instrumentation context object, attached to each record that startRecord
     * creates.
     */
    private LogObject instrumentation;
    /**
     * Current log time in milliseconds, stamped on each record when startRecord creates it.
     */
    private long time;
    /**
     * Time of interest in milliseconds, or -1 to include every block; the first setTime call moves
     * it onto the log's first day.
     */
    private long sliceTime;
    private boolean timeInitted;
    /**
     * Used both to parse the -slicetime argument and to print record times; kk is the hour in the
     * 1 to 24 range.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm:ss.SSS");
    private static String newLine = System.getProperty("line.separator");
    /**
     * When a thread's count exceeds this after a top-level block is queued, its queued output is
     * printed at once.
     */
    private static int DUMP_IF_OVER = 10000;
    /**
     * Computed once from the default DUMP_IF_OVER, so it stays 20000 unless -truncateIfOver is
     * given, even when -dumpIfOver changes; once count reaches it, new records are skipped and
     * counted.
     */
    private static int TRUNCATE_IF_OVER = DUMP_IF_OVER * 2;
    private static Logger log = Logger.getLogger(NonXMLDump.class);
    /**
     * Log time of the last progress message; another is emitted once more than five minutes of log
     * time (300000 ms) have passed since it.
     */
    long lastLogTime;

    /**
     * Takes the file name first, then optional flags in any order; a flag without its value calls
     * usage, and unrecognised arguments are passed over. Any failure, including a bad time or
     * number, is printed as a stack trace.
     */
    public static void main(String args[]) {
        try {
            long sliceTime = -1;
            String filename = null;
            if (args.length < 1) {
                usage();
            }
            filename = args[0];
            for (int i = 1; i < args.length; ) {
                String flag = args[i++];
                if (flag.equals("-slicetime")) {
                    if (i == args.length) {
                        usage();
                    }
                    // Only a time of day is parsed, so the result falls on 1 January 1970 in the
                    // default time zone; setTime later moves it to the log's first day.
                    sliceTime = dateFormat.parse(args[i++]).getTime();
                }
                if (flag.equals("-dumpIfOver")) {
                    if (i == args.length) {
                        usage();
                    }
                    DUMP_IF_OVER = Integer.parseInt(args[i++]);
                }
                if (flag.equals("-truncateIfOver")) {
                    if (i == args.length) {
                        usage();
                    }
                    TRUNCATE_IF_OVER = Integer.parseInt(args[i++]);
                }
            }
            // A slice time of -1 means no slicing, so every top-level block is printed.
            new NonXMLDump().dump(filename, sliceTime);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void usage() {
        if(log.isDebugEnabled()) {
            log.error("Usage: dump <filename> (-slicetime HH:MM:SS.XXX) " +
                    "(-dumpIfOver <count>) (-truncateIfOver <count>)");
        }
        // Exits the JVM after the message, so callers never continue past usage.
        System.exit(-1);
    }

    public NonXMLDump() {
        // Both dictionaries must exist before parsing, because BinaryInput defines properties and
        // objects through this handler.
        flushObjectDictionary();
        flushPropertyDictionary();
    }

    /**
     * Sets sliceTime before parsing because the first setTime callback realigns it. Streams the
     * file through BinaryInput and closes it even on failure. It then flushes the current thread's
     * queued blocks and prints, for each thread, the blocks that were started but never ended.
     */
    public void dump(String filename, long sliceTime) throws IOException {
        this.sliceTime = sliceTime;
        if (log.isDebugEnabled()) {
            log.debug("slicetime " + sliceTime);
        }
        FileInputStream in = new FileInputStream(filename);
        try {
            new BinaryInput(this).parse(in);
        } finally {
            in.close();
        }
        // Every other thread was flushed when the context moved away from it and has received no
        // records since, so only the current one can still hold queued output.
        if (thread != null) {
            thread.checkDump();
        }
        // check for incompletes
        //  on a per Log Object basis.
        for (Map.Entry<LogObject, ThreadInfo> entry : threads.entrySet()) {
            LogObject logObject = entry.getKey();
            ThreadInfo threadInfo = entry.getValue();
            if (log.isDebugEnabled()) {
                log.debug(">> THREAD " + logObject.getStringProperty("name") + " <<" + newLine);
            }
            StringBuilder rc = new StringBuilder();
            // Walks the bottom nesting level, which still holds the start records and child lists
            // of blocks that never closed.
            threadInfo.dumpIncompleteNesting(rc);
            if (log.isDebugEnabled()) {
                log.debug(rc.toString());
            }
        }
    }

    public void flushObjectDictionary() {
        objectDictionary = new HashMap();
    }

    public void flushPropertyDictionary() {
        propertyDictionary = new HashMap();
    }

    /**
     * Throws IllegalStateException for an id that startObject has not registered since the last
     * flush.
     */
    private LogObject getObject(int objectId) {
        LogObject rc = (LogObject) objectDictionary.get(objectId);
        if (rc == null) {
            throw new IllegalStateException("unknown object id " + objectId);
        }
        return rc;
    }

    /**
     * A thread object flushes the previous thread's queued blocks before the switch, so output
     * stays grouped by thread; an instrumentation object becomes the one stamped on later records.
     * Objects with neither classification leave the context unchanged.
     */
    public void setContext(int objectId) {
        LogObject obj = getObject(objectId);
        if (obj.isA(2)) {
            // thread dumps preferrably on each thread at a time
            //   meaning that if we've switched threads we should dump the nesting
            //   and continue.
            if (thread != null) {
                thread.checkDump(); // dump if necessary.
            }
            // Looked up by object identity, since LogTargetObject overrides neither equals nor
            // hashCode.
            thread = threads.get(obj);
            if (thread == null) {
                thread = new ThreadInfo(obj);
                threads.put(obj, thread);
            }
        } else if (obj.isA(3)) {
            instrumentation = obj;
        }
    }

    private void handleRecord(LogRecord record) {
        // Called from LogRecord.complete; a NullPointerException follows if no thread context has
        // been set yet.
        thread.addRecord(record);
    }

    /**
     * The first call fixes the start time and moves a set slice time onto the same calendar day;
     * later calls only emit progress messages. Example: a slice parsed as 14:30:00.000 on 1
     * January 1970 becomes 14:30:00.000 on the day of the first log time.
     */
    public void setTime(long time) {
        if (!timeInitted) {
            Date start = new Date(time);
            if (log.isDebugEnabled()) {
                log.debug("Start Time: " + start);
            }
            if (sliceTime != -1) {
                Date slice = new Date(sliceTime); // take time
                // The deprecated Date setters work in the default time zone, the same zone the
                // slice was parsed in.
                slice.setYear(start.getYear()); // adjust year, month and day
                slice.setMonth(start.getMonth());
                slice.setDate(start.getDate());
                sliceTime = slice.getTime(); // take new modified time
                if (log.isDebugEnabled()) {
                    log.debug("Slice Time: " + new Date(sliceTime));
                }
            }
            timeInitted = true;
            lastLogTime = time;
        } else {
            if (time - lastLogTime > 5 * 60 * 1000) {
                if (log.isDebugEnabled()) {
                    log.error("Processing: " + new Date(time));
                }
                lastLogTime = time;
            }
        }
        this.time = time;
    }

    public InstrumentationLogTargetObject startRecord() {
        // The record keeps the time and instrumentation that are current when it is created, not
        // when it completes.
        return new LogRecord(time, instrumentation);
    }

    public InstrumentationLogTargetObject startObject(int objectId) {
        // Registers the object before its properties are read, so later setObjectId and setContext
        // calls can find it; an existing id is silently replaced.
        LogObject rc = new LogObject(objectId);
        objectDictionary.put(objectId, rc);
        return rc;
    }

    public void defineProperty(int id, String name) {
        // Map.put returns the previous name, so any second definition of an id throws, even one
        // with the same name.
        if (null != propertyDictionary.put(id, name)) {
            throw new IllegalStateException("Redefinition of property " + id + " to " + name);
        }
    }

    public String getPropertyName(int id) {
        // Returns null for an id never defined; that null then becomes the property key in the set
        // methods.
        return (String) propertyDictionary.get(id);
    }

    /**
     * Parent class containing the majority of the functionality for reading in information from the
     * binary log.
     *
     */
    private abstract class LogTargetObject implements InstrumentationLogTargetObject {
        /**
         * Classification numbers as autoboxed Integers; duplicates are kept, and isA does a linear
         * contains.
         */
        private List classifications;
        /**
         * Values keyed by the property name resolved through propertyDictionary at set time, so
         * the id must be defined before its value arrives.
         */
        private Map properties;

        {
            classifications = new ArrayList(7);
            properties = new HashMap(11);
        }

        /**
         * Ask if this class is a particular type of classification
         *
         * @param classification
         *            Classification int
         * @return true if a classification is found, false if not
         */
        public boolean isA(int classification) {
            return classifications.contains(classification);
        }

        /**
         * Add a classification to this record
         *
         * @param classification
         *            classification number
         * @throws IOException
         *             isn't thrown.
         */
        public void addClassification(int classification) throws IOException {
            classifications.add(classification);
        }

        /**
         * Set a double property.
         *
         * @param propertyId
         *            property id
         * @param value
         *            property value.
         * @throws IOException
         *             never thrown
         */
        public void setDouble(int propertyId, double value) throws IOException {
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
            // Stores the referenced LogObject itself, or null when the id is not registered.
            properties.put(getPropertyName(propertyId), objectDictionary
                    .get(objectId));
        }

        public String toString() {
            return properties.toString();
        }

        /**
         * Retrieve a string variable using the name of a property.
         *
         * @param name
         *            property name
         * @return a string variable
         */
        public String getStringProperty(String name) {
            return (String) properties.get(name);
        }

        public Map getProperties() {
            return properties;
        }
    }
    /**
     * Context object such as a thread or instrumentation; complete does nothing because
     * startObject has already registered it.
     */
    private class LogObject extends LogTargetObject {
        /**
         * Id for the log object.
         */
        private int id;

        public LogObject(int id) {
            this.id = id;
        }

        public void complete() {
        }
    }

    /**
     * Contains the information that makes up a particular log record item.
     *
     */
    private class LogRecord extends LogTargetObject {
        private long time;
        private LogObject instrumentation;

        public LogRecord(long time, LogObject instrumentation) {
            this.time = time;
            this.instrumentation = instrumentation;
        }

        public void complete() {
            // Hands the finished record to whichever thread context is active when it completes.
            handleRecord(this);
        }

        public long getTime() {
            return time;
        }

        public LogObject getInstrumentation() {
            return instrumentation;
        }
    }

    /**
     * This class exists to mark a structure indicating that it or one of it's children is too
     * large and it will be trimmed and skipped.
     *
     */
    private static class MarkedLinkedList extends LinkedList {}
    
    /**
     * This class is responsible for collecting and dumping the nested records of a single thread.
     *
     */
    public class ThreadInfo {
        private LogObject logObject; //THREAD object containing objectdump information for THREAD.

        private Stack<List> nestings; // stack containing successive levels of nested entries

        private List dumpable; // list containing finished records to be dumped

        /**
         * Reset by checkDump and when slicing drops a block; compared against both limits.
         */
        private int count; // number of finished records
        private int skipped; // number of records that where skipped do to being over the limit

        {
            nestings = new Stack<List>();
            dumpable = new ArrayList();
        }

        /**
         * Assigns a series of records with a log object, using a stack to track successive levels.
         *
         * @param logObject log object
         */
        public ThreadInfo(LogObject logObject) {
            this.logObject = logObject;
            // The bottom list collects one top-level block at a time and is never popped.
            nestings.push(new LinkedList());
        }

        /**
         * Populuate a stack with records, tracing the execution of jobs.
         *
         * @param record record to add
         */
        public void addRecord(LogRecord record) {
            List top = nestings.peek();

            // A record classified 5 opens a level: the record and a new child list are appended to
            // the current level, and the child is pushed. Over TRUNCATE_IF_OVER, an unattached
            // MarkedLinkedList is pushed instead, so the level's contents are never reachable from
            // its parent.
            if (record.isA(5)) {
                if (count < TRUNCATE_IF_OVER) {
                    List child = new LinkedList();
                    nestings.push(child);
                    top.add(record);
                    top.add(child);
                    count++;
                } else {
                    List child = new MarkedLinkedList();
                    nestings.push(child);
                    skipped++;
                }
            } else if (record.isA(6)) {
                // A record classified 6 pops a level and appends itself to the parent, so a closed
                // block reads start, child list, end; with no open level the record is ignored and
                // not counted.
                if (nestings.size() > 1) {
                    Object popped = nestings.pop();
                    top = nestings.peek();
                    // A marked level was never attached, so its end is skipped too, which keeps
                    // starts and ends balanced in the output.
                    if (!(popped instanceof MarkedLinkedList)) {
                        top.add(record);
                        count++;
                    } else {
                        skipped++;
                    }
                }
            } else {
                if (count < TRUNCATE_IF_OVER) {
                    top.add(record);
                    count++;
                } else {
                    skipped++;
                }
            }

            // Being back at the bottom level means a top-level block has closed, so it is queued
            // or discarded and the bottom list is emptied for the next one. Example: start S,
            // value V, end E leave the bottom list as [S, [V], E].
            if (nestings.size() == 1) {
                if (includeBlock(top)) {
                    dumpable.addAll(top);
                    if (count > DUMP_IF_OVER) {
                        if (log.isDebugEnabled()) {
                            log.error("Reached dump if over");
                        }
                        checkDump();
                    }
                } else {
                    // Records of a dropped block stop counting toward the limits.
                    count = 0;
                    skipped = 0;
                }
                top.clear();
            }
        }

        /**
         * Includes every block when no slice is set; otherwise includes a block only when its
         * first and last times bracket the slice time. Example: for slice 12:00:00.000, a block
         * from 11:59:59.900 to 12:00:00.100 is kept, while one ending at 11:59:59.999 is not.
         */
        private boolean includeBlock(List list) {
            if (sliceTime == -1)
                return true;
            if (list.size() == 0)
                return false;
            long startTime = getTime(list, true);
            long endTime = getTime(list, false);
            return startTime <= sliceTime && endTime >= sliceTime;
        }

        /**
         * Descends into nested lists at the chosen end until it reaches a record, so an empty list
         * on that path throws IndexOutOfBoundsException.
         */
        public long getTime(List list, boolean start) {
            Object element = start ? list.get(0) : list.get(list.size() - 1);
            if (element instanceof LogRecord) {
                return ((LogRecord) element).getTime();
            } else {
                return getTime((List) element, start);
            }
        }

        /**
         * Prints the queued blocks under a thread heading, resets count, and reports and resets
         * the skip total; the queue is cleared even when it was already empty.
         */
        public void checkDump() {
            if (dumpable.size() > 0) {
                if (log.isDebugEnabled()) {
                    log.debug(">> THREAD " + logObject.getStringProperty("name") + " <<" + newLine);
                }
                StringBuilder rc = new StringBuilder();
                dumpNesting(rc, 0, dumpable);
                if (log.isDebugEnabled()) {
                    log.debug(rc.toString());
                }
                count = 0;
                if (skipped > 0) {
                    if (log.isDebugEnabled()) {
                        log.error("Skipped " + skipped + " (" + logObject.getStringProperty("name") + ")");
                    }
                    skipped = 0;
                }
            }
            dumpable.clear();
        }

        /**
         * Relies on the start, child list, end order that addRecord builds. The start is
         * remembered and the child list is rendered one level deeper into a separate buffer. The
         * end then writes the opening line with the duration, the saved child output and the
         * closing brace. Example: a start at 10:00:00.000 and an end at 10:00:00.250 print period
         * 250ms. Other records print as point when classified 9, otherwise as value.
         */
        private void dumpNesting(StringBuilder buffer, int nesting, List list) {
            Iterator it = list.iterator();
            LogRecord start = null;
            StringBuilder subBuffer = null;
            while (it.hasNext()) {
                Object item = it.next();
                if (item instanceof List) {
                    subBuffer = new StringBuilder();
                    dumpNesting(subBuffer, nesting + 1, (List) item);
                    continue;
                }
                LogRecord record = (LogRecord) item;
                if (record.isA(5)) {
                    start = record;
                    continue;
                }
                if (record.isA(6)) {
                    appendTime(buffer, start.getTime());
                    buffer.append(" ");
                    indent(buffer, nesting);
                    buffer.append("period ");
                    buffer.append(record.getTime() - start.getTime());
                    buffer.append("ms ");
                    appendInstrumentationName(buffer, start);
                    // Properties of both the start and the end record appear on the opening line.
                    appendProperties(buffer, start);
                    appendProperties(buffer, record);
                    buffer.append(" {");
                    buffer.append(newLine);
                    buffer.append(subBuffer);
                    appendTime(buffer, record.getTime());
                    buffer.append(" ");
                    indent(buffer, nesting);
                    buffer.append("}");
                    buffer.append(newLine);
                    continue;
                }
                appendTime(buffer, record.getTime());
                buffer.append(" ");
                indent(buffer, nesting);
                if (record.isA(9)) {
                    buffer.append("point ");
                } else {
                    buffer.append("value ");
                }
                appendInstrumentationName(buffer, record);
                appendProperties(buffer, record);
                buffer.append(newLine);
            }
        }

        /**
         * Dump all incomplete starts from the stack.
         *
         * @param buffer buffer to add records to
         */
        public void dumpIncompleteNesting(StringBuilder buffer) {
            if (!nestings.isEmpty()) {
                // Stack extends Vector, so get(0) is the bottom list, which still links every open
                // block except unattached marked levels.
                dumpIncompleteNesting(buffer, 0, nestings.get(0));
            }
        }

        /**
         * Dump the unfinished period starts and the other non-end records of a list, recursing
         * into nested lists.
         *
         * @param buffer buffer to add records to
         * @param nesting current heirarchy level
         * @param list list to iterate through
         */
        private void dumpIncompleteNesting(StringBuilder buffer, int nesting, List list) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (item instanceof List) {
                    dumpIncompleteNesting(buffer, nesting + 1, (List) item);
                    continue;
                }
                LogRecord record = (LogRecord) item;
                // Every start found here is printed as incomplete, and any matching end is left
                // out.
                if (record.isA(5)) {
                    appendTime(buffer, record.getTime());
                    buffer.append(" ");
                    indent(buffer, nesting);
                    buffer.append("period (incomplete) ");
                    appendInstrumentationName(buffer, record);
                    appendProperties(buffer, record);
                    buffer.append(" {");
                    buffer.append(newLine);
                    continue;
                }
                if (record.isA(6)) {
                    // dump nothing.  we're only interested in imcompletes.
                    continue;
                }
                appendTime(buffer, record.getTime());
                buffer.append(" ");
                indent(buffer, nesting);
                if (record.isA(9)) {
                    buffer.append("point ");
                } else {
                    buffer.append("value ");
                }
                appendInstrumentationName(buffer, record);
                appendProperties(buffer, record);
                buffer.append(newLine);
            }
        }

        private void indent(StringBuilder buffer, int nesting) {
            // Three spaces per level; a level of zero or below adds nothing.
            for (; nesting > 0; nesting--) {
                buffer.append("   ");
            }
        }

        private void appendInstrumentationName(StringBuilder buffer, LogRecord record) {
            buffer.append("'");
            buffer.append(record.getInstrumentation().getStringProperty(
                    "name"));
            buffer.append("'");
        }

        private void appendProperties(StringBuilder buffer, LogRecord record) {
            // Appends each property as a space followed by name=value, in the HashMap's
            // unspecified key order.
            final Iterator it = record.getProperties().keySet().iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                buffer.append(" ");
                buffer.append(name);
                buffer.append("=");
                buffer.append(record.getProperties().get(name));
            }
        }

        private void appendTime(StringBuilder buffer, long time) {
            // Uses the shared static SimpleDateFormat, so times print in the default time zone.
            buffer.append(dateFormat.format(new Date(time)));
        }
    }
}
