package com.alvilin.client.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a longer result: the rows read, and whether further rows were left unread.
 */
public class ListResult<T> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<T> list;
    /** Whether rows beyond the list were found. */
    private final boolean hasMore;

    public ListResult(List<T> list, boolean hasMore)
    {
        this.list = list;
        this.hasMore = hasMore;
    }

    public List<T> getList()
    {
        return list;
    }

    public boolean hasMore()
    {
        return hasMore;
    }
}
