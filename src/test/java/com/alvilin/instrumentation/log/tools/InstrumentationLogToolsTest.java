/*
 * Builds one small binary instrumentation log in a temporary folder and checks the text each
 * analysis tool logs for it. writeLog defines property ids and named objects, then writes a start
 * record, a nested point record and an end record under the ejbCall context. capture attaches a
 * log4j appender to the tool's logger while main runs and returns what it printed. Each test
 * writes its own copy of the log.
 */
package com.alvilin.instrumentation.log.tools;

import static org.junit.Assert.assertTrue;

import com.alvilin.instrumentation.log.binary.BinaryOutput;
import com.alvilin.instrumentation.log.input.InstrumentationLogTargetObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Writes a small binary log through BinaryOutput (a thread running an ejbCall period of 150 ms
 * with a genericCacheHit point inside) and runs each tool's main on it.
 */
public class InstrumentationLogToolsTest {
    /**
     * Property ids and object ids link later records to the names defined at the head of the log.
     */
    private static final int NAME = 1, BEAN = 2, SIZE = 3;
    private static final int THREAD = 100, EJB_CALL = 200, CACHE_HIT = 201;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File writeLog() throws IOException {
        File file = folder.newFile("instrumentation.bin");
        BinaryOutput log = new BinaryOutput(new FileOutputStream(file));
        log.defineProperty(NAME, "name");
        log.defineProperty(BEAN, "bean");
        log.defineProperty(SIZE, "size");
        object(log, THREAD, 2, "main");
        object(log, EJB_CALL, 3, "ejbCall");
        object(log, CACHE_HIT, 3, "genericCacheHit");
        // The records fall at t0, t0 + 50 and t0 + 150 ms, so the period lasts 150 ms: the dump
        // prints "period 150ms", and the slicer averages the single call to 150.0.
        long t0 = 1262350800000L;
        // The thread context is set before the ejbCall context so that the records belong to
        // thread main.
        log.setContext(THREAD);
        log.setContext(EJB_CALL);
        log.setTime(t0);
        InstrumentationLogTargetObject start = log.startRecord();
        start.addClassification(5);
        start.setString(BEAN, "OrderBean");
        start.complete();
        log.setContext(CACHE_HIT);
        log.setTime(t0 + 50);
        InstrumentationLogTargetObject point = log.startRecord();
        point.addClassification(9);
        point.setInt(SIZE, 7);
        point.complete();
        log.setContext(EJB_CALL);
        log.setTime(t0 + 150);
        InstrumentationLogTargetObject end = log.startRecord();
        end.addClassification(6);
        end.complete();
        // The tools open the file by its path, so the log is closed before it is returned.
        log.close();
        return file;
    }

    private static void object(BinaryOutput log, int id, int classification, String name) throws IOException {
        InstrumentationLogTargetObject object = log.startObject(id);
        object.addClassification(classification);
        object.setString(NAME, name);
        object.complete();
    }

    @Test
    public void nonXMLDumpPrintsThePeriodWithItsNestedPoint() throws Exception {
        String path = writeLog().getPath();
        String out = capture(NonXMLDump.class, () -> NonXMLDump.main(new String[] {path}));
        assertTrue(out, out.contains(">> THREAD main <<"));
        assertTrue(out, out.contains("period 150ms 'ejbCall' bean=OrderBean {"));
        assertTrue(out, out.contains("   point 'genericCacheHit' size=7"));
    }

    @Test
    public void periodSlicerAveragesPeriodsByClassifier() throws Exception {
        String path = writeLog().getPath();
        File classifiers = folder.newFile("classifiers.properties");
        try (FileWriter w = new FileWriter(classifiers)) {
            // Maps ejbCall to its bean property, so the slicer groups periods by bean value,
            // giving the "ejbCall - OrderBean" line.
            w.write("ejbCall=bean\n");
        }
        String out = capture(PeriodSlicer.class, () -> PeriodSlicer.main(
                new String[] {path, "-period", "60", "-classifiers", classifiers.getPath()}));
        assertTrue(out, out.contains("ejbCall - OrderBean 150.0"));
    }

    private static String capture(Class<?> tool, Runnable run) {
        final StringBuilder out = new StringBuilder();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                out.append(event.getRenderedMessage()).append('\n');
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        Logger logger = Logger.getLogger(tool);
        // Saves the current level, which may be null when it is inherited, so that the finally
        // block can put it back exactly; DEBUG makes sure no tool output is filtered out.
        Level level = logger.getLevel();
        logger.setLevel(Level.DEBUG);
        logger.addAppender(appender);
        try {
            run.run();
        } finally {
            logger.removeAppender(appender);
            logger.setLevel(level);
        }
        return out.toString();
    }
}
