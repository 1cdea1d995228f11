/*
 * Each name extends WLE_LOGGER with a dotted suffix, and the load name extends the perf name, so
 * java.util.logging settings on a parent name also reach its children.
 */
package com.alvilin.logger;

/**
 * Names of the java.util.logging loggers the server's components log through.
 */
public interface WLELoggerConstants {
    String WLE_LOGGER = "com.alvilin.wle";
    String ENGINE_LOGGER = WLE_LOGGER + ".engine";
    String EVENTMGR_LOGGER = WLE_LOGGER + ".eventmgr";
    String EXPIMP_LOGGER = WLE_LOGGER + ".expimp";
    String PERF_LOGGER = WLE_LOGGER + ".perf";
    String PERF_LOAD_LOGGER = PERF_LOGGER + ".load";
    String SERVLET_LOGGER = WLE_LOGGER + ".servlet";
    String VERSIONING_LOGGER = WLE_LOGGER + ".versioning";
}
