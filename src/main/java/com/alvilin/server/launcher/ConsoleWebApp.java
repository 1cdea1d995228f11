package com.alvilin.server.launcher;

import java.io.File;

import javax.servlet.DispatcherType;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.jsp.JettyJspServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web console (src/main/webapp/alrano, under the context path /alrano), as the application
 * server would host it: form login against the UserRegistry bound in JNDI (RegistryLoginService: a user's roles are the
 * registry's groups of the user), shared with the server's other web applications (FormOrBasicAuthenticator), each authenticated request running as its user (CallerSubjectFilter), and JSPs compiled at run time. It has no default servlet (the
 * web console's web.xml maps one to its root alone), so a request none of its servlets takes goes on
 * to the server's other context. The web application's
 * folder is the system property alrano.webapp.dir (default src/main/webapp) plus /alrano.
 */
class ConsoleWebApp
{
    static WebAppContext create(ClassLoader classLoader)
    {
        WebAppContext console = create(classLoader, "alrano");
        // The console's pages read their messages as Struts message resources of the context.
        console.setAttribute(org.apache.struts.Globals.MESSAGES_KEY,
            org.apache.struts.util.MessageResources.getMessageResources("com.alvilin.servlet.ConsoleResources"));
        return console;
    }

    /** The web application of that folder of the web applications, at the context path of its name, hosted as the console is. */
    static WebAppContext create(ClassLoader classLoader, String name)
    {
        final WebAppContext context = new WebAppContext();
        context.setContextPath("/" + name);
        context.setResourceBase(new File(System.getProperty("alrano.webapp.dir", "src/main/webapp"), name).getAbsolutePath());
        context.setDefaultsDescriptor(null);
        context.setClassLoader(classLoader);
        context.setParentLoaderPriority(true);
        context.getSecurityHandler().setLoginService(new RegistryLoginService());
        context.getSecurityHandler().setAuthenticator(new FormOrBasicAuthenticator());
        context.getSessionHandler().getSessionCookieConfig().setPath("/");
        context.addFilter(new FilterHolder(new CallerSubjectFilter()), "/*", java.util.EnumSet.of(DispatcherType.REQUEST));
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
        context.getServletHandler().setEnsureDefaultServlet(false);
        return context;
    }
}
