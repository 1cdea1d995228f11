/*
 * Stores a new version of an existing document. It reads a link or an upload the same way
 * AddDocumentAction does, loads the parent document by parentId, and sends a Document carrying the
 * parent id to ProcessAPIHelper.updateDocument. The version takes its name and its hide-in-portal
 * flag from the parent rather than from the form, and its author from the session user. Escaping
 * uses AddDocumentAction's class-load flag.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.UserInfo;
import com.alvilin.data.Document;
import com.alvilin.portal.helpers.ProcessAPIHelper;
import com.alvilin.portal.utils.AddDocumentUtils;
import com.alvilin.portal.utils.PathUtils;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.portal.viewhelper.DocumentsHelper;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

public class AddDocumentVersionAction extends Action {
    private static final Logger logger = Logger.getLogger(AddDocumentVersionAction.class);

	/**
	 * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest req,
            HttpServletResponse resp)
            throws Exception {
        DynaActionForm form = (DynaActionForm)actionForm;

		// Taken straight from the form; unlike AddDocumentAction, there is no -1 default for a
		// missing instance id.
		long bpdInstanceId = ((Long)form.get("bpdInstanceId")).longValue();
        // the author is the user logged in, not the id the form holds
        long authorId = new SessionHelper(req.getSession()).getUserId();
        long parentId = ((Long)form.get("parentId")).longValue();
        long fileType = ((Long)form.get("fileType")).longValue();
        
        byte[] bytes = null;
        String contentType = null;
        String fileName = null;
        // As in AddDocumentAction, 1 stores the urlText link with no bytes, 0 stores an upload,
        // and any other value returns to the form.
        if(fileType == 1L) {
    	    fileName = (String)form.get("urlText");
	    	if (AddDocumentAction.NEED_TO_ESCAPE_USER_INPUT) {
	    		fileName = StringEscapeUtilities.xssEscapeString(fileName);
	    	}
        } else if(fileType == 0L) {
            FormFile content = (FormFile)form.get("fileContent");
            // The form is shown again only when no FormFile was bound.
            if(content == null) {
                return mapping.getInputForward();
            }
            fileName = PathUtils.extractFileName(content.getFileName());
	    	if (AddDocumentAction.NEED_TO_ESCAPE_USER_INPUT) {
	    		fileName = StringEscapeUtilities.xssEscapeString(fileName);
	    	}
            bytes = content.getFileData();
            contentType = content.getContentType();
            
            // Runs before the mime check, so the check sees the rewritten type.
            if (DocumentsHelper.isCompressedContentType(contentType) && DocumentsHelper.isExtensionMSOffice2007orAbove(DocumentsHelper.getFileNameExtension(fileName))) {
        		// Office 2007+ files may arrive with a zip content type
        		contentType = new String("application/octet-stream");
            }
            
            if (!AddDocumentUtils.isAcceptedMimeType(contentType)) {
				logger.warn("Document Attachment document mime-type " + contentType + " is not accepted for upload to the server", new IllegalArgumentException());
        		// Nothing has reached the document API yet, so a refused type leaves the parent
        		// unchanged.
        		return mapping.getInputForward();
            }
        }
        else {
            return mapping.getInputForward();
        }

        // Use the hide in portal value of the parent doc for the new version
        Document parentDoc = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(parentId);
        boolean parentHideInPortal= parentDoc.getHideInPortal();

        Document doc = new Document();
        doc.setBpdInstanceID(bpdInstanceId);
        // The parent id is what ties this record to the existing document as a new version, rather
        // than as a separate document.
        doc.setParentID(parentId);
        doc.setFileType(fileType);
        doc.setFileName(fileName);
        doc.setDocumentData(bytes);
        doc.setContentType(contentType);
        doc.setHideInPortal(parentHideInPortal);
        // The form has no name for the version, so the parent's name is reused.
        doc.setDocName(parentDoc.getDocName());
        UserInfo author = new UserInfo();
        author.setUserId(ID.get(POType.User , new BigDecimal(authorId)));
        doc.setAuthor(author);
        
        // Store the new version
        ProcessAPIHelper.getInstance().updateDocument(doc);
        
        // Read after the update, so an exception from the store escapes before the forward is
        // chosen. Any text but "true", ignoring case, gives false.
        boolean inline = false;
        try {
          inline = Boolean.parseBoolean((String) form.get("inline"));
        }
        catch (Exception e) {
           // inline is optional; it stays false when it cannot be read
        }
        
        if (inline)
           return mapping.findForward("INLINE");
        else
           return mapping.findForward("SUCCESS");         
    }
}
