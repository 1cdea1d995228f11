// Stand-in for the application server's security API class of this name (not served by any registry):
// the credential of an authenticated user. The project only passes it on, so it has no members.
package com.ibm.websphere.security.cred;

public interface WSCredential {
}
