package com.alvilin.instrumentation.log.input;

import java.io.IOException;

/**
 * Receives the entries of an instrumentation log in the order they were written. BinaryInput calls
 * it while reading a log; BinaryOutput implements it to write one.
 */
public interface InstrumentationLogHandler {

    /**
     * Forgets every object started so far; later entries start their ids afresh.
     */
    void flushObjectDictionary() throws IOException;

    /**
     * Forgets every property defined so far.
     */
    void flushPropertyDictionary() throws IOException;

    /**
     * Makes the object the current thread or instrumentation for the records that follow.
     */
    void setContext(int objectId) throws IOException;

    /**
     * Sets the time, in milliseconds since the epoch, of the records that follow.
     */
    void setTime(long time) throws IOException;

    /**
     * Starts a record at the current time and context; it ends with complete().
     */
    InstrumentationLogTargetObject startRecord() throws IOException;

    /**
     * Starts an object (a thread or an instrumentation) that records and contexts refer to by id.
     */
    InstrumentationLogTargetObject startObject(int objectId) throws IOException;

    /**
     * Names the property id used by the setters of records and objects.
     */
    void defineProperty(int id, String name) throws IOException;
}
