package com.alvilin.core;

/**
 * String tests.
 */
public final class StringUtils
{
    private StringUtils()
    {
    }

    /** True when the string is not null and not empty. */
    public static String encodeBase64(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static boolean hasLength(String string)
    {
        return string != null && string.length() > 0;
    }
}
