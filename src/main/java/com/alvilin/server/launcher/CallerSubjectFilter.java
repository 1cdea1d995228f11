package com.alvilin.server.launcher;

import com.alvilin.server.ejb.EjbServerUtils;
import com.ibm.ejs.container.BeanO;

import java.io.IOException;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Runs each request of a logged-in user as that user, as the application server makes a web
 * request's caller the caller of what the request calls in the server: the request runs in the
 * caller's subject and is the current call, with that user as its caller principal. Other
 * requests run as they come.
 */
public class CallerSubjectFilter implements Filter
{
    public void init(FilterConfig config)
    {
    }

    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
        throws IOException, ServletException
    {
        Principal user = ((HttpServletRequest) request).getUserPrincipal();
        if (user == null)
        {
            chain.doFilter(request, response);
            return;
        }
        Subject subject = new Subject();
        subject.getPrincipals().add(user);
        try
        {
            Subject.doAs(subject, new PrivilegedExceptionAction<Void>()
            {
                public Void run() throws Exception
                {
                    return EjbServerUtils.handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>()
                    {
                        public Void execute() throws Exception
                        {
                            chain.doFilter(request, response);
                            return null;
                        }
                    }, null, new BeanO(null));
                }
            });
        }
        catch (PrivilegedActionException e)
        {
            Throwable cause = e.getException();
            while (cause.getCause() != null && !(cause instanceof IOException) && !(cause instanceof ServletException))
                cause = cause.getCause();
            if (cause instanceof IOException)
                throw (IOException) cause;
            if (cause instanceof ServletException)
                throw (ServletException) cause;
            throw new ServletException(e.getException());
        }
    }

    public void destroy()
    {
    }
}
