// Stand-in for the application server's security API class of this name (not served by any registry):
// access to the JAAS subject the current thread runs as. Here both the caller and the run-as
// subject are the subject of the current access control context (set by doAs), else the
// authenticated caller of the remote request the thread serves, or null.
package com.ibm.websphere.security.auth;

import com.ibm.ejs.container.CallerPropagation;
import com.ibm.websphere.security.WSSecurityException;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

@SuppressWarnings("removal")
public final class WSSubject {

    private WSSubject() {
    }

    public static Subject getCallerSubject() throws WSSecurityException {
        Subject subject = Subject.getSubject(AccessController.getContext());
        return subject != null ? subject : CallerPropagation.getCallerSubject();
    }

    public static Subject getRunAsSubject() throws WSSecurityException {
        return getCallerSubject();
    }

    public static Object doAs(Subject subject, PrivilegedExceptionAction action) throws PrivilegedActionException {
        return Subject.doAs(subject, action);
    }
}
