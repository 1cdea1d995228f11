/*
 * Calls AddDocumentUtils' document-type checks, the Duration parser and
 * CriticalPathAJAXHandler.unit2String directly, without a server, and asserts their results for a
 * few fixed inputs.
 */
package com.alvilin.portal.servlet.criticalpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.portal.utils.AddDocumentUtils;

import java.text.ParseException;

import org.junit.Test;

/**
 * The rules the portal's documents and critical path rest on: the document types the server takes
 * and sends (TWConfiguration.xml), the durations the critical path page reads and writes.
 */
public class DocumentTypesAndDurationsTest
{
    @Test
    public void documentTypesAreAcceptedFromTheListAndSentMapped()
    {
        assertTrue(AddDocumentUtils.isAcceptedMimeType("text/plain"));
        assertFalse(AddDocumentUtils.isAcceptedMimeType("application/x-msdownload"));
        assertFalse(AddDocumentUtils.isAcceptedMimeType(null));
        // HTML is downloaded as plain text, a listed image type passes unchanged, and an empty
        // type falls back to application/octet-stream.
        assertEquals("text/plain", AddDocumentUtils.getDownloadMimeType("text/html"));
        assertEquals("image/png", AddDocumentUtils.getDownloadMimeType("image/png"));
        assertEquals("application/octet-stream", AddDocumentUtils.getDownloadMimeType(""));
    }

    @Test
    public void durationsAreReadInTheirUnitsAndWrittenBack() throws Exception
    {
        Duration hours = new Duration("2 hours");
        assertEquals(2, hours.getValue());
        // The unit is kept as a code string, "3" for hours here, and unit2String turns the value
        // and code back into the same text.
        assertEquals("3", hours.getUnits());
        assertEquals("2 hours", CriticalPathAJAXHandler.unit2String(hours.getValue(), hours.getUnits()));
        // The code "ald" gives the singular "day" followed by "left" for a value of 1.
        assertEquals("1 day left", CriticalPathAJAXHandler.unit2String(1, "ald"));
        // A leading minus stays in the parsed value.
        assertEquals(-2, new Duration("-2 hours").getValue());
        try
        {
            // Weeks are not a unit the parser takes, so it must throw ParseException.
            new Duration("3 weeks");
            fail("weeks were read as a duration");
        }
        catch (ParseException expected)
        {
        }
    }
}
