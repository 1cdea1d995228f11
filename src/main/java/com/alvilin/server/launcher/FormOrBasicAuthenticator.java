package com.alvilin.server.launcher;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.security.ServerAuthException;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.security.authentication.FormAuthenticator;
import org.eclipse.jetty.server.Authentication;

/**
 * The web console's login: the form login of its login page, and for a client that sends its user
 * and password with the request (HTTP basic, as RetrieveDeploymentPackageTool does) a check of those
 * against the same login service; wrong ones are answered with 401.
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
        String header = ((HttpServletRequest) request).getHeader("Authorization");
        if (mandatory && header != null && header.regionMatches(true, 0, "Basic ", 0, 6))
            return basic.validateRequest(request, response, mandatory);
        return super.validateRequest(request, response, mandatory);
    }
}
