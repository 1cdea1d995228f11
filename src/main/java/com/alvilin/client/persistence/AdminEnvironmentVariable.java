package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/** An environment variable as the administration pages list it: its name, its current value and where it is. */
public class AdminEnvironmentVariable implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;
    private final Reference<POType.EnvironmentVariable> reference;

    public AdminEnvironmentVariable(String name, String value, Reference<POType.EnvironmentVariable> reference)
    {
        this.name = name;
        this.value = value;
        this.reference = reference;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public Reference<POType.EnvironmentVariable> getReference()
    {
        return reference;
    }
}
