package com.alvilin.core;

import java.io.Serializable;

/**
 * A map that keeps its order, its entries also reached by their place (the parameters of an integration definition's run, ClientServices.executeIC).
 */
public class IndexedMap extends java.util.LinkedHashMap<Object, Object> implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The value of the key; a position (an Integer that is no key) gives the entry at that place. */
    @Override
    public Object get(Object key)
    {
        if (key instanceof Integer && !containsKey(key))
        {
            int index = (Integer) key;
            for (java.util.Map.Entry<Object, Object> entry : entrySet())
            {
                if (index-- == 0)
                {
                    return new Entry(entry);
                }
            }
            return null;
        }
        return super.get(key);
    }

    /** An entry reached by its place: its key and value. */
    public static class Entry extends java.util.AbstractMap.SimpleEntry<Object, Object>
    {
        private static final long serialVersionUID = 1L;

        Entry(java.util.Map.Entry<Object, Object> entry)
        {
            super(entry);
        }
    }
}
