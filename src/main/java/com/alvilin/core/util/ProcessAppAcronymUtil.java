package com.alvilin.core.util;

/**
 * Makes the acronym (short name) of a process app from its name: the initials of its words, or,
 * for a one-word name, the word itself; letters and digits only, upper case, at most 7 characters.
 */
public class ProcessAppAcronymUtil
{
    private static final int MAX_LENGTH = 7;

    public static String genAcronymFrom(String name)
    {
        StringBuilder initials = new StringBuilder();
        StringBuilder letters = new StringBuilder();
        boolean wordStart = true;
        for (char c : name.toCharArray())
        {
            if (Character.isLetterOrDigit(c))
            {
                if (wordStart)
                {
                    initials.append(c);
                }
                letters.append(c);
                wordStart = false;
            }
            else
            {
                wordStart = true;
            }
        }
        String acronym = (initials.length() > 1 ? initials : letters).toString().toUpperCase();
        return acronym.length() > MAX_LENGTH ? acronym.substring(0, MAX_LENGTH) : acronym;
    }
}
