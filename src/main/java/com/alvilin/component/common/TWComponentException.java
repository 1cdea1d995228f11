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

    /** The message numbered number of the group in the server's messages (key "group.number"). */
    public TWComponentException(String group, String number, Object[] args)
    {
        super(Messages.getMessage(group + "." + number, LocaleUtils.getCurrentUserLocale(), args));
    }

    public TWComponentException(Throwable cause)
    {
        super(cause);
    }
}
