package com.alvilin.utility.collections;

import com.alvilin.utility.functions.UnaryFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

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

    /** The function's result for each element, in the collection's order. */
    public static List transformCollection(Collection elements, UnaryFunction function)
    {
        List list = new ArrayList();
        for (Object element : elements)
            list.add(function.execute(element));
        return list;
    }

    /** The elements grouped by the function's key of each, in the collection's order within a list. */
    public static Map buildMapOfLists(Collection elements, UnaryFunction function)
    {
        return com.gartaro.langutil.collections.CollectionsFactory.buildMapOfLists(elements, function);
    }
}
