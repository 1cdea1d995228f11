package com.alvilin.core;

import java.security.AccessController;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * On the JBoss platform (ApplicationServerPlatform.JBOSS405), the calls a web request makes into
 * the server's beans carry the identity of a JAAS login through the application server's client
 * login configuration "client-login".
 */
public class JBossSecurityHandler
{
    private static final String CLIENT_LOGIN = "client-login";

    private JBossSecurityHandler()
    {
    }

    /** Logs the thread in as the given user. */
    public static void initLoginContext(final String user, final String password) throws LoginException
    {
        new LoginContext(CLIENT_LOGIN, callbacks -> {
            for (Callback callback : callbacks)
            {
                if (callback instanceof NameCallback)
                    ((NameCallback) callback).setName(user);
                else if (callback instanceof PasswordCallback)
                    ((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
            }
        }).login();
    }

    /** Logs the thread in with the subject the container authenticated the request as. */
    public static void initLoginContext() throws LoginException
    {
        Subject subject = Subject.getSubject(AccessController.getContext());
        new LoginContext(CLIENT_LOGIN, subject == null ? new Subject() : subject).login();
    }
}
