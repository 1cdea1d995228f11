package com.alvilin.server.core;

import com.alvilin.core.AlraNoRuntimeException;

/**
 * A script or mapping named a variable that its service does not declare.
 */
public class UndeclaredVariableRuntimeException extends AlraNoRuntimeException
{
    private static final long serialVersionUID = 1L;

    private final String namespace;
    private final String name;
    private String location;

    public UndeclaredVariableRuntimeException(String namespace, String name)
    {
        super("Variable " + namespace + "." + name + " is not declared");
        this.namespace = namespace;
        this.name = name;
    }

    /** Where the variable was named: the service, and the step and line when known. */
    public void setLocation(String processName, String itemName, Integer line)
    {
        location = processName + (itemName == null ? "" : ", " + itemName) + (line == null ? "" : ", line " + line);
    }

    public String getMessage()
    {
        return location == null ? super.getMessage() : super.getMessage() + " (" + location + ")";
    }
}
