package com.alvilin.utility.collections;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Builds collections from other sources of elements.
 */
public class CollectionBuilder
{
    private CollectionBuilder()
    {
    }

    /** The elements of the enumeration (a StringTokenizer's tokens, say), in their order. */
    public static List buildList(Enumeration elements)
    {
        List list = new ArrayList();
        while (elements.hasMoreElements())
            list.add(elements.nextElement());
        return list;
    }
}
