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

    /** True when the string holds only letters, digits and underscores, as a database name may. */
    public static boolean containsOnlyValidDBIdentifierCharacters(String string)
    {
        for (int i = 0; i < string.length(); i++)
        {
            char c = string.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_'))
            {
                return false;
            }
        }
        return true;
    }
}
