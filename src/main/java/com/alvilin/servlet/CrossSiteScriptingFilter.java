/*
 * Servlet filter that, when the server configuration asks for user input to be escaped, passes
 * each request on wrapped in a CrossSiteScriptingRequestWrapper built with the excluded parameter
 * names; otherwise it passes requests on unchanged. init and destroy do nothing.
 */
package com.alvilin.servlet;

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

public class CrossSiteScriptingFilter implements Filter
{
  //parameters that are passed into AlraNo un-modified
  private String[] filterExclusions = { "j_forward", "data" };
  /**
   * Read once when the class is loaded; as a public static field, it does not see later
   * configuration changes unless it is assigned again.
   */
  public static boolean NEED_TO_ESCAPE_USER_INPUT =
      TWConfiguration.getInstance().getServer().isEscapeUserInput();

  public void init(FilterConfig filterConfig) throws ServletException
  {
  }

  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                       FilterChain filterChain) throws IOException, ServletException
  {
    if(NEED_TO_ESCAPE_USER_INPUT)
    {
      filterChain.doFilter(
          new CrossSiteScriptingRequestWrapper((HttpServletRequest)servletRequest, filterExclusions),
          servletResponse);
    }
    else
    {
      filterChain.doFilter(servletRequest, servletResponse);
    }
  }

  public void destroy()
  {
  }
}
