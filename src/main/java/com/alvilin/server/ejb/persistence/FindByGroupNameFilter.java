package com.alvilin.server.ejb.persistence;

/** Finds the user groups with the given group name, or, as a starts-with filter, whose name begins with it. */
public class FindByGroupNameFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final String groupName;
    private final boolean startsWithFilter;

    public FindByGroupNameFilter(String groupName, boolean startsWithFilter)
    {
        this.groupName = groupName;
        this.startsWithFilter = startsWithFilter;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public boolean isStartsWithFilter()
    {
        return startsWithFilter;
    }
}
