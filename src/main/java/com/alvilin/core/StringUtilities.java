package com.alvilin.core;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers shared by client and server code.
 */
public class StringUtilities
{
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public static boolean hasLength(String s)
    {
        return !isEmpty(s);
    }

    /**
     * True for null and for strings of white space only.
     */
    public static boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Null-safe equality.
     */
    public static boolean isStringEqual(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Replaces the occurrences of find in source by replace: all of them, or only the first one
     * when firstOnly is set. A null source stays null.
     */
    public static String replaceString(String source, String find, String replace, boolean firstOnly)
    {
        if (source == null || isEmpty(find))
        {
            return source;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int at;
        while ((at = source.indexOf(find, from)) >= 0)
        {
            sb.append(source, from, at).append(replace);
            from = at + find.length();
            if (firstOnly)
            {
                break;
            }
        }
        return sb.append(source.substring(from)).toString();
    }

    public static String replaceCharByString(String source, char find, String replace)
    {
        return source == null ? null : source.replace(String.valueOf(find), replace);
    }

    /**
     * Replaces each single quote by the given text (e.g. "&amp;#39;" or "\\'").
     */
    public static String convertQuotes(String source, String replacement)
    {
        return replaceCharByString(source, '\'', replacement);
    }

    /**
     * Splits at each occurrence of the separator; empty parts are dropped. Null gives no parts.
     */
    public static String[] splitString(String source, String separator)
    {
        List<String> parts = new ArrayList<String>();
        if (source != null)
        {
            int from = 0;
            int at;
            while (from <= source.length())
            {
                at = source.indexOf(separator, from);
                String part = at < 0 ? source.substring(from) : source.substring(from, at);
                if (part.length() > 0)
                {
                    parts.add(part);
                }
                if (at < 0)
                {
                    break;
                }
                from = at + separator.length();
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Escapes the five characters XML reserves.
     */
    public static String xmlEncodeString(String s)
    {
        if (s == null)
        {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * A MessageFormat for an SQL template with {n} placeholders. The template's single quotes are
     * SQL literals, not MessageFormat quoting, so they are doubled first and survive formatting.
     */
    public static MessageFormat buildQueryMessageFormat(String queryTemplate)
    {
        return new MessageFormat(queryTemplate.replace("'", "''"));
    }

    public static int getUTF8BytesCount(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * The longest prefix of s that takes at most maxBytes bytes in UTF-8, never cutting a character
     * (nor a surrogate pair) in two.
     */
    public static String substringByUTF8Bytes(String s, int maxBytes)
    {
        int bytes = 0;
        int i = 0;
        while (i < s.length())
        {
            int cp = s.codePointAt(i);
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + len > maxBytes)
            {
                break;
            }
            bytes += len;
            i += Character.charCount(cp);
        }
        return s.substring(0, i);
    }
}
