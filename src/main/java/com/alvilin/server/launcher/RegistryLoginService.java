/*
 * Checks a login by asking the registry bound in JNDI as "UserRegistry" to accept the password,
 * then builds a subject whose one principal carries the name the registry returns. The identity's
 * roles are that user's registry groups plus ROLE. Any exception during the lookup or the check
 * gives null, which Jetty takes as a refused login.
 */
package com.alvilin.server.launcher;

import com.ibm.websphere.security.UserRegistry;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.servlet.ServletRequest;

import org.apache.log4j.Logger;
import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.server.UserIdentity;

/**
 * The web applications' form login against the server's user registry (bound as "UserRegistry"):
 * a user whose password the registry accepts is logged in with the role "user".
 */
public class RegistryLoginService implements LoginService
{
    public static final String ROLE = "user";

    private static final Logger logger = Logger.getLogger(RegistryLoginService.class);

    private IdentityService identityService = new DefaultIdentityService();

    public String getName()
    {
        // The realm name, the same one RestLoginFilter sends in its WWW-Authenticate header.
        return "alrano";
    }

    public UserIdentity login(String username, Object credentials, ServletRequest request)
    {
        try
        {
            UserRegistry registry = (UserRegistry) new InitialContext().lookup("UserRegistry");
            // The principal and the group lookup use the name the registry returns, not the
            // username as typed; String.valueOf turns a null credential into "null".
            final String name = registry.checkPassword(username, String.valueOf(credentials));
            Principal principal = new Principal()
            {
                public String getName()
                {
                    return name;
                }
            };
            Subject subject = new Subject();
            subject.getPrincipals().add(principal);
            // Its roles: ROLE and the user's groups of the registry (the web console's constraints name groups).
            List<String> roles = new ArrayList<String>(registry.getGroupsForUser(name));
            roles.add(ROLE);
            return identityService.newUserIdentity(subject, principal, roles.toArray(new String[roles.size()]));
        }
        catch (Exception e)
        {
            logger.info("Login of " + username + " refused: " + e.getMessage());
            return null;
        }
    }

    /**
     * Once made, an identity stays valid for its session without asking the registry again.
     */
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
