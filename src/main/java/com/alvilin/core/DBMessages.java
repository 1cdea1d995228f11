package com.alvilin.core;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Maps database messages to user-friendly messages.
 */
public class DBMessages {

    private static final String RESOURCE_FILE = "DBMessages";
    private static final String DB_MESSAGE_EXTENSION = ".message";
    private static final String USER_MESSAGE_EXTENSION = ".userMessage";

    private static Logger log = Logger.getLogger(DBMessages.class);
    
    static HashMap messages = new HashMap();

    // Read the application resources 
    static {
        ResourceBundle resources = ResourceBundle.getBundle(DBMessages.RESOURCE_FILE);
        if (resources == null) {
            if (log.isDebugEnabled()) {
                log.error("Cannot find " + RESOURCE_FILE + ".properties");
            }
        } else {
            String key;
            String userMessageKey;
            String message;
            String userMessage;
            for (Enumeration e = resources.getKeys(); e.hasMoreElements(); ) {
                key = (String) e.nextElement();
                if (key.endsWith(DB_MESSAGE_EXTENSION)) {
                    // The key prefix is reused to find the matching user text, for example
                    // x.message maps to x.userMessage. Each .message key needs that partner, or
                    // getString throws MissingResourceException.
                    userMessageKey =
                            key.substring(0, key.length() - DB_MESSAGE_EXTENSION.length())
                            + USER_MESSAGE_EXTENSION;
                    message = resources.getString(key).trim();
                    userMessage = resources.getString(userMessageKey).trim();
                    // Keyed by the trimmed database text. If two entries share the same text, the
                    // one enumerated last wins.
                    messages.put(message, userMessage);
                }
            }
        }
    }

    /**
     * Convert the given db message into a user-friendly one, if possible.
     *
     * @param dbMessage message from the db
     * @return a user friendly one is it exists otherwize the original db message is
     * returned
     */
    public static String getUserMessage(String dbMessage) {
        if (dbMessage == null) {
            return null;
        }
        // The input is trimmed to match the trimmed keys. Unknown messages come back as the
        // original, untrimmed text.
        String userMessage = (String) messages.get(dbMessage.trim());

        if (userMessage != null) {
            return userMessage;
        } else {
            return dbMessage;
        }

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }

}
