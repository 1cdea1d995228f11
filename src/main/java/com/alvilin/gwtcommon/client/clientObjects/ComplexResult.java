/*
 * Holds one page of client objects for transfer, with a total count and a more-pages flag that
 * callers set apart from how many items were added.
 */
package com.alvilin.gwtcommon.client.clientObjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: its objects, how many there are in all, and whether more follow.
 */
public class ComplexResult<T extends AbstractClientObject> implements Serializable
{
    /**
     * Starts empty so add and addAll work at once; getList hands out this live list, so changes
     * through it change the page.
     */
    private ArrayList<T> list = new ArrayList<T>();
    private int total;
    private boolean hasMore;

    public List<T> getList()
    {
        return list;
    }

    public void add(T item)
    {
        list.add(item);
    }

    public void addAll(List<T> items)
    {
        list.addAll(items);
    }

    public int size()
    {
        return list.size();
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public boolean hasMore()
    {
        return hasMore;
    }

    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }
}
