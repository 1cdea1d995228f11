/*
 * Fills the upload-new-version page's "fileTypes" request attribute with the same two choices
 * AddDocumentPrepareAction builds, File under key 0 and URL under key 1. Each label is looked up
 * in the ProcessPortal bundle, and the action then forwards to SUCCESS.
 */
package com.alvilin.portal.action;

import com.alvilin.portal.utils.MessagesHelper;

import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Action to show 'Upload a new version' page</p>
 */
public class AddDocumentVersionPrepareAction extends Action {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {

        request.setAttribute("fileTypes", getFileTypes(request));

        return mapping.findForward("SUCCESS");

    }

    protected SortedMap getFileTypes(HttpServletRequest request) {
        // The TreeMap orders File before URL; the keys line up with the fileType values
        // AddDocumentVersionAction accepts, and any other value is sent back to the input page.
        SortedMap types = new TreeMap();
        types.put(new Long(0),
                  MessagesHelper.getMessage(request.getSession().getServletContext(),
                                            request,
                                            "DocumentType.File.Key",
                                            "ProcessPortal"));
        types.put(new Long(1),
                  MessagesHelper.getMessage(request.getSession().getServletContext(),
                                            request,
                                            "DocumentType.URL.Key",
                                            "ProcessPortal"));
        return types;
    }
}
