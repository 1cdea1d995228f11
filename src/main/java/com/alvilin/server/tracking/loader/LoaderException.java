/*
 * A checked exception that keeps a refused load's message key and arguments apart, while the plain
 * exception message joins the two.
 */
package com.alvilin.server.tracking.loader;

import java.util.Arrays;

/** A load refused: the key of its message (PerformanceServerMessages) and the message's arguments. */
public class LoaderException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String messageKey;
    private final String[] messageArguments;

    public LoaderException(String messageKey, String[] messageArguments)
    {
        // For key "K" with {"a", "b"} the message is "K [a, b]"; null arguments print as "null".
        super(messageKey + " " + Arrays.toString(messageArguments));
        this.messageKey = messageKey;
        this.messageArguments = messageArguments;
    }

    public String getMessageKey()
    {
        return messageKey;
    }

    public String[] getMessageArguments()
    {
        return messageArguments;
    }
}
