/*
 * Looks up users and roles that match the "filter" and "mode" request parameters through the
 * security delegate. It writes the matches straight to the response as JSON in the form
 * {"result":[{"description":…,"name":…,"type":…},…]}.
 */
package com.alvilin.portal.action;

import com.gartaro.oss.json.util.JSONBuilder;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.data.UserGroupAutoCompleteData;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the Struts action for searching users and roles. It will
 * retrieve the matching users and roles according to the request
 * parameters and write them as JSON.
 */
public class RetrieveUsersRolesAction extends Action {
    private static final String FILTER_PARAM = "filter";
    private static final String MODE_PARAM = "mode";
    
    public ActionForward execute(
            ActionMapping mapping, 
            ActionForm form, 
            HttpServletRequest request, 
            HttpServletResponse response) throws Exception {
        String filter = request.getParameter(FILTER_PARAM);
        String mode = request.getParameter(MODE_PARAM);
        
        // Both parameters are passed on as they arrive, so either one is null when the request
        // omits it.
        List<UserGroupAutoCompleteData> data = SecurityDelegateFactory.getInstance().newInstance().retrieveUsersRolesWithFilter(filter, mode);

        Writer out = response.getWriter();
        JSONBuilder json = new JSONBuilder(out);
        // The JSONBuilder calls must stay balanced (object/endObject, array/endArray), because the
        // output is streamed straight to the response writer.
        json.object();
        json.key("result");
        json.array();
        for (Iterator<UserGroupAutoCompleteData> it = data.iterator(); it.hasNext();) {
            UserGroupAutoCompleteData d = it.next();
            json.object();
            json.key("description");
            json.value(d.getDescription());
            json.key("name");
            json.value(d.getName());
            json.key("type");
            json.value(d.getType());
            json.endObject();
        }
        json.endArray();
        json.endObject();
        // Flushing here sends the JSON before the action returns.
        out.flush();
        
        // Returning null tells Struts not to forward, because the response body has already been
        // written.
        return null;
    }


}
