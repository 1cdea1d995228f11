/*
 * Checks that a per-request log file gets only the events that the request's own thread logs while
 * the file is open. initShippedLogging points the server home property at the folder above config/
 * and loads the shipped logging setup. ExcludeLoggersFilterTest reuses that setup. The test opens
 * a file for a request path, logs from the request thread and from a second thread, closes the
 * file and logs once more, then reads the file back. The appender's per-thread state and the
 * system property are shared with any later test on the same thread.
 */
package com.alvilin.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.utility.log4j.LoggingInitializer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * A request's log file gets the events its thread logs while the request runs, through the
 * shipped log4j.xml as LoggingInitializer loads it.
 */
public class LSWDebugAppenderTest {

    /** Loads config/log4j.xml from the shipped server home (the folder that holds config/). */
    public static void initShippedLogging() throws Exception {
        // The resource must be a plain file on disk. Its parent folder is config/, and that
        // folder's parent is the server home.
        File config = new File(LSWDebugAppenderTest.class.getResource("/config/log4j.xml").toURI());
        // The property is set first so that it is in place when initLogging runs.
        System.setProperty("alrano.server.home", config.getParentFile().getParent());
        LoggingInitializer.initLogging();
    }

    @Test
    public void writesTheRequestThreadsEventsToItsFile() throws Exception {
        initShippedLogging();
        Logger logger = Logger.getLogger("com.alvilin.test.request");
        // The request path becomes part of the file name. The assertion below expects
        // "/admin/console.do" to give a name ending in "__admin_console_do.log".
        LSWDebugAppender.setLoggerDataObject("/admin/console.do");
        File file = LSWDebugAppender.getLoggerDataObject();
        try {
            logger.info("first");
            logger.info("second");
            // The thread is joined before the file is read, so its event would already be written
            // if the appender took it. The assertion below requires that it is absent.
            Thread other = new Thread(() -> logger.info("other thread"));
            other.start();
            other.join();
            logger.error("failed", new IllegalStateException("boom"));
            // Clearing the path ends capture, so the later info call must not reach the file.
            LSWDebugAppender.setLoggerDataObject(null);
            assertNull(LSWDebugAppender.getLoggerDataObject());
            logger.info("after the request");

            assertTrue(file.getName(), file.getName().endsWith("__admin_console_do.log"));
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("[com.alvilin.test.request] first"));
            assertTrue(text, text.contains("<b><i>java.lang.IllegalStateException: boom"));
            assertFalse(text, text.contains("other thread") || text.contains("after the request"));
            // The separator after "second" shows that each event ends with the platform line
            // break.
            assertTrue(text, text.contains("second" + System.lineSeparator()));
        } finally {
            // Cleared again in finally so that a failed assertion does not leave a file attached
            // to this thread for later tests.
            LSWDebugAppender.setLoggerDataObject(null);
            file.delete();
        }
    }
}
