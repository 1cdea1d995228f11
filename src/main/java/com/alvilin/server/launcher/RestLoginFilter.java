package com.alvilin.server.launcher;

import com.ibm.websphere.security.UserRegistry;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The container's HTTP basic login of the REST resources: the user and password are checked
 * against the server's user registry (UserRegistry in JNDI) and the request runs as that user, so
 * the beans it calls know their caller; without them, or with wrong ones, the answer is 401.
 */
public class RestLoginFilter implements Filter
{
    public void init(FilterConfig config)
    {
    }

    public void destroy()
    {
    }

    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
        throws IOException, ServletException
    {
        String header = ((HttpServletRequest) request).getHeader("Authorization");
        final String user;
        try
        {
            String[] credentials = new String(Base64.getDecoder().decode(header.substring("Basic ".length()).trim()),
                StandardCharsets.UTF_8).split(":", 2);
            ((UserRegistry) new InitialContext().lookup("UserRegistry")).checkPassword(credentials[0], credentials[1]);
            user = credentials[0];
        }
        catch (Exception noLogin)
        {
            ((HttpServletResponse) response).setHeader("WWW-Authenticate", "Basic realm=\"alrano\"");
            ((HttpServletResponse) response).sendError(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        Subject subject = new Subject();
        subject.getPrincipals().add((Principal) () -> user);
        try
        {
            Subject.doAs(subject, (PrivilegedExceptionAction<Void>) () -> {
                chain.doFilter(request, response);
                return null;
            });
        }
        catch (java.security.PrivilegedActionException e)
        {
            throw new ServletException(e.getException());
        }
    }
}
