package com.alvilin.i18n.exception;

import com.alvilin.core.AlraNoException;

/**
 * No resource bundle group of the name is seen from the context asked.
 */
public class ResourceBundleGroupDoesNotExistException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public ResourceBundleGroupDoesNotExistException(String groupName)
    {
        super("Resource bundle group " + groupName + " does not exist");
    }
}
