/*
 * Stores a new version of an existing document. The form gives the process instance, the parent
 * document id and either an uploaded file or a URL. The parent is fetched so that its
 * hide-in-portal flag can be copied, and the new Document, authored by the logged-in user, goes to
 * ProcessAPIHelper.updateDocument. The fileType branches work as in AddDocumentAction, except that
 * the uploaded file's content type is always taken as sent and no name or "docprop_" properties
 * are set. The "inline" field is read only after the update, so a failing update throws before any
 * forward is chosen.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.UserInfo;
import com.alvilin.data.Document;
import com.alvilin.portal.helpers.ProcessAPIHelper;
import com.alvilin.portal.utils.PathUtils;
import com.alvilin.portal.utils.SessionHelper;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Action to upload a new version of the document
 */
public class AddDocumentVersionAction extends Action {
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest req,
                                 HttpServletResponse resp)
            throws Exception {
        DynaActionForm form = (DynaActionForm) actionForm;
        long bpdInstanceId = ((Long) form.get("bpdInstanceId")).longValue();
        // the author is the user logged in, not the id the form holds
        long authorId = new SessionHelper(req.getSession()).getUserId();
        long parentId = ((Long) form.get("parentId")).longValue();
        long fileType = ((Long) form.get("fileType")).longValue();
        String fileName;
        byte[] bytes = null;
        String contentType = null;
        if (fileType == 1) {
            fileName = (String) form.get("urlText");
            // Escaping follows the flag AddDocumentAction reads once at class initialization;
            // unlike the document name there, the file name is not trimmed.
            if (AddDocumentAction.NEED_TO_ESCAPE_USER_INPUT)
                fileName = StringEscapeUtilities.xssEscapeString(fileName);
        } else if (fileType == 0) {
            FormFile content = (FormFile) form.get("fileContent");

            if (content == null) return mapping.getInputForward();
            fileName = PathUtils.extractFileName(content.getFileName());
            if (AddDocumentAction.NEED_TO_ESCAPE_USER_INPUT)
                fileName = StringEscapeUtilities.xssEscapeString(fileName);
            bytes = content.getFileData();
            contentType = content.getContentType();
        } else return mapping.getInputForward();
        // The parent lookup comes after the input checks, so an invalid fileType or a missing file
        // returns to the input page without any call to the document API.
        Document parentDoc = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentById(parentId);
        boolean parentHideInPortal = parentDoc.getHideInPortal();
        Document doc = new Document();
        doc.setBpdInstanceID(bpdInstanceId);
        doc.setParentID(parentId);
        doc.setFileType(fileType);
        doc.setFileName(fileName);
        doc.setDocumentData(bytes);
        doc.setContentType(contentType);
        // The new version does not get its own visibility setting; it copies the parent's.
        doc.setHideInPortal(parentHideInPortal);

        UserInfo author = new UserInfo();
        author.setUserId(ID.get(POType.User,
                                new BigDecimal(authorId)));
        doc.setAuthor(author);

        // Calling process API
        ProcessAPIHelper.getInstance().updateDocument(doc);
        boolean inline = false;
        try {
            // Any exception while reading the field leaves inline false, which selects the SUCCESS
            // forward.
            inline = Boolean.parseBoolean((String) form.get("inline"));
        } catch (Exception e) {

        }
        if (inline) {
            return mapping.findForward("INLINE");
        } else {
            return mapping.findForward("SUCCESS");
        }

    }
}
