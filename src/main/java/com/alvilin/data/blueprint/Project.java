package com.alvilin.data.blueprint;

import java.io.Serializable;

/** A project of the external modelling service, which holds its published processes. */
public class Project implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;

    public Project(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
