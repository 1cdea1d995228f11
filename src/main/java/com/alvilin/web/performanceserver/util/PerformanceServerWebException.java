package com.alvilin.web.performanceserver.util;

/**
 * This class encapsulates any kind of exception that occurs while processing a
 * request.  A message contained in this exception will be displayed to the 
 * end user, so the message should only contain information that is
 * understandable to the end user.  Any generated exceptions must be LOGGED
 * before being thrown as so.
 */
public class PerformanceServerWebException extends Exception {
    private String message;

    public PerformanceServerWebException(String message) {
        // The message is kept in this class's own field rather than passed to super; the override
        // below is what makes callers see this text.
        this.message = message;
    }

    /**
     * The message will be displayed to the end user, so it should be a message
     * that makes sense (eg. should be localized)
     */
    public String getMessage() {
        return message;
    }
}
