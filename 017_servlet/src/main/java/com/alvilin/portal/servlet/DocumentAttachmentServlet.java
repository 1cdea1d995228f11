/*
 * Answers AJAX GET requests for document attachments with a list of documents written as a
 * bracketed array of single-quoted objects. doGet reads the "operation" parameter, strips its
 * "ajax_" prefix and uses the rest as a key into the handler map built in the constructor. The
 * chosen handler reads the raw parameter map, checks through AuthorizationAPIHelper that the
 * caller may view the instance, and then asks the shared delegate for documents; it returns an
 * empty collection when access is denied. The result is serialized by the two getJSON methods.
 */
package com.alvilin.portal.servlet;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DocumentShell;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class handles Asynchronous Javascript calls (AJAX) for document
 * attachments.
 */
public class DocumentAttachmentServlet extends HttpServlet
{
   /**
    * One delegate is created per servlet instance, and every request thread that reaches either
    * handler uses it.
    */
   private BPDInstanceDocumentAPIDelegate documentAPIDelegate = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();

   /**
    * Keys are operation names without the "ajax_" prefix. The constructor fills the map and later
    * code only reads it.
    */
   private Map<String, RequestHandler> handlers = new HashMap<String, RequestHandler>();

   private interface RequestHandler
   {
      Collection<DocumentShell> handle(Map<String, String[]> params) throws AlraNoException;
   }

   private class GetDocumentsHandler implements RequestHandler
   {
      public Collection<DocumentShell> handle(Map<String, String[]> params) throws AlraNoException
      {
         //If there is no matching parameter, matching will be disabled; otherwise this gets set inside the if blocks
         //below.
         boolean propertyMatchingEnabled = false;
         //Only used when property matching is enabled.
         boolean matchAllProperties = true;
         // Only the first value is read, ignoring case: "All Properties" enables matching on every
         // property, and "Any Properties" enables matching on any one. An absent or unrecognised
         // value leaves property matching off.
         String[] paramPropertyMatchingMode = params.get("matching");
         if (paramPropertyMatchingMode != null && paramPropertyMatchingMode.length > 0)
         {
            if ("All Properties".equalsIgnoreCase(paramPropertyMatchingMode[0]))
            {
               propertyMatchingEnabled = true;
               matchAllProperties = true;
            } else if ("Any Properties".equalsIgnoreCase(paramPropertyMatchingMode[0]))
            {
               propertyMatchingEnabled = true;
               matchAllProperties = false;
            }
         }

         Map<String, String> docprops = new HashMap<String, String>();
         for (Map.Entry<String, String[]> p : params.entrySet())
         {
            // A position of 0 means the key starts with "docprop_". substring(8) removes those
            // eight characters, so "docprop_color" becomes the property "color". Only the first
            // value of the key is kept.
            if (p.getKey().indexOf("docprop_") == 0)
            {
               docprops.put(p.getKey().substring(8, p.getKey().length()), p.getValue()[0]);
            }
         }

         // The value stays -1 when the parameter is missing, empty or not a number.
         long bpdInstanceId = -1;
         String[] paramBpdInstanceId = params.get("bpdInstanceId");
         if (paramBpdInstanceId != null && paramBpdInstanceId.length > 0 && paramBpdInstanceId[0].length() > 0)
         {
            try
            {
               bpdInstanceId = Long.parseLong(paramBpdInstanceId[0]);
            }
            catch (NumberFormatException e)
            {
               //leave at -1
            }
         }

         boolean matchAllDocuments = false;
         String[] paramDocumentMatchingMode = params.get("docMatching");
         if (paramDocumentMatchingMode != null && paramDocumentMatchingMode.length > 0)
         {
            if ("true".equalsIgnoreCase(paramDocumentMatchingMode[0]))
            {
               matchAllDocuments = true;
            }
         }

         // If docMatching == true, ignore bpdInstanceId and set it to -1
         if (matchAllDocuments)
            bpdInstanceId = -1;
         // The check uses the final id, so it may be -1. A denied caller gets an empty collection,
         // which serializes as "[]".
         if (!AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(bpdInstanceId)))
            return new ArrayList<DocumentShell>();
            
         boolean hideInPortal = true;
         String[] paramCalledFromCoach = params.get("coachdesigner");
         if (paramCalledFromCoach != null && paramCalledFromCoach.length > 0)
         {
            // Boolean.parseBoolean returns true only for "true", ignoring case, so any other value
            // keeps hideInPortal true. The flag is used only on the by-instance path.
            hideInPortal = !Boolean.parseBoolean(paramCalledFromCoach[0]);
         }

         if (propertyMatchingEnabled)
         {
            return documentAPIDelegate.getDocumentsByProperties(bpdInstanceId, docprops, matchAllProperties, matchAllDocuments);
         }
         else
         {
            return documentAPIDelegate.getDocumentsByInstance(bpdInstanceId, hideInPortal);
         }
      }
   }

   private class GetRevisionsHandler implements RequestHandler
   {
      public Collection<DocumentShell> handle(Map<String, String[]> params) throws AlraNoException
      {
         //If there is no parent id parameter, throw an exception because we can't continue without it.
         if (params.get("parent") == null || params.get("parent").length == 0)
            throw new BusinessDelegateException("Parent ID parameter is required but not passed");
         // A non-numeric parent throws NumberFormatException, which doGet wraps. Permission is
         // checked against the instance of the first returned version only.
         Collection<DocumentShell> versions = documentAPIDelegate.getDocumentVersions(Long.parseLong(params.get("parent")[0]));
         if (!versions.isEmpty() && !AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(versions.iterator().next().getBpdInstanceID())))
            return new ArrayList<DocumentShell>();
         return versions;
      }
   }

   public DocumentAttachmentServlet()
   {
      handlers.put("getDocuments", new GetDocumentsHandler());
      handlers.put("getRevisions", new GetRevisionsHandler());
   }

   private static String escapeJs(Object value)
   {
      String s = String.valueOf(value);
      StringBuilder out = new StringBuilder(s.length());
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         if (Character.isLetterOrDigit(c) || c == ' ')
            out.append(c);
         else
            out.append(String.format("\\u%04x", (int) c));
      }
      return out.toString();
   }

   /**
    * Name, author and filename are escaped, while id, parent, revision and type are inserted as
    * they are. Each call creates its own SimpleDateFormat, which gives a 12-hour time with an
    * AM/PM marker, so request threads share no formatter state.
    */
   private String getJSON(DocumentShell doc)
   {
      StringBuilder buff = new StringBuilder("");
      buff.append("'id':'" + doc.getDocID() + "',");
      buff.append("'parent':'" + doc.getParentID() + "',");
      buff.append("'name':'" + escapeJs(doc.getDocName()) + "',");
      buff.append("'revision':'" + doc.getVersion() + "',");
      buff.append("'date':'" +
         new SimpleDateFormat("yyyy-MM-dd h:mm a").format(doc.getAuthoredDTG()) + "',");
      buff.append("'author':'" + escapeJs(doc.getAuthor().getFullname()) + "',");
      buff.append("'filename':'" + escapeJs(doc.getFileName()) + "',");
      buff.append("'type':'" + doc.getFileType() + "'");
      return "{" + buff.toString() + "}";
   }

   private String getJSON(Collection<DocumentShell> docs)
   {
      StringBuilder buff = new StringBuilder("");
      for (DocumentShell doc : docs)
      {
         // A comma is added only when the buffer already holds an object, so one document gives
         // "[{...}]" and none gives "[]".
         buff.append((buff.length() > 0 ? "," : "") + getJSON(doc));
      }
      return "[" + buff.toString() + "]";
   }

   public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException
   {
      try
      {
         String operation = request.getParameter("operation");

         // "ajax_getDocuments" becomes "getDocuments" after substring(5). A missing prefix or an
         // unknown name writes nothing to the response.
         if (operation != null && operation.startsWith("ajax_"))
         {
            String methodName = operation.substring(5, operation.length());
            RequestHandler handler = handlers.get(methodName);
            if (handler != null)
            {
               Collection<DocumentShell> retval = handler.handle(request.getParameterMap());

               response.setContentType("application/x-json;charset=UTF-8");
               response.setHeader("Cache-Control", "no-cache");
               response.getWriter().write(getJSON(retval));
            }
         }
      }
      catch (Exception e)
      {
         // Every failure, including the missing-parent BusinessDelegateException and parse errors,
         // reaches the container as a ServletException.
         throw new ServletException(e);
      }
   }

   public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException
   {
   }
}
