package com.alvilin.client;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists by one text field of their items, ignoring case; items whose field is null come
 * last.
 */
public class SortUtils
{
    /** Picks the text an item is sorted by. */
    public abstract static class FieldSelector<T>
    {
        public abstract String getValue(T item);
    }

    public static <T> void sort(List<T> list, final FieldSelector<T> selector)
    {
        Collections.sort(list, new Comparator<T>()
        {
            public int compare(T o1, T o2)
            {
                String v1 = selector.getValue(o1);
                String v2 = selector.getValue(o2);
                if (v1 == null || v2 == null)
                {
                    return v1 == null ? (v2 == null ? 0 : 1) : -1;
                }
                return v1.compareToIgnoreCase(v2);
            }
        });
    }
}
