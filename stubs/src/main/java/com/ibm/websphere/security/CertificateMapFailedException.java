// Stand-in for the application server's security API class of this name (not served by any registry):
// a registry or security failure, written from how the project's code uses it.
package com.ibm.websphere.security;

public class CertificateMapFailedException extends WSSecurityException {
    private static final long serialVersionUID = 1L;

    public CertificateMapFailedException(String message) {
        super(message);
    }
}
