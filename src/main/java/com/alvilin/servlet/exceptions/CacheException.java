package com.alvilin.servlet.exceptions;

import com.alvilin.core.AlraNoException;

/**
 * A cache of the servlet layer could not give its data.
 */
public class CacheException extends AlraNoException
{
    private static final long serialVersionUID = 1L;
}
