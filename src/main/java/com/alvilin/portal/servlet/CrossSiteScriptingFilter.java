/*
 * A servlet filter. When the server configuration enables escaping of user input, it passes each
 * request down the chain wrapped in a CrossSiteScriptingRequestWrapper; otherwise it passes the
 * request on unchanged.
 */
package com.alvilin.portal.servlet;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.servlet.xss.CrossSiteScriptingRequestWrapper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class CrossSiteScriptingFilter  implements Filter {
    /**
     * Parameter names handed to the wrapper as its exclusions.
     */
    private String[] filterExclusions = new String[] {"j_forward", "data"};
    /**
     * Read once when the class loads; as a public non-final static, it can be changed at run time.
     */
    public static boolean NEED_TO_ESCAPE_USER_INPUT = TWConfiguration.getInstance().getServer().isEscapeUserInput();

    public CrossSiteScriptingFilter() {
    }

    public void init(FilterConfig config) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        if (NEED_TO_ESCAPE_USER_INPUT)
            chain.doFilter(new CrossSiteScriptingRequestWrapper((HttpServletRequest) request, filterExclusions), response);
        else
            chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
