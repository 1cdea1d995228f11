package com.alvilin.client.persistence.common;

/**
 * Conversions between persistent object fields and their column values: a boolean is stored as
 * the character T or F.
 */
public final class DAOHelper
{
    private DAOHelper()
    {
    }

    public static boolean charToBoolean(String value)
    {
        return "T".equals(value);
    }

    public static String booleanToChar(boolean value)
    {
        return value ? "T" : "F";
    }
}
