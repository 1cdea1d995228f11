package com.alvilin.server.core;

import com.alvilin.core.AlraNoRuntimeException;

/**
 * An error of a script that is told where it ran once its caller knows: the group or object it
 * ran for, and the place in it (DynamicGroupHelper sets these on the exceptions its scripts throw).
 */
public class LocatableException extends AlraNoRuntimeException
{
    private static final long serialVersionUID = 1L;

    private String location;

    public LocatableException(String message)
    {
        super(message);
    }

    public void setLocation(String groupName, String objectName, String location)
    {
        this.location = groupName + (objectName == null || objectName.equals(groupName) ? "" : ", " + objectName)
            + (location == null ? "" : ", " + location);
    }

    public String getMessage()
    {
        return location == null ? super.getMessage() : super.getMessage() + " (" + location + ")";
    }
}
