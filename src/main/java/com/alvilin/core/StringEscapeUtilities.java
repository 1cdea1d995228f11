package com.alvilin.core;

/**
 * Escaping of text that came from users before it goes into HTML, against cross-site scripting.
 */
public class StringEscapeUtilities
{
    private static final String[][] XSS_ENTITIES = {
        {"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\"", "&quot;"}, {"'", "&#39;"}};

    /**
     * Replaces the characters that can start markup or end an attribute (&amp; &lt; &gt; " ')
     * with their HTML entities; null stays null.
     */
    public static String xssEscapeString(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            String entity = null;
            for (String[] pair : XSS_ENTITIES)
            {
                if (pair[0].charAt(0) == ch)
                {
                    entity = pair[1];
                }
            }
            if (entity == null)
            {
                sb.append(ch);
            }
            else
            {
                sb.append(entity);
            }
        }
        return sb.toString();
    }

    /**
     * The inverse of {@link #xssEscapeString(String)}.
     */
    public static String xssUnEscapeString(String value)
    {
        if (value == null)
        {
            return null;
        }
        String result = value;
        // &amp; last, so that an escaped entity such as "&amp;lt;" becomes "&lt;" and not "<"
        for (int i = XSS_ENTITIES.length - 1; i >= 0; i--)
        {
            result = result.replace(XSS_ENTITIES[i][1], XSS_ENTITIES[i][0]);
        }
        return result;
    }

    /**
     * Escapes the string for HTML when escape is set, else returns it as it is. With
     * newlinesToBreaks each line break becomes "&lt;br/&gt;" after escaping.
     */
    public static String escapeHtml(String value, boolean escape, boolean newlinesToBreaks)
    {
        if (value == null || !escape)
        {
            return value;
        }
        String result = xssEscapeString(value);
        return newlinesToBreaks ? result.replace("\n", "<br/>") : result;
    }
}
