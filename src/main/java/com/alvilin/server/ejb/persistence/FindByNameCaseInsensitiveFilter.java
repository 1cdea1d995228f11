package com.alvilin.server.ejb.persistence;

/** Finds the objects whose name equals the given name, whatever the case of either. */
public class FindByNameCaseInsensitiveFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final String name;

    public FindByNameCaseInsensitiveFilter(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
