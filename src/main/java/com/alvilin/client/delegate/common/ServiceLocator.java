package com.alvilin.client.delegate.common;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

/**
 * Finds EJB homes, data sources and JMS objects through JNDI. Each locator keeps one InitialContext
 * and caches what it has looked up, so a name is resolved once. The default instance uses the
 * naming environment of the JVM; while default credentials are set, they are bound into it.
 */
public class ServiceLocator
{
    private static final Logger logCat = Logger.getLogger(ServiceLocator.class);

    /** The JAAS login configuration used to get the default subject. */
    private static final String LOGIN_CONFIGURATION = "WSLogin";

    private static ServiceLocator defaultInstance;
    private static String defaultUser;
    private static String defaultPassword;
    private static Subject defaultSubject;

    private final String providerUrl;
    private final Map<String, Object> cache = new HashMap<String, Object>();
    private InitialContext context;

    /**
     * @param providerUrl the provider URL of the naming service, or null for the JVM's default
     * @throws ServiceLocatorException if the naming context cannot be created
     */
    public ServiceLocator(String providerUrl) throws ServiceLocatorException
    {
        this.providerUrl = providerUrl;
        try {
            getContext();
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    public static synchronized ServiceLocator getDefaultInstance() throws ServiceLocatorException
    {
        if (defaultInstance == null) {
            defaultInstance = new ServiceLocator(null);
        }
        return defaultInstance;
    }

    public static String getDefaultUser()
    {
        return defaultUser;
    }

    public static void setDefaultUser(String user)
    {
        defaultUser = user;
    }

    public static String getDefaultPassword()
    {
        return defaultPassword;
    }

    public static void setDefaultPassword(String password)
    {
        defaultPassword = password;
    }

    /**
     * True while default credentials are set: lookups then authenticate with them, and the
     * delegates run their calls as the locator's subject.
     */
    public static boolean isBindCredentials()
    {
        return defaultUser != null;
    }

    /**
     * The subject logged in with the default credentials. The login is tried when no subject is
     * held and default credentials are set; null is returned when it fails or none are set.
     */
    public static synchronized Subject getDefaultSubject()
    {
        if (defaultSubject == null && isBindCredentials()) {
            try {
                LoginContext login = new LoginContext(LOGIN_CONFIGURATION, new CredentialsHandler(defaultUser, defaultPassword));
                login.login();
                defaultSubject = login.getSubject();
            } catch (LoginException e) {
                logCat.error("Login of " + defaultUser + " failed", e);
            }
        }
        return defaultSubject;
    }

    public static synchronized void clearDefaultSubject()
    {
        defaultSubject = null;
    }

    /**
     * The subject that calls through this locator run as.
     */
    public Subject getSubject()
    {
        return getDefaultSubject();
    }

    public Object lookup(String name) throws NamingException
    {
        synchronized (cache) {
            Object object = cache.get(name);
            if (object == null) {
                object = getContext().lookup(name);
                cache.put(name, object);
            }
            return object;
        }
    }

    public <T> T lookup(String name, Class<T> type) throws NamingException
    {
        return type.cast(lookup(name));
    }

    /**
     * Looked up on every call: the container hands out the transaction of the calling thread.
     */
    public UserTransaction getUserTransaction() throws NamingException
    {
        return (UserTransaction) getContext().lookup("java:comp/UserTransaction");
    }

    /**
     * Returns the home that delegates call; homes are used as they were looked up.
     */
    public Object proxyEJBHome(EJBHome home)
    {
        return home;
    }

    /**
     * Drops the cached objects and closes the naming context. A later lookup opens a new one.
     */
    public void cleanup() throws NamingException
    {
        synchronized (cache) {
            cache.clear();
            if (context != null) {
                InitialContext closing = context;
                context = null;
                closing.close();
            }
        }
    }

    private InitialContext getContext() throws NamingException
    {
        synchronized (cache) {
            if (context == null) {
                Hashtable<String, String> env = new Hashtable<String, String>();
                if (providerUrl != null) {
                    env.put(Context.PROVIDER_URL, providerUrl);
                }
                if (isBindCredentials()) {
                    env.put(Context.SECURITY_PRINCIPAL, defaultUser);
                    if (defaultPassword != null) {
                        env.put(Context.SECURITY_CREDENTIALS, defaultPassword);
                    }
                }
                context = new InitialContext(env);
            }
            return context;
        }
    }

    /**
     * Answers the login module's name and password questions with the given credentials.
     */
    private static class CredentialsHandler implements CallbackHandler
    {
        private final String user;
        private final String password;

        CredentialsHandler(String user, String password)
        {
            this.user = user;
            this.password = password;
        }

        public void handle(Callback[] callbacks) throws UnsupportedCallbackException
        {
            for (Callback callback : callbacks) {
                if (callback instanceof NameCallback) {
                    ((NameCallback) callback).setName(user);
                } else if (callback instanceof PasswordCallback) {
                    ((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
                } else {
                    throw new UnsupportedCallbackException(callback);
                }
            }
        }
    }
}
