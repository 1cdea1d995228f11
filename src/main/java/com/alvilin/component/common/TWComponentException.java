package com.alvilin.component.common;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

/**
 * A component of a service step that cannot do what it was asked.
 */
public class TWComponentException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public TWComponentException(String message)
    {
        super(message);
    }

    /** The server's message of the group, given the message's number and arguments (as CoachWebUIFactory reads it). */
    public TWComponentException(String group, String number, Object[] args)
    {
        super(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), group, number, args));
    }

    public TWComponentException(Throwable cause)
    {
        super(cause);
    }
}
