/*
 * Streams a stored document's bytes to the HTTP response. doGet reads docType and docId from the
 * query string and hands them to loadDocument. loadDocument fetches the document from one of two
 * delegate sources and checks that the caller may view the instance it belongs to. It then either
 * redirects to an error page for unusable content or writes headers followed by the raw bytes.
 * loadDocument is static and package-visible, and its asAttachment flag lets callers choose
 * attachment or inline display; doGet always passes true.
 */
package com.alvilin.portal.servlet;

import com.alvilin.client.delegate.BPDDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;
import com.alvilin.portal.viewhelper.DocumentsHelper;
import com.alvilin.utility.ContentDispositionHelper;

import java.io.IOException;
import java.math.BigDecimal;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class DownloadDocumentServlet extends HttpServlet {

    private static final Logger log = Logger.getLogger(DownloadDocumentServlet.class);
    private static final String BPD_DOCUMENT_TYPE = "bpdDocument";


    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String docType = request.getParameter("docType");
            String idString = request.getParameter("docId");
            // A missing or non-numeric docId makes Long.parseLong throw, and the catch below wraps
            // that in a ServletException.
            loadDocument(request, response, docType, Long.parseLong(idString), true);
        } catch (Exception e) {
            throw new ServletException("Exception in DownloadDocumentServlet.", e);
        }
    }

    /**
     * Every rejection path redirects and returns before any header or body byte is written, so a
     * redirect never collides with a partly written download.
     */
    static void loadDocument(HttpServletRequest request, HttpServletResponse response, String docType, long docId, boolean asAttachment) throws AlraNoException, IOException {
        final Document document;
        // The comparison ignores case, so "BPDDocument" also selects the first source; a null or
        // any other docType falls through to the instance-document delegate.
        if (docType != null && docType.equalsIgnoreCase(BPD_DOCUMENT_TYPE)) {
            document = (Document) BPDDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(docId);
        } else {
            document = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(docId);
        }
        if (document == null) {
            log.debug("Failing attempt to download a file (id = " + docId + ") that is not a document of that type.");
            response.sendRedirect(request.getContextPath() + "/jsp/error.jsp");
            return;
        }

        // Permission is checked against the instance that owns the document, so a valid docId
        // alone is not enough to download it.
        if (!AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(document.getBpdInstanceID()))) {
            response.sendRedirect(request.getContextPath() + "/jsp/notAuthorized.jsp");
            return;
        }

        // If the file is a URL to a file, don't allow it to be downloaded
        if (document.getFileType() == 1L) {
            log.debug("Failing attempt to download a file (id = " + docId + ") of type URL.");
            response.sendRedirect(request.getContextPath() + "/jsp/error.jsp");
            return;
        }

        // If we don't have any data, bail out
        if (document.getDocumentData() == null) {
            log.debug("Failing attempt to download a file (id = " + docId + ") that doesn't have any data.");
            response.sendRedirect(request.getContextPath() + "/jsp/error.jsp");
            return;
        }

        // If there's data, make sure it has a length
        if (document.getDocumentData().length == 0) {
            log.debug("Failing attempt to download a file (id = " + docId + ") that is zero bytes.");
            response.sendRedirect(request.getContextPath() + "/jsp/error.jsp");
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("Downloading document fileName=\"" + document.getFileName() + "\" contentType=" + document.getContentType() + " length=" + document.getDocumentData().length);
        }

        // Content type and headers must be set before anything is written to the output stream,
        // because writing may commit the response and later headers would be lost.
        response.setContentType(getContentType(document));
        // The disposition header is built from the stored file name, the asAttachment flag and the
        // browser's User-Agent, so different browsers may receive differently encoded file names.
        response.setHeader("Content-Disposition", ContentDispositionHelper.getBrowserSpecificHeader(document.getFileName(), asAttachment, request.getHeader("User-Agent")));
        response.setHeader("Pragma", "public");
        response.setHeader("Cache-Control", "max-age=0");

        ServletOutputStream sos = response.getOutputStream();
        sos.write(document.getDocumentData());

        sos.flush();

    }

    /**
     * Prefers the content type stored on the document and falls back to DocumentsHelper only when
     * that value is null.
     */
    private static String getContentType(final Document document) {
        String contentType = document.getContentType();
        if (contentType == null) {
            contentType = DocumentsHelper.getContentType(document);
        }

        return contentType;
    }
}
