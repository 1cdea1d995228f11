package com.alvilin.portal.action;

import com.alvilin.client.delegate.RemoteDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.portal.servlet.RemoteDocumentServlet;
import com.alvilin.portal.utils.AddDocumentUtils;
import com.alvilin.portal.utils.PathUtils;
import com.alvilin.portal.viewhelper.DocumentsHelper;
import com.alvilin.utility.CipherHelper;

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

/* 
 * Uploads a document from the document panel to a remote repository
 * instead of storing it locally.
 */
public class AddRemoteDocumentAction extends Action {
    private static final Logger logger = Logger.getLogger(AddRemoteDocumentAction.class);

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

        /* Username and password arrive encrypted from the form and are
         * decrypted before they are used.
         */
        String docName = (String)form.get("docName");
        String baseUrlRef = (String) form.get("baseURL");
        String repoNameRef = (String) form.get("repoName");
        String username = (String)form.get("username");
        String password = (String)form.get("password");
        String itemClassName = (String) form.get("itemClassName");
        String snapshotIdString = (String) form.get("snapshotId");
        String processIdString = (String) form.get("processId");

        VersioningContext context = RemoteDocumentServlet.getVersioningContext(
                snapshotIdString);
        String baseUrl = RemoteDocumentServlet.evaluateEnvVar(context, 
                baseUrlRef);
        String repoName = RemoteDocumentServlet.evaluateEnvVar(context, 
                repoNameRef);
        BasedReference<POType.TWProcess> processRef = 
            RemoteDocumentServlet.getBasedReference(processIdString, context);
        
        //This is the file data
        byte[] bytes = null;
        String contentType = null;
        
        //We need the entire file, not just the name so we get it from the form
        FormFile content = (FormFile)form.get("fileContent");
        if(content != null) {
            //Try for the filename, no path info
            String fileName = PathUtils.extractFileName(content.getFileName());
            
            //Get the data and the content type like the AddDocumentAction does
            bytes = content.getFileData();
            contentType = content.getContentType();            
      
            //Office 2007+ files may arrive with a zip content type
            if (DocumentsHelper.isCompressedContentType(contentType) && DocumentsHelper.isExtensionMSOffice2007orAbove(DocumentsHelper.getFileNameExtension(fileName))) {
                contentType = new String("application/octet-stream");
            }

            //Log and reject mime types that are not accepted.
            if (!AddDocumentUtils.isAcceptedMimeType(contentType)) {
                logger.warn(
                        "Document Attachment document mime-type "+
                        contentType + " is not accepted for upload to the server", 
                        new IllegalArgumentException());
                return mapping.getInputForward();
            }
            
            //These come as request parameters, not part of the form.
            Map<String, String> docprops = new HashMap<String, String>();
            Iterator it = req.getParameterMap().entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<String, String[]> p = (Map.Entry)it.next();
                if(p.getKey().startsWith("docprop_")) {
                    docprops.put(p.getKey().substring(8, p.getKey().length()), 
                            p.getValue()[0]);        	
                }
            }
            
            /* Decrypt the credentials for the repository API. */ 
            username = CipherHelper.getAlranoInstance().decrypt(username);
            password = CipherHelper.getAlranoInstance().decrypt(password);

            ICIConnectionInfo connectionInfo = new ICIConnectionInfo(baseUrl,
                    repoName, username, password);           
            // Upload the document to the remote repository
           RemoteDocumentAPIDelegateFactory.getInstance().newInstance().
                   uploadDocument(connectionInfo, itemClassName, docName, 
                           docprops, bytes, fileName, contentType, context, 
                           processRef);         
        }
        else {
            return mapping.getInputForward();
        }
        
        return mapping.findForward("INLINE");
    }
}
