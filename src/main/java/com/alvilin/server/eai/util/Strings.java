package com.alvilin.server.eai.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/** Splits and joins delimited lists of strings. */
public final class Strings
{
    private Strings()
    {
    }

    /** The trimmed items of the list (none for an empty text); null for null. */
    public static String[] parseDelimited(String text, String delimiter)
    {
        if (text == null)
        {
            return null;
        }
        List<String> items = new ArrayList<String>();
        for (StringTokenizer tokens = new StringTokenizer(text, delimiter); tokens.hasMoreTokens();)
        {
            items.add(tokens.nextToken().trim());
        }
        return items.toArray(new String[items.size()]);
    }

    public static String formatIntoDelimitedString(String[] items, String delimiter)
    {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.length; i++)
        {
            result.append(i > 0 ? delimiter : "").append(items[i]);
        }
        return result.toString();
    }
}
