/*
 * Substitutes numbered arguments into a pattern in one left-to-right pass and copies every other
 * character, so unknown or malformed placeholders stay as written.
 */
package com.alvilin.gwtcommon.client.util;

/**
 * Puts arguments into a message: {0} is replaced by the first argument, {1} by the second, and
 * so on; two single quotes stand for one.
 */
public class MessageFormat
{
    public static String format(String pattern, Object... args)
    {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < pattern.length())
        {
            char c = pattern.charAt(i);
            // For a '{' this finds the next '}' anywhere after it; for any other character the -1
            // sends it on to the quote or plain branches.
            int end = c == '{' ? pattern.indexOf('}', i) : -1;
            // end > i + 1 needs at least one character between the braces, so "{}" and "{x}" are
            // copied as text.
            if (end > i + 1 && isNumber(pattern.substring(i + 1, end)))
            {
                int index = Integer.parseInt(pattern.substring(i + 1, end));
                // An index past the arguments keeps the placeholder: format("{0} and {2}", "a")
                // gives "a and {2}". A null argument becomes "null", and digits too many for an
                // int make parseInt throw NumberFormatException.
                result.append(index < args.length ? String.valueOf(args[index]) : pattern.substring(i, end + 1));
                i = end + 1;
            }
            else if (c == '\'' && i + 1 < pattern.length() && pattern.charAt(i + 1) == '\'')
            {
                result.append('\'');
                i += 2;
            }
            else
            {
                // A lone quote reaches this branch and is copied unchanged.
                result.append(c);
                i++;
            }
        }
        return result.toString();
    }

    /**
     * Returns true for an empty string too; format only calls it with one or more characters.
     */
    private static boolean isNumber(String text)
    {
        for (int i = 0; i < text.length(); i++)
            if (!Character.isDigit(text.charAt(i)))
                return false;
        return true;
    }
}
