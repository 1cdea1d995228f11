package com.alvilin.component.common;

import java.io.Serializable;

/**
 * A way a service step can end: its id, which the step's outgoing link names (endStateId), and
 * its name.
 */
public class EndState implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;

    /** An end state named by its id. */
    public EndState(String id)
    {
        this(id, id);
    }

    public EndState(String id, String name)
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

    public String toString()
    {
        return "EndState(" + id + ", " + name + ")";
    }
}
