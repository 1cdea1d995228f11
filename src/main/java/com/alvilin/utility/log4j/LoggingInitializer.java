package com.alvilin.utility.log4j;

import com.alvilin.utility.Messages;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * This class is to be used to initialize Log4J.
 *
 */
public class LoggingInitializer {
    public static final String LOG4J_FILE_NAME = "log4j.xml";
    private static final Logger logger = Logger.getLogger(LoggingInitializer.class);
    
    /**
     * Initialize the Log4J subsystem.
     * If system property "tw.log4j.init" is set to "false" (case-insensitive),
     * do not initialize the Log4J subsystem.
     */
    public static void initLogging() {
        try {            
            String initLog = System.getProperty("tw.log4j.init");
            // Any value other than a trimmed, case-insensitive "false" still configures.
            if (initLog != null && "false".equalsIgnoreCase(initLog.trim())) {
                return;
            }

            String serverHome = System.getProperty("alrano.server.home");
            if (serverHome == null) {
                throw new Exception("System property alrano.server.home is not set");
            }
            String configPath = serverHome + "/config/" + LOG4J_FILE_NAME;

            // Log4j's watchdog thread checks the file every 1000 ms and reloads it when it
            // changes, so edits apply without a restart.
            DOMConfigurator.configureAndWatch(configPath, 1000);
        } catch (Exception e) {
            // Every failure is only logged, including an unset alrano.server.home, and the
            // caller carries on.
            logger.error(Messages.getMessage("utility.log4j.cannotSetupLog4j", new Object []{e.getMessage()}), e);
        }
    }
}
