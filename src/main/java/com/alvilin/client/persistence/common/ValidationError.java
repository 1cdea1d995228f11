package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.Collection;

/**
 * One finding of a validation: its severity (WARNING or ERROR and above), the object and property
 * it is about, a stable message id and the message shown.
 */
public class ValidationError implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int WARNING = 2;
    public static final int ERROR = 3;

    private final int severity;
    private final transient Object modelObject;
    private final String propertyName;
    private final String messageId;
    private final String message;

    public ValidationError(int severity, Object modelObject, String propertyName, String messageId, String message)
    {
        this.severity = severity;
        this.modelObject = modelObject;
        this.propertyName = propertyName;
        this.messageId = messageId;
        this.message = message;
    }

    /** Adds an error; a null collection is left alone. */
    public static void addStandardError(Collection<ValidationError> errors, Object modelObject, String propertyName,
        String messageId, String message)
    {
        if (errors != null)
        {
            errors.add(new ValidationError(ERROR, modelObject, propertyName, messageId, message));
        }
    }

    /** Adds a warning; a null collection is left alone. */
    public static void addWarning(Collection<ValidationError> errors, Object modelObject, String propertyName,
        String messageId, String message)
    {
        if (errors != null)
        {
            errors.add(new ValidationError(WARNING, modelObject, propertyName, messageId, message));
        }
    }

    public int getSeverity()
    {
        return severity;
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return severity + " " + propertyName + " " + messageId + ": " + message;
    }
}
