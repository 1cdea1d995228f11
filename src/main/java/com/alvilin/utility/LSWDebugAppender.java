/*
 * Keeps one open request log file per thread and, as a log4j appender, writes each logging event
 * to the file of the thread that raised it. setLoggerDataObject opens a new file for the current
 * thread, closing any previous one, or detaches the thread when given null. append writes only
 * while the current thread has an entry, so events from other threads are dropped. The
 * thread-to-file map is the only shared state, and an entry stays until the same thread replaces
 * or clears it.
 */
package com.alvilin.utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Appender that writes log events to a log file belonging to the current thread's request.
 */

public class LSWDebugAppender  extends AppenderSkeleton
{
    /**
     * Keys are Thread objects and values are LogData; the synchronized wrapper makes each single
     * get, put or remove thread-safe.
     */
    private static Map _logDataByThread = Collections.synchronizedMap(new HashMap());
    private static final Logger log = Logger.getLogger(LSWDebugAppender.class);
    /**
     * The pattern contains no '/' or '.', so the character replacement in getFileName only changes
     * the context path.
     */
    private static DateFormat fileDateFormat = new SimpleDateFormat("yyMMdd_HHmmssSSS__");
    private static DateFormat logDateFormat = new SimpleDateFormat("HH:mm:ss ");

    /**************************************************************************************
     * static methods
     **/

    /**
     * @return the file associated with the current thread's request logger
     */
    public static File getLoggerDataObject()
    {
        LogData log = (LogData) _logDataByThread.get(Thread.currentThread());
        if (log!=null) return log.file;
        return null;
    }

    private static String getFileName(String contextPath)
    {
        Calendar cal = Calendar.getInstance();
        String fileName;
        // SimpleDateFormat keeps mutable state, so the shared instance is locked while it formats.
        synchronized (fileDateFormat)
        {
            fileName = fileDateFormat.format(cal.getTime()) + contextPath;
        }
        // Example: context path "/shop.web" becomes "_shop_web", so the name is the timestamp,
        // which ends in "__", followed by "_shop_web".
        fileName = fileName.replace('/', '_');
        fileName = fileName.replace('.', '_');
        return fileName;
    }

    public static void setLoggerDataObject(String contextPath)
    {
        LogData ldata = (LogData) _logDataByThread.get(Thread.currentThread());
        // Any previous writer for this thread is closed first; a close failure is only logged, and
        // the new file is still opened.
        if (ldata!=null)
        {
            try
            {
                if (ldata.writer!=null)
                {
                    ldata.writer.close();
                }
            }
            catch (IOException e)
            {
                log.error("IO Exception closing old request logger", e);
            }
        }

        if (contextPath==null)
        {
            _logDataByThread.remove(Thread.currentThread());
        }
        else
        {
            try
            {
                // The path is relative to the working directory, and mkdirs does nothing when the
                // directory already exists.
                new File("logs/requests/").mkdirs();
                File f = new File("logs/requests/" + getFileName(contextPath) + ".log");
                f.createNewFile();
                FileWriter writer = new FileWriter(f);
                _logDataByThread.put(Thread.currentThread(), new LogData(f, writer));
            }
            catch (Exception e)
            {
                // On any failure the thread is left with no entry, so append skips its events
                // instead of using the old, already closed writer.
                _logDataByThread.remove(Thread.currentThread());
                log.error("IO Exception opening new request logger", e);
            }
        }
    }

    /**************************************************************************************
     * non-static methods, inherited from AppenderSkeleton
     */


    @Override
    protected void append(LoggingEvent loggingEvent)
    {
        LogData log = (LogData) _logDataByThread.get(Thread.currentThread());
        if (log!=null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(loggingEvent.timeStamp));

            String prefix = logDateFormat.format(cal.getTime()) + "[" + loggingEvent.getLoggerName() + "] ";
            // The prefix holds time to the second plus the logger name, so consecutive events from
            // one logger within the same second get eight spaces instead of a repeated prefix.
            if (prefix.equals(log.prevPrefix))
            {
                prefix = "        ";  // get rid of duplicated logging prefix
            }
            else
            {
                // cache this as the previous prefix written so we can skip writing it again as necessary
                log.prevPrefix = prefix;
            }

            try
            {
                log.writer.write(prefix + String.valueOf(loggingEvent.getMessage()) + Layout.LINE_SEP);
                String[] s = loggingEvent.getThrowableStrRep();
                if (s != null)
                {
                    int len = s.length;
                    for(int i = 0; i < len; i++)
                    {
                        // The line separator is written before the closing tags, so each
                        // "</i></b>" lands at the start of the next line.
                        log.writer.write("<b><i>");
                        log.writer.write(s[i]);
                        log.writer.write(Layout.LINE_SEP);
                        log.writer.write("</i></b>");
                    }
                }
                // Flushing after every event keeps the file current while the request is still
                // running; IOExceptions go to standard error and are not rethrown.
                log.writer.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean requiresLayout()
    {
        // Formatting is done inside append itself, so no Layout is needed.
        return false;
    }

    /**
     * Per-thread writers are closed only by setLoggerDataObject, not here.
     */
    @Override
    public void close()
    {
    }


    private static class LogData
    {
        File file;
        FileWriter writer;
        /**
         * Starts as null, so the first event in a new file always gets its full prefix.
         */
        String prevPrefix;

        public LogData(File file, FileWriter writer)
        {
            this.file = file;
            this.writer = writer;
        }
    }
}
