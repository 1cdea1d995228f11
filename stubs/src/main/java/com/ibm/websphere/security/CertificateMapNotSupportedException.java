// Stand-in for the application server's security API class of this name (not served by any registry):
// thrown when a user registry cannot map certificates to users.
package com.ibm.websphere.security;

public class CertificateMapNotSupportedException extends WSSecurityException {
    private static final long serialVersionUID = 1L;

    public CertificateMapNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
