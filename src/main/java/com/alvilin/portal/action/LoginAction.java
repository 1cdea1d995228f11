/*
 * Prepares the forward to the login page. When the configured platform is the JBOSS405 one, it
 * first sets up the JBoss login context. It then marks the request as having passed through this
 * action. When an sp parameter names a page on this site, it stores that page in the TWforwardPage
 * cookie before forwarding to "forward".
 */
package com.alvilin.portal.action;

import com.alvilin.core.JBossSecurityHandler;
import com.alvilin.portal.utils.LocaleUtil;
import com.alvilin.utility.ApplicationServerPlatform;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginAction extends Action
{

    public static Logger logger = Logger.getLogger( LoginAction.class );
    private static final boolean inDebug = logger.isDebugEnabled();

    public ActionForward execute( ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest req,
                                  HttpServletResponse resp ) throws Exception
    {

        if( logger.isDebugEnabled() )
        {
            logger.debug( "entering " + this.getClass().getName() + ".execute method" );
            logger.debug("    can user chose locale boolean:" + LocaleUtil.CAN_USER_CHOOSE_LOCALE);
            logger.debug("    can user chose locale string:" + LocaleUtil.CAN_USER_CHOOSE_LOCALE_STR);
        }
        if(ApplicationServerPlatform.JBOSS405.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
            JBossSecurityHandler.initLoginContext();
        }
        req.setAttribute( "isLoginActionPerfomed", "true" );
        String successPage = req.getParameter( "sp" );
        // The page is stored only after isLocalPage accepts it. Anything else is ignored without
        // notice, and the login still forwards.
        if( successPage != null && isLocalPage( successPage, req ) )
        {
            resp.addCookie(new Cookie("TWforwardPage", successPage));
        }
        if( logger.isDebugEnabled() )
        {
            logger.debug( "leaving  " + this.getClass().getName() + ".execute method\n\n" );
        }
        return( mapping.findForward( "forward" ) );

    }

    /**
     * Accepts a relative reference with neither scheme nor authority, such as "/portal/inbox". It
     * also accepts an absolute http or https URI whose host equals the request's server name,
     * ignoring case. Anything else returns false: "//host/x", which has an authority but no
     * scheme; any other scheme; or text that cannot be parsed as a URI.
     */
    private static boolean isLocalPage( String page, HttpServletRequest req )
    {
        try
        {
            URI uri = new URI( page );
            String scheme = uri.getScheme();
            if( scheme == null && uri.getRawAuthority() == null )
            {
                return true;
            }
            String host = uri.getHost();
            return ( "http".equalsIgnoreCase( scheme ) || "https".equalsIgnoreCase( scheme ) )
                    && host != null && host.equalsIgnoreCase( req.getServerName() );
        }
        catch( URISyntaxException e )
        {
            return false;
        }
    }

}
