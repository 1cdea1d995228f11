/*
 * Base for request handlers that are picked per request and run through execute, each returning a
 * Result that names a page, a message and extra parameters, or flags that the handler wrote the
 * response itself. Subclasses share the helpers here: reading the session user id, writing a small
 * HTML page that runs a script (for example to close a popup and optionally reload its opener),
 * and looking up localized Struts messages with a visible fallback marker. Result is an inner
 * class, so each instance is created in the context of a RequestManager object.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;

public abstract class RequestManager
{
   public static final String fileVersion = "#%#Id#%#";

   /**
    * Implementations return a Result describing where to go next; some handlers, such as
    * TaskCleanupRM when its mode parameter is absent, return null instead.
    */
   public abstract Result execute(ServletContext context, LswRequestWrapper requestWrapper, HttpServletResponse response) throws LswServletException;

   public static final String Z_CONTEXT = "zContext";

   private static final Category logCat = Logger.getLogger(RequestManager.class.getName());
   
   public ID<POType.User> getSessionUid(LswRequestWrapper requestWrapper)
   {
      // The session attribute is cast to BigDecimal and wrapped as a User ID, so an attribute of
      // another type fails with ClassCastException.
      return ID.get(POType.User, (BigDecimal)requestWrapper.getRequest().getSession().getAttribute("com.alvilin.SESSION_UID_KEY"));
   }

   protected void doWindowClose(LswRequestWrapper requestWrapper, HttpServletResponse response, String additionalData, boolean refreshMain) throws LswServletException
   {
      String script = "window.close();";
      // When refreshMain is set, the opener's top document is sent to the task manager page before
      // the popup closes itself.
      if (refreshMain)
         script = "parent.window.opener.top.document.location.href = \"tm_taskmanager.lsw\";" + script;

      doWindowScript(requestWrapper, response, additionalData, script);
   }

   protected void doWindowScript(LswRequestWrapper requestWrapper, HttpServletResponse response, String additionalData, String script) throws LswServletException
   {
      StringBuffer jScript = new StringBuffer("<html><head></head><body><SCRIPT>");
      //script
      jScript.append(script);
      jScript.append("</SCRIPT></body></html>");
      
      // Encoded with the platform default charset, since no charset is given.
      byte[] data = jScript.toString().getBytes();
      
      response.setContentType("text/html");
      try
      {
         ServletOutputStream stream = response.getOutputStream();
         // Optional data is written ahead of the page inside an HTML comment wrapped in tw:xmlData
         // tags, so it does not render but stays in the response text.
         if (additionalData != null)
         {
            stream.println("<!--");
            stream.println("<tw:xmlData>");
            stream.println(additionalData);
            stream.println("</tw:xmlData>");
            stream.println("-->");
         }
         stream.write(data, 0, data.length);
         stream.flush();
         stream.close();
      } catch (Exception e)
      {
         throw new LswServletException(logCat, "doWindowScript(...)", e);
      }
   }

   protected void doWindowClose(LswRequestWrapper requestWrapper, HttpServletResponse response) throws LswServletException
   {
      doWindowClose(requestWrapper, response, null, false);
   }

   protected String getStrutsMessage(HttpServletRequest request, String key)
   {
      MessageResources resources = (MessageResources) request.getSession(false).getServletContext().getAttribute("org.apache.struts.action.MESSAGE");

      if (resources == null)
      {
         // Missing resources or a missing key yield a marker such as "!!task.title!!" for key
         // task.title, so the gap shows on the page instead of failing.
         return "!!" + key + "!!";
      }

      Locale locale = RequestUtils.getUserLocale(request, "org.apache.struts.action.LOCALE");
      String message = resources.getMessage(locale, key);
      if( message == null )
      {
         return "!!" + key + "!!";
      }
      else
      {
         return message;
      }
   }

   protected String getStrutsMessage(HttpServletRequest request, String key, Object... args)
   {
      MessageResources resources = (MessageResources) request.getSession(false).getServletContext().getAttribute("org.apache.struts.action.MESSAGE");

      if (resources == null)
      {
         return "!!" + key + "!!";
      }

      Locale locale = RequestUtils.getUserLocale(request, "org.apache.struts.action.LOCALE");
      // Same lookup as the two-argument form, but args fill the message placeholders; the same
      // !!key!! fallback applies.
      String message = resources.getMessage(locale, key, args);
      if( message == null )
      {
         return "!!" + key + "!!";
      }
      else
      {
         return message;
      }
   }

   public class Result
   {
      public String pageName = null;
      public String message = null;
      public HashMap addparam = new HashMap();
      /**
       * True when the handler has already produced the response itself, as TaskDoAttachmentRM does
       * after streaming a file.
       */
      public boolean custom = false;

      public Result(String pageName, String message)
      {
         this.pageName = pageName;
         this.message = message;
      }

      public Result( boolean custom ){
         this.custom = custom;
      }

      public String toString()
      {
         return "[Result: " + pageName + ", " + message + ", " + custom + ", " + addparam + "]";
      }
   }
}
