package com.alvilin.servlet;

import com.alvilin.utility.log4j.LoggingInitializer;

import javax.servlet.ServletContext;

/**
 * Sets up logging for the console's servlets: the server's log4j configuration.
 */
public class LoggingManager
{
    public static void initLogging(ServletContext context)
    {
        LoggingInitializer.initLogging();
    }
}
