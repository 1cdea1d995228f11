package com.alvilin.core;

import java.io.Serializable;

/**
 * One constraint of a dynamic group; its value names what the members must match, e.g. a group.
 */
public class DynamicGroupConstraint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
