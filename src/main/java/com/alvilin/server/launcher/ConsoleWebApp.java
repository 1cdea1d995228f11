package com.alvilin.server.launcher;

import com.ibm.websphere.security.UserRegistry;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.jsp.JettyJspServlet;
import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web console (src/main/webapp/alrano, under the context path /alrano), as the application
 * server would host it: form login against the UserRegistry bound in JNDI (a user's roles are the
 * registry's groups of the user), each authenticated request running as its user (a JAAS subject,
 * as the server's security does), and JSPs compiled at run time. It has no default servlet, so a
 * request none of its servlets takes goes on to the server's other context. The web application's
 * folder is the system property alrano.webapp.dir (default src/main/webapp) plus /alrano.
 */
class ConsoleWebApp
{
    private static final Logger logger = Logger.getLogger(ConsoleWebApp.class);

    static WebAppContext create(ClassLoader classLoader)
    {
        final WebAppContext context = new WebAppContext();
        context.setContextPath("/alrano");
        context.setResourceBase(new File(System.getProperty("alrano.webapp.dir", "src/main/webapp"), "alrano").getAbsolutePath());
        context.setDefaultsDescriptor(null);
        context.setClassLoader(classLoader);
        context.setParentLoaderPriority(true);
        context.getSecurityHandler().setLoginService(new RegistryLoginService());
        context.addFilter(new FilterHolder(new RunAsUserFilter()), "/*", java.util.EnumSet.of(DispatcherType.REQUEST));
        context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        context.addBean(new AbstractLifeCycle() {
            protected void doStart() throws Exception
            {
                new JettyJasperInitializer().onStartup(null, context.getServletContext());
            }
        }, true);
        ServletHolder jsp = new ServletHolder("jsp", JettyJspServlet.class);
        jsp.setInitOrder(0);
        jsp.setInitParameter("compilerTargetVM", "1.8");
        jsp.setInitParameter("compilerSourceVM", "1.8");
        context.addServlet(jsp, "*.jsp");
        return context;
    }

    /**
     * Checks user names and passwords against the UserRegistry in JNDI.
     */
    static class RegistryLoginService implements LoginService
    {
        private IdentityService identityService = new DefaultIdentityService();

        public String getName()
        {
            return "alrano";
        }

        public UserIdentity login(String username, Object credentials, ServletRequest request)
        {
            try
            {
                UserRegistry registry = (UserRegistry) new InitialContext().lookup("UserRegistry");
                registry.checkPassword(username, String.valueOf(credentials));
                List groups = registry.getGroupsForUser(username);
                Principal principal = new RegistryPrincipal(username);
                Subject subject = new Subject();
                subject.getPrincipals().add(principal);
                return identityService.newUserIdentity(subject, principal, (String[]) groups.toArray(new String[groups.size()]));
            }
            catch (Exception e)
            {
                logger.info("Login of " + username + " refused: " + e.getMessage());
                return null;
            }
        }

        public boolean validate(UserIdentity user)
        {
            return true;
        }

        public IdentityService getIdentityService()
        {
            return identityService;
        }

        public void setIdentityService(IdentityService service)
        {
            identityService = service;
        }

        public void logout(UserIdentity user)
        {
        }
    }

    static class RegistryPrincipal implements Principal, java.io.Serializable
    {
        private static final long serialVersionUID = 1L;
        private final String name;

        RegistryPrincipal(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Runs an authenticated request as its user.
     */
    static class RunAsUserFilter implements Filter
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
            subject.getPrincipals().add(new RegistryPrincipal(user.getName()));
            try
            {
                Subject.doAs(subject, (PrivilegedExceptionAction<Void>) () -> {
                    chain.doFilter(request, response);
                    return null;
                });
            }
            catch (java.security.PrivilegedActionException e)
            {
                Throwable cause = e.getCause();
                if (cause instanceof IOException)
                    throw (IOException) cause;
                if (cause instanceof ServletException)
                    throw (ServletException) cause;
                throw new ServletException(cause);
            }
        }

        public void destroy()
        {
        }
    }
}
