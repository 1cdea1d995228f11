// Stand-in for the application server's security API class of this name (not served by any registry):
// the base of its security exceptions.
package com.ibm.websphere.security;

public class WSSecurityException extends Exception {
    private static final long serialVersionUID = 1L;

    public WSSecurityException(String message) {
        super(message);
    }

    public WSSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
