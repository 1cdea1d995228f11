/*
 * Checks string helpers: a query MessageFormat that keeps quoted SQL literals, UTF-8 substrings
 * bounded by a byte count, replacing every match or only the first, and splitting without empty
 * parts.
 */
package com.alvilin.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilitiesTest
{
    @Test
    public void queryFormatKeepsTheSqlQuotes()
    {
        // A plain MessageFormat would take 'T' as quoted text and drop the quotes.
        assertEquals("select * from t where a in (1,2) and b = 'T'",
                StringUtilities.buildQueryMessageFormat("select * from t where a in ({0}) and b = 'T'").format(new Object[] {"1,2"}));
    }

    @Test
    public void utf8SubstringNeverCutsACharacter()
    {
        // "é" takes two bytes, the euro sign three
        assertEquals("aé", StringUtilities.substringByUTF8Bytes("aé\u20ac", 4));
        // At 4 bytes the euro sign would end at byte 6, so it is left out whole; at 6 all three
        // characters fit (1 + 2 + 3).
        assertEquals("aé\u20ac", StringUtilities.substringByUTF8Bytes("aé\u20ac", 6));
        assertEquals(6, StringUtilities.getUTF8BytesCount("aé\u20ac"));
    }

    @Test
    public void replacesAllOrOnlyTheFirst()
    {
        assertEquals("&lt;a&lt;", StringUtilities.replaceString("<a<", "<", "&lt;", false));
        // With true, only the first < is replaced.
        assertEquals("&lt;a<", StringUtilities.replaceString("<a<", "<", "&lt;", true));
    }

    @Test
    public void splitDropsEmptyParts()
    {
        assertArrayEquals(new String[] {"ROLE: Managers", "bob"}, StringUtilities.splitString("ROLE: Managers;;bob;", ";"));
    }
}
