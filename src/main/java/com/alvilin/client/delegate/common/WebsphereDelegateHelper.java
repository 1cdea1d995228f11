package com.alvilin.client.delegate.common;

import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;
import com.ibm.ws.classloader.CompoundClassLoader;
import com.ibm.ws.classloader.ReloadableClassLoader;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.core.Messages;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Various WebSphere utility methods for use in smoothing over the rough spots
 * of our security model.
 */
public class WebsphereDelegateHelper {

    private static final Logger logCat = Logger.getLogger(WebsphereDelegateHelper.class);

    /**
     * No, you can't get one.  We want only static methods here.
     */
    private WebsphereDelegateHelper() {
    }

    /**
     * Get the current subject.  On the server this tries getCallerSubject()
     * and falls back onto getRunAsSubject().  If neither yields a subject, or
     * this is not a server, the default subject is returned.
     */
    public static Subject getCurrentSubject() throws BusinessDelegateException {
        // The caller subject is preferred over the run-as subject, and both are consulted only on
        // a server or performance server.
        if (TWEnvironment.isServer() || TWEnvironment.isPerformanceServer()) {
            // Attempt to get the current users subject
            try {
                Subject threadSubject = WSSubject.getCallerSubject();
                if (threadSubject != null) {
                    return threadSubject;
                }
                threadSubject = WSSubject.getRunAsSubject();
                if (threadSubject != null) {
                    return threadSubject;
                }
            } catch (WSSecurityException wse) {
                throw BusinessDelegateException.asBusinessDelegateException(wse);
            }
        }
        // If we are not on the server or we could not obtain a
        // subject, return the default subject
        return ServiceLocator.getDefaultSubject();
    }

    /**
     * Wrap a <code>Runnable</code> in a WebSphere doAs so it will implicitly run
     * with the explicit subject.
     *
     * @param runnable the wrapped runnable to be wrapped.
     * @param subject the <code>Subject</code> to wrap the <code>Runnable</code> in.
     *
     * @return the wrapped runnable.
     */
    public static Runnable wrapRunnableWithDoAs(final Runnable runnable, final Subject subject) {
        // The doAs happens only when the returned Runnable runs. A failure in the wrapped runnable
        // reaches doAs as an exception, is turned into a BusinessDelegateException, and is logged
        // here, never propagated to the caller of run().
        return new Runnable() {

            public void run() {
                try {
                    doAs(subject, new PrivilegedExceptionAction() {

                        public Object run() throws Exception {
                            runnable.run();
                            return null;
                        }
                    });
                }
                catch (BusinessDelegateException e) {
                    logCat.error(Messages.getMessage("client.delegate.common.exceptionRunnableWithDoAs", runnable, subject), e);
                }
            }
        };
    }

    /**
     * Wrap a privileged action behind a password directly passed to the login module.
     *
     * @param username the username to use in constructing a WSLogin account.
     * @param password the password to use in constructing a WSLogin account.
     * @param action the privileged action which we want to perform.
     * @return return value passed by the action on successful run.
     * @throws BusinessDelegateException if action throws an exception.
     * @throws LoginException if login fails for any reason.
     */
    public static Object doAs(String username, String password, PrivilegedExceptionAction action) throws BusinessDelegateException, LoginException {
        // The password is never logged, only a fixed mask.
        if (logCat.isDebugEnabled()) logCat.debug("in doAs(usr,pwd,pea)::username:" + username + ", password:********");
        // reject a missing password before attempting the login
        if (!StringUtilities.hasLength(password)) {
            throw new LoginException("Password provided in null or empty");
        }
        // "WSLogin" names the JAAS login configuration; the realm argument is passed as null.
        LoginContext ctx = new LoginContext("WSLogin", new WSCallbackHandlerImpl(username, null, password));
        ctx.login();
        Subject subject = ctx.getSubject();
        try {
            return doAs(subject, action);
        }
        finally {
            // This runs whether the action succeeds or throws. Logout is skipped for a read-only
            // subject.
            if (!subject.isReadOnly()) {
                ctx.logout();
            }
        }
    }

    /**
     * Wrap a privileged action behind a subject.  Convert all exceptions to
     * business delegate exceptions.
     *
     * @param subject the subject.
     * @param action the privileged action which we want to perform.
     * @return return value passed by the action on successful run.
     * @throws BusinessDelegateException if action throws an exception.
     */
    public static Object doAs(Subject subject, PrivilegedExceptionAction action) throws BusinessDelegateException {
        try {
            return WSSubject.doAs(subject, action);
        } catch (PrivilegedActionException pae) {
            // The action's own exception is unwrapped, so callers see its cause rather than the
            // PrivilegedActionException wrapper.
            throw BusinessDelegateException.asBusinessDelegateException(pae.getException());
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Run the action as the current subject on the client side.  Otherwise
     * just run the action directly.
     *
     * @param action the privileged action which we want to perform.
     * @return return value passed by the action on successful run.
     * @throws BusinessDelegateException if action throws an exception.
     */
    public static Object doAsCurrentSubjectContextSensitive(PrivilegedExceptionAction action) throws BusinessDelegateException {
        return doAsCurrentSubjectContextSensitive(null, action);
    }


    /**
     * Run the action as the current subject on the client side.  Otherwise
     * just run the action directly without doing doAs.  If a service locator
     * is given and bindCredentials=true, use the ServiceLocator's Subject.
     *
     * @param owningServiceLocator if non-null and bindCredentials=true, use subject.
     * @param action the privileged action which we want to perform.
     * @return return value passed by the action on successful run.
     * @throws BusinessDelegateException if action throws an exception.
     */
    public static Object doAsCurrentSubjectContextSensitive(ServiceLocator owningServiceLocator,
                                                            PrivilegedExceptionAction action) throws BusinessDelegateException {


        // Precedence: the service locator's subject when credentials are bound, then the current
        // subject on a client. Otherwise the action runs directly under whatever identity the
        // thread already has.
        if (owningServiceLocator != null && ServiceLocator.isBindCredentials()) {
            return doAs(owningServiceLocator.getSubject(), action);
        }
        if (TWEnvironment.isClient()) {
            return doAs(getCurrentSubject(), action);
        } else {
            try {
                return action.run();
            } catch (PrivilegedActionException pae) {
                throw BusinessDelegateException.asBusinessDelegateException(pae.getException());
            } catch (Exception e) {
                throw BusinessDelegateException.asBusinessDelegateException(e);
            }
        }
    }

    /**
     * This walks from the thread's context loader up through each parent until null. Paths are
     * collected only from the two WebSphere loader types, child loaders first. It returns an empty
     * list if none of them match.
     */
    public static ArrayList getClassLoaderPaths() {
        ArrayList list = new ArrayList();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        while (cl != null) {
            if (logCat.isDebugEnabled()) logCat.debug("classloader=" + cl);
            String[] paths = null;

            if (cl instanceof ReloadableClassLoader) {
                paths = ((ReloadableClassLoader) cl).getPaths();
            } else if (cl instanceof CompoundClassLoader) {
                paths = ((CompoundClassLoader) cl).getPaths();
            }
            if (paths != null) {
                for (int i = 0; i < paths.length; i++) {
                    list.add(paths[i]);
                }
            }
            cl = cl.getParent();
        }
        return list;
    }
}
