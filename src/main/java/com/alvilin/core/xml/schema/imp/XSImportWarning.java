package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

/**
 * A problem an import met (a construct it does not map), and where in the schema.
 */
public class XSImportWarning implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String message;
    private final String location;

    public XSImportWarning(String message, String location)
    {
        this.message = message;
        this.location = location;
    }

    public String getMessage()
    {
        return message;
    }

    public String getLocation()
    {
        return location;
    }
}
