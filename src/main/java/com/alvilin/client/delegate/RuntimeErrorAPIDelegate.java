/*
 * Declares how to read recorded RuntimeError entries by instance or error id, insert and delete
 * them, and format a message from a key and parameters; each method may throw AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

/**
 * The runtime errors the engine records, read back and removed.
 */
public interface RuntimeErrorAPIDelegate
{
    RuntimeError[] findAllErrors() throws AlraNoException;

    RuntimeError findErrorByInstanceId(ID<POType.BPDInstance> instanceId) throws AlraNoException;

    RuntimeError findErrorById(long errId) throws AlraNoException;

    void insertError(RuntimeError err) throws AlraNoException;

    void deleteError(long errId) throws AlraNoException;

    String formatMessage(String key, String[] params) throws AlraNoException;
}
