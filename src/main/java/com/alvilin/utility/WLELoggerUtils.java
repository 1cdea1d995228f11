package com.alvilin.utility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logs and formats messages whose keys are looked up in the resource bundle of a
 * java.util.logging logger. A key the bundle lacks is used as the text itself.
 */
public final class WLELoggerUtils {

    private WLELoggerUtils() {
    }

    public static void logError(Logger logger, String key, Object[] params, Throwable thrown) {
        log(logger, Level.SEVERE, key, params, thrown);
    }

    public static void logWarning(Logger logger, String key, Object[] params, Throwable thrown) {
        log(logger, Level.WARNING, key, params, thrown);
    }

    private static void log(Logger logger, Level level, String key, Object[] params, Throwable thrown) {
        if (!logger.isLoggable(level)) {
            return;
        }
        LogRecord record = new LogRecord(level, key);
        record.setLoggerName(logger.getName());
        record.setResourceBundle(logger.getResourceBundle());
        record.setResourceBundleName(logger.getResourceBundleName());
        record.setParameters(params);
        record.setThrown(thrown);
        logger.log(record);
    }

    public static String getMessage(Logger logger, String key) {
        return getMessage(logger, key, null);
    }

    public static String getMessage(Logger logger, String key, Object[] params) {
        String text = key;
        ResourceBundle bundle = logger.getResourceBundle();
        if (bundle != null) {
            try {
                text = bundle.getString(key);
            } catch (MissingResourceException e) {
                // the key itself stands for the text
            }
        }
        return params == null || params.length == 0 ? text : MessageFormat.format(text, params);
    }
}
