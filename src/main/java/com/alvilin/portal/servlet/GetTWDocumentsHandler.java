/*
 * Builds the document list for an attachment request from raw request parameters. handle reads the
 * property-matching mode and collects docprop_ parameters into a property map. It then reads the
 * instance id and flags and checks view permission. Finally it asks the delegate for either a
 * property search or the documents of one instance. The delegate is created once per handler
 * object and reused for every call.
 */
package com.alvilin.portal.servlet;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DocumentShell;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetTWDocumentsHandler implements DocumentAttachmentServlet.RequestHandler {

    private BPDInstanceDocumentAPIDelegate documentAPIDelegate = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();

    public List<DocumentShell> handle(Map<String, String[]> params) throws AlraNoException {

        boolean propertyMatchingEnabled = false;
        boolean matchAllProperties = true;
        // Only "All Properties" or "Any Properties", in any letter case, turn property matching
        // on; any other value leaves it off, and the property map built below is then never used.
        final String[] paramPropertyMatchingMode = params.get("matching");
        if (paramPropertyMatchingMode != null && paramPropertyMatchingMode.length > 0) {
            if ("All Properties".equalsIgnoreCase(paramPropertyMatchingMode[0])) {
                propertyMatchingEnabled = true;
                matchAllProperties = true;
            } else if ("Any Properties".equalsIgnoreCase(paramPropertyMatchingMode[0])) {
                propertyMatchingEnabled = true;
                matchAllProperties = false;
            }
        }

        Map<String, String> docprops = new HashMap<>();

        for (Map.Entry<String, String[]> p : params.entrySet()) {
            if (p.getKey().indexOf("docprop_") == 0) {
                // The prefix "docprop_" is 8 characters long, so a parameter docprop_color=red is
                // stored under the key "color"; when the parameter repeats, only its first value
                // is kept.
                docprops.put(p.getKey().substring(8, p.getKey().length()), p.getValue()[0]);
            }
        }

        // The id stays -1 when the parameter is absent or empty, or when it is not a number,
        // because the parse error is swallowed.
        long bpdInstanceId = -1;
        final String[] paramBpdInstanceId = params.get("bpdInstanceId");
        if (paramBpdInstanceId != null && paramBpdInstanceId.length > 0 && paramBpdInstanceId[0].length() > 0) {
            try {
                bpdInstanceId = Long.parseLong(paramBpdInstanceId[0]);
            } catch (NumberFormatException ignored) {
            }
        }

        boolean matchAllDocuments = false;
        final String[] paramDocumentMatchingMode = params.get("docMatching");
        if (paramDocumentMatchingMode != null && paramDocumentMatchingMode.length > 0 && "true".equalsIgnoreCase(paramDocumentMatchingMode[0])) {
            matchAllDocuments = true;
        }

        // Matching all documents discards any given instance id, so both the permission check and
        // the lookup run with -1.
        if(matchAllDocuments) bpdInstanceId = -1;
        // A caller without view rights receives an empty list rather than an error.
        if (!AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(bpdInstanceId))) return new ArrayList<>();

        boolean hideInPortal = true;
        final String[] paramCalledFromCoach = params.get("coachdesigner");
        if (paramCalledFromCoach != null && paramCalledFromCoach.length > 0 ) {
            // Only coachdesigner=true, in any case, turns hiding off; any other value parses to
            // false and keeps hideInPortal true.
            hideInPortal = !Boolean.parseBoolean(paramCalledFromCoach[0]);
        }

        if (propertyMatchingEnabled) {
            return documentAPIDelegate.getDocumentsByProperties(bpdInstanceId, docprops, matchAllProperties, matchAllDocuments);
        } else {
            return documentAPIDelegate.getDocumentsByInstance(bpdInstanceId, hideInPortal);
        }
    }
}
