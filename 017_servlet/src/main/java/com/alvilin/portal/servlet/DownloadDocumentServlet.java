package com.alvilin.portal.servlet;

import com.alvilin.client.delegate.BPDDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.data.Document;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;
import com.alvilin.portal.viewhelper.DocumentsHelper;

import java.io.IOException;
import java.math.BigDecimal;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This servlet downloads documents based on file type, file name,
 * content type and document data.
 */
public class DownloadDocumentServlet extends HttpServlet
{
   private static final Logger log = Logger.getLogger(DownloadDocumentServlet.class);
   private static final String BPD_DOCUMENT_TYPE = "bpdDocument";

   /**
    * Handles HTTP Get requests.
    *
    * @param request  HTTP Servlet request object
    * @param response HTTP Servlet response object
    * @throws javax.servlet.ServletException if a problem occurs
    * @throws java.io.IOException
    */
   protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
      try
      {
         //get document type and id
         String docType = request.getParameter("docType");
         String idString = request.getParameter("docId");

         Document document = null;

         if (docType != null && docType.equalsIgnoreCase(BPD_DOCUMENT_TYPE))
         {
            document = BPDDocumentAPIDelegateFactory.getInstance().newInstance().
               getDocumentById(Long.parseLong(idString));
         }
         else
         {
            document = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().
               getDocumentById(Long.parseLong(idString));
         }

         //check that the user can view the document
         if (!AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(document.getBpdInstanceID())))
         {
            response.sendRedirect(request.getContextPath() + "/jsp/notAuthorized.jsp");
            return;
         }


         if (document.getFileType() == 1)
         {
            log.debug("Failing attempt to download a file (id = " + idString + ") of type URL.");
            response.sendRedirect(request.getContextPath() + "/jsp/error.jsp");
            return;
         }
         if (document.getDocumentData() == null)
         {
            log.debug("Failing attempt to download a file (id = " + idString + ") that doesn't have any data.");
            response.sendRedirect(request.getContextPath() + "/jsp/error.jsp");
            return;
         }
         if (document.getDocumentData().length == 0)
         {
            log.debug("Failing attempt to download a file (id = " + idString + ") that is zero bytes.");
            response.sendRedirect(request.getContextPath() + "/jsp/error.jsp");
            return;
         }

         if (log.isDebugEnabled())
            log.debug("Downloading document fileName=\"" + document.getFileName() + "\" contentType=" + document.getContentType() + " length=" + document.getDocumentData().length);
         response.setContentType(getContentType(document));

         // Set the file name and content disposition.
         response.setHeader("Content-Disposition", "attachment; filename=\"" + document.getFileName() + "\"");
         // Set the file cache setting on browser.
         response.setHeader("Pragma", "public");
         response.setHeader("Cache-Control", "max-age=0");

         ServletOutputStream sos = response.getOutputStream();

         // Writing out the document as a binary stream.
         sos.write(document.getDocumentData());
         
         sos.flush();
      }
      catch (Exception e)
      {
         throw new ServletException("Exception in DownloadDocumentServlet.", e);
      }
   }

   /**
    * Returns the content type of the document, computing one if none is set.
    * @param document the document
    * @return the content type
    */
   private String getContentType(Document document)
   {
      String contentType = document.getContentType();
      if (contentType == null)
         //No content type set on the document. Compute one.
         contentType = DocumentsHelper.getContentType(document);
      return contentType;
   }
}
