/*
 * Streams a stored document's bytes to the browser as a download, but only once the user is
 * cleared to see it. execute loads the document by the form's docId and checks access; a missing
 * document or a failed instance check forwards to NOT_AUTHORIZED. Otherwise control passes to the
 * Struts DownloadAction base, which calls getStreamInfo and copies the returned stream to the
 * response under that stream's content type. getStreamInfo loads the document again, sets the
 * download headers and wraps the document in DocumentStreamInfo, which serves its content type and
 * an in-memory stream over its bytes.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.data.Document;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;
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

    private static final String CONTENT_DISPOSITION_NAME = "Content-disposition";

    protected StreamInfo getStreamInfo(ActionMapping map, ActionForm actionForm,
                      HttpServletRequest req, HttpServletResponse resp) throws Exception {
        StreamInfo inputStream = null;
        DynaActionForm form = (DynaActionForm) actionForm;
        Long docId = (Long) form.get("docId");
        Document doc = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(docId);
        // This is reached only if the document is gone by now, since execute already forwards to
        // NOT_AUTHORIZED when its own lookup returns null.
        if (null == doc) {
            throw new Exception("Document not found.");
        }
             
        // The headers must be set here, before the base class starts writing the body. The
        // disposition value is built from the stored file name and the request's User-Agent
        // header.
        resp.setHeader(CONTENT_DISPOSITION_NAME, ContentDispositionHelper.getBrowserSpecificHeader(doc.getFileName(), false, req.getHeader("User-Agent")));
        resp.setHeader("Pragma", "public");
        resp.setHeader("Cache-Control", "max-age=0");
        // The length is the byte count of the stored data, which is exactly what getInputStream
        // serves; e.g. a 2048-byte document sends Content-Length 2048.
        resp.setContentLength(doc.getDocumentData().length);

        inputStream = new DocumentStreamInfo(doc);
        return inputStream;
    }

    /**
     * Holds the loaded document so the base class can ask for its type and stream after the
     * headers are set. Each getInputStream call opens a fresh stream over the same array.
     */
    protected class DocumentStreamInfo implements StreamInfo {
        protected Document document;
        public DocumentStreamInfo(Document document) {
            this.document = document;
        }
        public String getContentType() {
            return DocumentsHelper.getContentType(this.document);
        }
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(document.getDocumentData());        
        }
    }
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest req, HttpServletResponse resp) throws Exception {
        DynaActionForm form = (DynaActionForm) actionForm;
        Long docId = (Long) form.get("docId");
        Document doc = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(docId);
        
        boolean canViewInstance = false;
        if (doc == null) {
        	canViewInstance = false;
        } else {
        	long instanceId = doc.getBpdInstanceID();
        	if (instanceId == -1) {
        	    //this is an app document which means this user has authorization
        		canViewInstance = true;
        	} else {
        		// Any other instance id is checked by the authorization helper, which takes it as
        		// a BigDecimal; e.g. id 42 is passed as BigDecimal 42.
        		canViewInstance = AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(instanceId));
        	}
        }
        
        if (!canViewInstance) {
        	return mapping.findForward("NOT_AUTHORIZED");
        }
        
        // Only authorized requests reach the base download flow, which then calls getStreamInfo
        // above.
        return super.execute(mapping, actionForm, req, resp);
    }

}
