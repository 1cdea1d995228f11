/*
 * Checks the logger exclusion in the shipped log4j.xml. It opens a request log, logs through the
 * appender's own class logger, a child of that logger and an unrelated logger, then closes the log
 * and reads the file. Only the exact excluded name may be missing from the file.
 */
package com.alvilin.utility.log4j;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.utility.LSWDebugAppender;
import com.alvilin.utility.LSWDebugAppenderTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * The shipped log4j.xml keeps the request appender's own logger out of request logs; other
 * loggers, its children included, still reach them.
 */
public class ExcludeLoggersFilterTest {

    @Test
    public void dropsOnlyTheExcludedLoggerName() throws Exception {
        LSWDebugAppenderTest.initShippedLogging();
        LSWDebugAppender.setLoggerDataObject("/filter");
        File file = LSWDebugAppender.getLoggerDataObject();
        try {
            // Logged under exactly the appender's class name, which the shipped config excludes.
            Logger.getLogger(LSWDebugAppender.class).info("excluded");
            // A child name must still get through, so the exclusion is matched by the whole name
            // and not by prefix.
            Logger.getLogger(LSWDebugAppender.class.getName() + ".child").info("child");
            Logger.getLogger("com.alvilin.other").info("other");
            // Capture is closed before reading so that all accepted events are in the file.
            LSWDebugAppender.setLoggerDataObject(null);
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertFalse(text, text.contains("excluded"));
            assertTrue(text, text.contains("child") && text.contains("other"));
        } finally {
            file.delete();
        }
    }
}
