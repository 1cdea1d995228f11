package com.alvilin.server.ejb.persistence;

/** Finds the objects with the given name. */
public class FindByNameFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final String name;

    public FindByNameFilter(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
