/*
 * Uploads a file to a remote document repository rather than to the process server. The snapshot
 * id picks a VersioningContext, which resolves environment-variable references in the base URL and
 * repository name and turns the process id into a reference. The cipher-encoded credentials are
 * then decrypted. The file, its "docprop_" properties and this context go to the remote document
 * delegate's uploadDocument. Without a file the action returns to the input page; after an upload
 * it always forwards to INLINE.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.RemoteDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.portal.servlet.RemoteDocumentServlet;
import com.alvilin.portal.utils.PathUtils;
import com.alvilin.utility.CipherHelper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

public class AddRemoteDocumentAction extends Action {
    @SuppressWarnings({"unchecked"})
	public ActionForward execute(
        ActionMapping   mapping,
        ActionForm      actionForm,
        HttpServletRequest   req,
        HttpServletResponse  resp
    ) throws Exception {
        DynaActionForm form = (DynaActionForm) actionForm;

        String docName           = (String) form.get("docName");
        String baseUrlRef        = (String) form.get("baseURL");
        String repoNameRef       = (String) form.get("repoName");
        String username          = (String) form.get("username");
        String password          = (String) form.get("password");
        String itemClassName     = (String) form.get("itemClassName");
        String snapshotIdString  = (String) form.get("snapshotId");
        String processIdString   = (String) form.get("processId");

        // NOTE:  This action is passed a 'cipher' encoded version of the username and password.
        // We decode it before they are used.

        VersioningContext context =
            RemoteDocumentServlet.getVersioningContext(snapshotIdString);

	    // NOTE:  This action is passed the authoritative representation of these
	    // parameters.  Environment variables have NOT been evaluated.

        String baseUrl =
            RemoteDocumentServlet.evaluateEnvVar(context,baseUrlRef);
        String repoName =
            RemoteDocumentServlet.evaluateEnvVar(context,repoNameRef);
        BasedReference<POType.TWProcess> processRef =
            RemoteDocumentServlet.getBasedReference(processIdString,context);

        byte[] bytes        = null;
        String contentType  = null;

        FormFile content = (FormFile) form.get("fileContent");

        // Everything from here on, including the credential decryption, runs only when a file came
        // with the request.
        if (content != null) {
            String fileName     = PathUtils.extractFileName(content.getFileName());
            bytes               = content.getFileData();
            contentType         = content.getContentType();

            Map<String,String> docprops = new HashMap<String, String>();

            for (Object o : req.getParameterMap().entrySet()) {
                Map.Entry<String, String[]> p = (Map.Entry<String, String[]>) o;
                if (p.getKey().startsWith("docprop_")) {
                    // Same prefix rule as AddDocumentAction: "docprop_title" becomes the key
                    // "title", and only the first value is kept.
                    docprops.put(
                        p.getKey().substring(8,p.getKey().length()),
                        p.getValue()[0]);
                }
            }

            username = CipherHelper.getAlranoInstance().decrypt(username);
            password = CipherHelper.getAlranoInstance().decrypt(password);

            // From here on the credentials are in decrypted form and are held only in this
            // connection info.
            ICIConnectionInfo connectionInfo =
                new ICIConnectionInfo(baseUrl, repoName, username, password);

            RemoteDocumentAPIDelegateFactory.getInstance().newInstance().uploadDocument(
                connectionInfo,
                itemClassName,
                docName,
                docprops,
                bytes,
                fileName,
                contentType,
                context,
                processRef);
            // This path has no SUCCESS forward; INLINE follows every upload that returns normally.
            return mapping.findForward("INLINE");
        } else {
            return mapping.getInputForward();
        }
    }
}
