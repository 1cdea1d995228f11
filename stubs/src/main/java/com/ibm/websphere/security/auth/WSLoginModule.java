// Stand-in for the application server's client login (the JAAS configuration "WSLogin", not served
// by any registry): checks the name and password the caller hands in against the server's
// UserRegistry (bound in the naming service of the JVM the server runs in) and makes the subject
// of that user. src/main/resources/config/wslogin.conf names it.
package com.ibm.websphere.security.auth;

import com.ibm.websphere.security.UserRegistry;

import java.security.Principal;
import java.util.Map;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class WSLoginModule implements LoginModule {

    private Subject subject;
    private CallbackHandler handler;
    private String user;

    public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState, Map<String, ?> options) {
        this.subject = subject;
        this.handler = handler;
    }

    public boolean login() throws LoginException {
        NameCallback name = new NameCallback("user");
        PasswordCallback password = new PasswordCallback("password", false);
        try {
            handler.handle(new Callback[] { name, password });
            char[] secret = password.getPassword();
            UserRegistry registry = (UserRegistry) new InitialContext().lookup("UserRegistry");
            user = registry.checkPassword(name.getName(), secret == null ? "" : new String(secret));
            return true;
        } catch (Exception e) {
            throw (LoginException) new FailedLoginException(e.getMessage()).initCause(e);
        }
    }

    public boolean commit() {
        final String name = user;
        subject.getPrincipals().add((Principal) () -> name);
        return true;
    }

    public boolean abort() {
        user = null;
        return true;
    }

    public boolean logout() {
        subject.getPrincipals().clear();
        return true;
    }
}
