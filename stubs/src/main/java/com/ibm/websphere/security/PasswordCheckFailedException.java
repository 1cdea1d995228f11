// Stand-in for the application server's security API class of this name (not served by any registry):
// thrown when a user registry rejects a user name and password.
package com.ibm.websphere.security;

public class PasswordCheckFailedException extends WSSecurityException {
    private static final long serialVersionUID = 1L;

    public PasswordCheckFailedException(String message) {
        super(message);
    }
}
