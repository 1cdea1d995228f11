package com.gartaro.langutil;

/**
 * String tests.
 */
public final class StringUtilities {
    private StringUtilities() {
    }

    /** True when the string is null or holds only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when the string is null or has no characters. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text with each single quote replaced by the given text (null stays null). */
    public static String convertQuotes(String s, String replacement) {
        return s == null ? null : s.replace("'", replacement);
    }
}
