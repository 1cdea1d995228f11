/*
 * Handles a document-attach form post. It reads the form, builds a Document whose author is the
 * session user, passes it to ProcessAPIHelper.createDocument, and then forwards to INLINE or
 * SUCCESS. A fileType of 1 stores a link taken from urlText, and 0 stores an uploaded file's bytes
 * and content type. Any other fileType, an empty upload or a refused mime type returns to the
 * input page without storing anything. Request parameters prefixed docprop_ become the document's
 * properties.
 */
package com.alvilin.portal.action;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.UserInfo;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.Document;
import com.alvilin.portal.helpers.ProcessAPIHelper;
import com.alvilin.portal.utils.AddDocumentUtils;
import com.alvilin.portal.utils.PathUtils;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.portal.viewhelper.DocumentsHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

public class AddDocumentAction extends Action {
	/**
	 * Read once when the class loads, so a later change to the server setting is not seen here.
	 * AddDocumentVersionAction also reads this flag.
	 */
	static final boolean NEED_TO_ESCAPE_USER_INPUT = 
			TWConfiguration.getInstance().getServer().isEscapeUserInput();

    private static final Logger logger = Logger.getLogger(AddDocumentAction.class);

    public ActionForward execute(
            ActionMapping mapping,
            ActionForm actionForm,
            HttpServletRequest req,
            HttpServletResponse resp)
            throws Exception {	
    	DynaActionForm form = (DynaActionForm) actionForm;
		// -1 marks a document tied to no process instance, and DownloadDocumentAction skips its
		// view check for that value.
		long bpdInstanceId = -1;
		
		String bpdInstanceIdString = req.getParameter("bpdInstanceId");
		// A missing parameter, or the literal text "null" in any letter case, keeps the -1
		// default; otherwise the form's converted Long is used.
		if (bpdInstanceIdString != null && !"null".equalsIgnoreCase(bpdInstanceIdString)) {
			bpdInstanceId = ((Long)form.get("bpdInstanceId")).longValue();				
		}
		
        // the author is the user logged in, not the id the form holds
        long authorId = new SessionHelper(req.getSession()).getUserId();
        
        String docName = (String)form.get("docName");
    	if (NEED_TO_ESCAPE_USER_INPUT) {
    		// stored as typed, as the API stores it: the pages escape it (the filter escapes a url-encoded post's fields, not a multipart body's)
    		if (form.getMultipartRequestHandler() == null)
    			docName = StringEscapeUtilities.xssUnEscapeString(docName);
    		// The name is cut only while escaping is on: a 60-character name keeps its first 50
    		// characters (indexes 0 to 49).
    		if (docName.length() > 50)
    			docName = docName.substring(0, 50);
    	}

        long fileType = ((Long)form.get("fileType")).longValue();
        String hideInPortal = (String)form.get("hideInPortal");
        // Stays false unless the field reads as "true" in any case, because parseBoolean returns
        // false for null and for every other text.
        boolean inline = false;
       
        try {
         inline = Boolean.parseBoolean((String)form.get("inline")); 
        
        }
        catch(Exception e) {
        	// inline is optional; it stays false when it cannot be read
        }
        
        byte[] bytes = null;
        String contentType = null;
        String fileName = null;
        // 1 means a link, whose text becomes the file name and which has no bytes or content type;
        // 0 means an uploaded file; any other value is sent back to the form.
        if (fileType == 1L) {
    	    fileName = (String)form.get("urlText");
	    	if (NEED_TO_ESCAPE_USER_INPUT) {
	    		fileName = StringEscapeUtilities.xssEscapeString(fileName);
	    	}
        } else if (fileType == 0L) {
            FormFile content = (FormFile)form.get("fileContent");
            // An upload whose file name is empty counts as no file.
            if(content == null || content.getFileName().length() == 0) {
                return mapping.getInputForward();
            }
            fileName = PathUtils.extractFileName(content.getFileName());
	    	if (NEED_TO_ESCAPE_USER_INPUT) {
	    		fileName = StringEscapeUtilities.xssEscapeString(fileName);
	    	}
            bytes = content.getFileData();
            contentType = content.getContentType();            
        	
            // The content type is rewritten before the mime check below, so the rewritten type is
            // the one that must be accepted.
            if (DocumentsHelper.isCompressedContentType(contentType) && DocumentsHelper.isExtensionMSOffice2007orAbove(DocumentsHelper.getFileNameExtension(fileName))) {
        		// Office 2007+ files may arrive with a zip content type
        		contentType = new String("application/octet-stream");
            }

            // A refused type is logged with a fresh exception for its stack trace, and nothing is
            // stored.
            if (!AddDocumentUtils.isAcceptedMimeType(contentType)) {
				logger.warn("Document Attachment document mime-type " + contentType + " is not accepted for upload to the server", new IllegalArgumentException());
        		return mapping.getInputForward();
            }
        }
        else {
            return mapping.getInputForward();
        }
        
        Document doc = new Document();
        doc.setBpdInstanceID(bpdInstanceId);
        doc.setDocName(docName);
        doc.setFileType(fileType);
        doc.setFileName(fileName);
        doc.setDocumentData(bytes);
        doc.setContentType(contentType);
        // Only the exact lowercase text "true" hides the document; null or "TRUE" leaves it
        // visible.
        doc.setHideInPortal("true".equals(hideInPortal));
        UserInfo author = new UserInfo();
		author.setUserId(ID.get(POType.User, new BigDecimal(authorId)));
        doc.setAuthor(author);

        // Properties
        Map<String, String> docprops = new HashMap<String, String>();
        // Scan the request parameters and extract the document properties.
    	Iterator it = req.getParameterMap().entrySet().iterator();
        // Each parameter named docprop_ plus a key is stored under that key, with the 8-character
        // prefix removed. For example, docprop_author=Smith becomes author=Smith. Only the first
        // value of a repeated parameter is kept.
        while(it.hasNext()) {
            Map.Entry<String, String[]> p = (Map.Entry)it.next();
            if(p.getKey().startsWith("docprop_"))
                docprops.put(p.getKey().substring(8, p.getKey().length()), p.getValue()[0]);        	
        }
        doc.setProperties(docprops);


        // Store the document
        ProcessAPIHelper.getInstance().createDocument(doc);
        
        // The document is already stored at this point, so the inline field decides only which
        // page follows.
        if (inline)
           return mapping.findForward("INLINE");
        else
           return mapping.findForward("SUCCESS");  
    }
}
