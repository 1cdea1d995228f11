/*
 * Declares the trace calls for a load: received takes a load type and a synchronization id and
 * returns an ID, and each other method takes an ID, two of them with a success flag.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

/** The trace of the performance server's loads. */
public interface TraceDelegate
{
    ID received(Integer loadType, String synchronizationId) throws AlraNoException;

    void receiveCompleted(ID id) throws AlraNoException;

    void validated(ID id, boolean success) throws AlraNoException;

    void loaded(ID id, boolean success) throws AlraNoException;

    void requeued(ID id) throws AlraNoException;

    void deleted(ID id) throws AlraNoException;

    void deleteTraceRecord(ID id) throws AlraNoException;
}
