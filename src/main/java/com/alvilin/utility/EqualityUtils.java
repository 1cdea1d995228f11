package com.alvilin.utility;

/**
 * Equality of objects that may be null.
 */
public class EqualityUtils {

    /** Whether both are null or the first equals the second. */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
