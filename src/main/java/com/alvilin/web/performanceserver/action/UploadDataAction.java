/*
 * Reads an uploaded tracking data XML file into a TrackingData object with Castor, stamps it with
 * a generated synchronization ID and hands it to the API services delegate to load. An empty
 * upload field is treated as a cancel. A dead form token is treated as a repeated submission. Both
 * forward away before the file is read. The outcome becomes a single global message: the
 * synchronization ID on success, otherwise a localized message from the message store.
 */
package com.alvilin.web.performanceserver.action;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.client.delegate.APIServicesDelegateFactory;
import com.alvilin.core.util.PerformanceServerMessageStore;
import com.alvilin.web.performanceserver.util.SessionState;

import java.io.InputStreamReader;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class UploadDataAction extends BaseAction {
    private static final Logger log = Logger.getLogger(UploadDataAction.class);

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        if (log.isDebugEnabled()) log.debug("execute(" + mapping + ", " + form + ", " + request + ", " + response + ")");
        DynaActionForm dynForm = (DynaActionForm) form;
        String upload = (String) dynForm.get("upload");
        // A missing or empty upload field sends the user to the Cancel forward without checking
        // the token.
        if ((upload == null) || (upload.length() == 0)) {
            return mapping.findForward("Cancel");
        }
        String liveToken = (String) dynForm.get("liveToken");
        SessionState ss = SessionState.get(request.getSession());
        // A token that is not live forwards to OK with no load and no message, so a resubmitted
        // upload is not loaded twice.
        if (!ss.isTokenLive(liveToken)) {
            return mapping.findForward("OK");
        }
        ss.killToken(liveToken);
        FormFile file = (FormFile) dynForm.get("fileToUpload");

        // The file is always decoded as UTF-8, whatever encoding its XML declaration names.
        InputStreamReader reader = new InputStreamReader(file.getInputStream(), "UTF-8");
        TrackingData trackingData;
        try {
            Unmarshaller unmarshaller = new Unmarshaller(TrackingData.class);
            unmarshaller.setDebug(true);
            // Any external entity the document refers to is resolved to empty content instead of
            // being read from the given system ID.
            unmarshaller.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            trackingData = (TrackingData) unmarshaller.unmarshal(reader);
        } finally {
            // The reader is closed in the finally block, so the upload stream is released even
            // when unmarshalling throws.
            reader.close();
        }
        // The ID joins the action's hash, the data's hash and the current time in milliseconds
        // with dots, for example "12.34.5000". This gives the user a value to quote for this load.
        String synchronizationId = Integer.toString(this.hashCode()) + "."
                                   + Integer.toString(trackingData.hashCode()) + "."
                                   + Long.toString(System.currentTimeMillis());
        trackingData.setSynchronizationId(synchronizationId);

        // Loading happens only after the synchronization ID is set on the data, so the loaded data
        // carries the same ID shown to the user.
        LoadResult lr = APIServicesDelegateFactory.getInstance().newInstance().loadTrackingData(trackingData);

        ActionMessages messages = new ActionMessages();
        ActionMessage message;
        if (lr.isOK()) {
            message = new ActionMessage("upload-data.synchronization", synchronizationId);
        } else {
            // On failure, the result's message key selects a stored message. That message is
            // formatted for the request's locale with the result's arguments and wrapped in the
            // upload-data.result entry.
            message = new ActionMessage("upload-data.result",
                    PerformanceServerMessageStore.getInstance().getMessage(lr.getMessageKey())
                        .getMessageWithNumber(getLocale(request), lr.getArgs()));
        }
        messages.add(ActionMessages.GLOBAL_MESSAGE, message);
        saveMessages(request, messages);

        return mapping.findForward("OK");
    }
}
