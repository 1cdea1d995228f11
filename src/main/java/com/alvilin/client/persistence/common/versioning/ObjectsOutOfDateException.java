package com.alvilin.client.persistence.common.versioning;

import com.alvilin.core.AlraNoException;

/**
 * Refuses a save of library objects that others changed since they were read
 * (ClientServices.saveLibraryObjects).
 */
public class ObjectsOutOfDateException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public ObjectsOutOfDateException(String message)
    {
        super(message);
    }
}
