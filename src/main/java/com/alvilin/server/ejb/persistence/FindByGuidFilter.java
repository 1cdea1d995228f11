package com.alvilin.server.ejb.persistence;

/** Finds the object with the given GUID. */
public class FindByGuidFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    private final String guid;

    public FindByGuidFilter(String guid)
    {
        this.guid = guid;
    }

    public String getGuid()
    {
        return guid;
    }
}
