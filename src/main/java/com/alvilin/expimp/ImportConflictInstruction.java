package com.alvilin.expimp;

import java.io.Serializable;

/**
 * What a legacy import does with one object of the file: 1 exclude, 2 overlay the item of the same
 * name, 3 rename to the value, 4 add the value as a prefix to the name, 5 add it as a suffix.
 */
public class ImportConflictInstruction implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int action;
    private final String value;

    public ImportConflictInstruction(int action, String value)
    {
        this.action = action;
        this.value = value;
    }

    public int getAction()
    {
        return action;
    }

    public String getValue()
    {
        return value;
    }
}
