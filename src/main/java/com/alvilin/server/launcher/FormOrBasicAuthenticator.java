package com.alvilin.server.launcher;

import java.util.function.Predicate;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.security.ServerAuthException;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.security.authentication.FormAuthenticator;
import org.eclipse.jetty.security.authentication.SessionAuthentication;
import org.eclipse.jetty.server.Authentication;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.server.session.Session;
import org.eclipse.jetty.server.session.SessionHandler;

/**
 * The login of the launcher's web applications, which share one login as the application server's
 * do: the form login of the application's login page, and for a client that sends its user and
 * password with the request (HTTP basic, as RetrieveDeploymentPackageTool does) a check of those
 * against the same login service; wrong ones are answered with 401. Their sessions share one id (the
 * session cookie's path is /), so a user logged in to one of them is logged in to the others as the
 * same user (a new login in one of them is taken by the others), and a logout, which invalidates the
 * session of that id in each of them, ends it for all.
 */
class FormOrBasicAuthenticator extends FormAuthenticator
{
    private final BasicAuthenticator basic = new BasicAuthenticator();

    public void setConfiguration(AuthConfiguration configuration)
    {
        super.setConfiguration(configuration);
        basic.setConfiguration(configuration);
    }

    public Authentication validateRequest(ServletRequest request, ServletResponse response, boolean mandatory) throws ServerAuthException
    {
        HttpServletRequest http = (HttpServletRequest) request;
        String header = http.getHeader("Authorization");
        if (mandatory && header != null && header.regionMatches(true, 0, "Basic ", 0, 6))
        {
            Authentication user = basic.validateRequest(request, response, mandatory);
            if (user instanceof Authentication.User)
                http.getSession(true).setAttribute(SessionAuthentication.__J_AUTHENTICATED, user);
            return user;
        }
        HttpSession session = http.getSession(false);
        if (http.getRequestedSessionId() != null && (session == null || session.getAttribute(SessionAuthentication.__J_AUTHENTICATED) == null))
        {
            // the login that the session of this id holds in another of the server's web applications
            eachSession(request, http.getRequestedSessionId(), other -> {
                Object login = other.getAttribute(SessionAuthentication.__J_AUTHENTICATED);
                if (login != null)
                    http.getSession(true).setAttribute(SessionAuthentication.__J_AUTHENTICATED, login);
                return login != null;
            });
        }
        Authentication authentication = super.validateRequest(request, response, mandatory);
        // what stands behind the login is asked for again each time, so that after a logout the browser gets the login page
        if (mandatory && authentication instanceof Authentication.User)
            ((HttpServletResponse) response).setHeader("Cache-Control", "no-cache");
        return authentication;
    }

    public UserIdentity login(String username, Object password, ServletRequest request)
    {
        UserIdentity user = super.login(username, password, request);
        HttpSession session = ((HttpServletRequest) request).getSession(false);
        // a new login ends the one that the session holds in the other web applications, which then take this one
        if (user != null && session != null)
            eachSession(request, session.getId(), other -> {
                if (other != session)
                    other.removeAttribute(SessionAuthentication.__J_AUTHENTICATED);
                return false;
            });
        return user;
    }

    /** Hands the valid sessions of that session id in the server's web applications to the action, until it answers true. */
    private static void eachSession(ServletRequest request, String sessionId, Predicate<Session> action)
    {
        Request base = Request.getBaseRequest(request);
        String id = base.getSessionHandler().getSessionIdManager().getId(sessionId);
        for (Handler handler : base.getHttpChannel().getServer().getChildHandlersByClass(SessionHandler.class))
        {
            Session session = ((SessionHandler) handler).getSession(id);
            try
            {
                if (session != null && session.isValid() && action.test(session))
                    return;
            }
            finally
            {
                ((SessionHandler) handler).complete(session);
            }
        }
    }
}
