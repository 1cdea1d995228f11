package com.alvilin.gwtcommon.client.clientObjects;

import java.io.Serializable;

/**
 * How a list is sorted: by its sort type's number (0 recently opened, 1 recently updated, 2 name,
 * 3 date, -1 none), ascending or not.
 */
public class Sorter implements Serializable
{
    public static final int NONE = -1;
    public static final int RECENTLY_OPENED = 0;
    public static final int RECENTLY_UPDATED = 1;
    public static final int NAME = 2;
    public static final int DATE = 3;

    private static final String[] NAMES = { "RECENTLY_OPENED", "RECENTLY_UPDATED", "NAME", "DATE" };

    private int sortType = NONE;
    private boolean ascendingOrder = true;

    public Sorter()
    {
    }

    public Sorter(int sortType)
    {
        this.sortType = sortType;
    }

    /** The sort type of that name ("NAME", "DATE", ...); none for another name. */
    public Sorter(String sortName)
    {
        for (int i = 0; i < NAMES.length; i++)
        {
            if (NAMES[i].equals(sortName))
            {
                sortType = i;
            }
        }
    }

    public Sorter(int sortType, boolean ascendingOrder)
    {
        this.sortType = sortType;
        this.ascendingOrder = ascendingOrder;
    }

    public static Sorter getNoneSort()
    {
        return new Sorter(NONE);
    }

    public int getSortType()
    {
        return sortType;
    }

    public boolean isAscendingOrder()
    {
        return ascendingOrder;
    }

    public void setAscendingOrder(boolean ascendingOrder)
    {
        this.ascendingOrder = ascendingOrder;
    }
}
