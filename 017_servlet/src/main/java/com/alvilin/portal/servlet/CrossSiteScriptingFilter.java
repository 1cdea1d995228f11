package com.alvilin.portal.servlet;

import com.alvilin.core.config.TWConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Filters incoming requests and prevents cross-site scripting by escaping
 * the HTML in parameter values.
 */
public class CrossSiteScriptingFilter implements Filter
{
   // A list of parameters to exclude from the filter
   private String[] filterExclusions = {"j_forward"};

   // Whether user input is escaped, as set in the server configuration
   public static boolean NEED_TO_ESCAPE_USER_INPUT = TWConfiguration.getInstance().getServer().isEscapeUserInput();

   /**
    * {@inheritDoc}
    */
   public void init(FilterConfig config) throws ServletException
   {
      // Place init code here if desired
   }

   /**
    * Filters the incoming request by escaping a list of HTML characters
    * and removing any occurrences of Windows-style or UNIX-style line endings
    * from the request parameter values.  This prevents cross-site scripting.
    * {@inheritDoc}
    */
   public void doFilter(
          ServletRequest request, ServletResponse response,
          FilterChain chain ) throws IOException, ServletException
   {
      if (NEED_TO_ESCAPE_USER_INPUT) {
         chain.doFilter(
               new CrossSiteScriptingRequestWrapper((HttpServletRequest) request), response);
      } else {
         //No need to escape anything, just pass it through.
         chain.doFilter(request, response);
      }
   }

   /**
    * {@inheritDoc}
    */
   public void destroy()
   {
      // Place destroy code here if desired
   }

   /**
    * An inner class which wraps an incoming request and filters the results of
    * specific methods to remove HTML characters and return new results.
    */
   private class CrossSiteScriptingRequestWrapper extends HttpServletRequestWrapper
   {
      // Holds the list of param names that are excluded from filtering
      private List exclusions = new ArrayList();

      /**
       * Constructs a new RequestWrapper based on the given request.
       * @param request The request being wrapped.
       */
      public CrossSiteScriptingRequestWrapper( HttpServletRequest request )
      {
         super(request);
         exclusions.addAll(Arrays.asList(filterExclusions));
      }

      /**
       * Escapes the HTML contained in the string and removes return line
       * characters, returning the new string.  If the name of the parameter
       * matches an exclusion, then the string is returned unfiltered.  If
       * the value string is null, then null is returned.
       * @param name The name of the parameter to be filtered or excluded.
       * @param value The value of the parameter as a string.
       * @return The filtered string or the value of the param if it matches the
       * exclusion list.
       */
      private String escapeParam( String name, String value )
      {
         String result = null;

         // Allow the param if it matches a name in the exclusion list
         if ( exclusions.contains(name) )
         {
            result = value;
         }
         // Otherwise all HTML is escaped, and all newline chars are removed
         else if (value != null)
         {
            result = StringEscapeUtils.escapeHtml(value)
               .replaceAll("\r", "").replaceAll("\n", "");
         }

         return result;
      }

      /**
       * {@inheritDoc}
       */
      public String getParameter( String parameterName )
      {
         return escapeParam(parameterName, super.getParameter(parameterName));
      }

      /**
       * {@inheritDoc}
       */
      public Map getParameterMap()
      {
         // Get the usual map and iterate through it
         Map entries = super.getParameterMap();

         // If the map is null, return null, otherwise iterate through it
         if (entries != null)
         {
            entries = new LinkedHashMap(entries);
            Iterator iter = entries.entrySet().iterator();
            while (iter.hasNext())
            {
               Map.Entry entry = (Map.Entry) iter.next();
               Object value = entry.getValue();

               // If the value part of the entry is a string, escape it
               if (value instanceof String)
               {
                  entry.setValue(escapeParam(
                     (String) entry.getKey(), (String) entry.getValue()));
               }
               // If the value part of the entry is a string array, escape a copy of it
               else if (value instanceof String[])
               {
                  String[] values = (String[]) ((String[]) value).clone();
                  for (int index = 0; index < values.length; index++)
                  {
                     values[index] = escapeParam((String) entry.getKey(), values[index]);
                  }
                  entry.setValue(values);
               }
            }
         }
         return entries;
      }

      /**
       * {@inheritDoc}
       */
      public String[] getParameterValues( String parameterName )
      {
         // Get the usual values array and iterate through it
         String[] values = super.getParameterValues(parameterName);
         if (values != null)
         {
            for (int index = 0; index < values.length; index++)
            {
               values[index] = escapeParam(parameterName, values[index]);
            }
         }
         return values;
      }
   }
}
