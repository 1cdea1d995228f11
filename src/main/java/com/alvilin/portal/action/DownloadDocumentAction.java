/*
 * Streams a stored document to the browser as a download, after checking that the user may view
 * the process instance it belongs to. execute loads the document by docId and forwards to
 * NOT_AUTHORIZED when it is missing or the check fails; otherwise it hands over to the Struts
 * DownloadAction. That execute calls getStreamInfo and copies the returned stream to the response.
 * getStreamInfo loads the document again, sets the download headers and the length, and wraps the
 * document in DocumentStreamInfo.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.data.Document;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;
import com.alvilin.portal.utils.AddDocumentUtils;
import com.alvilin.portal.viewhelper.DocumentsHelper;
import com.alvilin.utility.ContentDispositionHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.actions.DownloadAction;

public class DownloadDocumentAction extends DownloadAction {
	
    private static final String CONTENT_DISPOSITION_NAME =
            "Content-disposition";
    
	/**
	 * Serves a document held entirely in memory; the whole byte array comes from the document when
	 * it is loaded.
	 */
	protected class DocumentStreamInfo implements StreamInfo {
		protected Document document;

		public DocumentStreamInfo(Document document) {
			super();
			this.document = document;
		}
		
        /**
		 * @see org.apache.struts.actions.DownloadAction.StreamInfo#getContentType()
		 */
		public String getContentType() {
            // The type is worked out from the document, then mapped through AddDocumentUtils to
            // the type actually sent for downloads.
            String contentType = DocumentsHelper.getContentType(document);
			return AddDocumentUtils.getDownloadMimeType(contentType);
		}

        /**
		 * @see org.apache.struts.actions.DownloadAction.StreamInfo
		 * 		#getInputStream()
		 */
		public InputStream getInputStream() throws IOException {
            // Wraps the stored bytes in a new stream on each call; a link document has no bytes.
            return new ByteArrayInputStream(document.getDocumentData());
		}
	}
	

	/**
	 * @see org.apache.struts.actions.DownloadAction#getStreamInfo(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 */
	@Override
    protected StreamInfo getStreamInfo(
            ActionMapping map,
            ActionForm actionForm,
            HttpServletRequest req,
            HttpServletResponse resp)
            throws Exception {
        DynaActionForm form = (DynaActionForm)actionForm;
        Long docId = (Long)form.get("docId");
        // This is a second load, after the one in execute; a document that has disappeared since
        // then ends in the exception below.
        Document doc = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(docId);
        if (null == doc){
        	throw new Exception("Document not found.");
        }
        // The file name header is built to suit the browser named in the User-Agent header.
        resp.setHeader(CONTENT_DISPOSITION_NAME,
                ContentDispositionHelper
                        .getBrowserSpecificHeader(doc.getFileName(), false,
                                req.getHeader("User-Agent")));
        resp.setHeader("Pragma", "public");
        // With max-age=0 the response is not reused from a cache without asking the server again.
        resp.setHeader("Cache-Control", "max-age=0");
        // The length is the full byte count, because the whole document is sent from memory.
        resp.setContentLength(doc.getDocumentData().length);
		return new DocumentStreamInfo(doc);
    }
	
    @Override
	public ActionForward execute(
            ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest req,
            HttpServletResponse resp)
            throws Exception {
        DynaActionForm form = (DynaActionForm)actionForm;
        Long docId = (Long)form.get("docId");
        Document doc = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(docId);
        boolean canViewInstance = false;

        // check authorization
        if(doc == null) {
        	canViewInstance = false;
        } else {
        	long instanceId = doc.getBpdInstanceID();
        	// -1 is the instance id AddDocumentAction stores when no instance was given, and such
        	// documents skip the view check.
        	if (instanceId == -1) {
        		canViewInstance = true;
        	} else {
        		// Otherwise access follows the user's right to view the owning process instance.
        		canViewInstance = AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(instanceId)); 
        	}
        }
        
        
        if(!canViewInstance) {
            return mapping.findForward("NOT_AUTHORIZED");
        } else {
            // The parent execute calls getStreamInfo, so the headers and the stream are prepared
            // only after the check passes.
            return super.execute(mapping, actionForm, req, resp);
        }
	}
}
