// Stand-in for the application server's admin connector exception of this name (not served by
// any registry): the admin client could not reach or query its server.
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {
    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }
}
