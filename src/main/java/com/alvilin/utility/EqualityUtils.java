package com.alvilin.utility;

/**
 * Equality of values that may be null.
 */
public final class EqualityUtils
{
    private EqualityUtils()
    {
    }

    /** True when both are null or the first equals the second. */
    public static boolean objectsEqual(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
