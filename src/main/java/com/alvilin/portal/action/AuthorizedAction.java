/*
 * Works out which action buttons the UI may enable for a set of process instances and tasks. It
 * reads the "id" and "tid" arrays from the form and turns each into a list of BigDecimal ids. It
 * then asks AuthorizationAPIHelper about a fixed set of action codes. The answers go as an XML
 * string into the "xmlResponse" request attribute before the SUCCESS forward. Each code is checked
 * against either the instance list or the task list, never both.
 */
package com.alvilin.portal.action;

import com.alvilin.portal.helpers.AuthorizationAPIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class AuthorizedAction extends Action {

    private static final Logger log = Logger.getLogger(AuthorizedAction.class);

	public ActionForward execute(
        ActionMapping  mapping,
        ActionForm      actionForm,
        HttpServletRequest   req,
        HttpServletResponse  resp
    ) throws Exception {

        if (log.isDebugEnabled())
            log.debug("execute: BEGIN");

        DynaActionForm form = (DynaActionForm) actionForm;

        String instanceIds[] = form.getStrings("id");

        if (log.isDebugEnabled())
            log.debug("instance ids = " + dumpList(instanceIds));

        // A non-numeric id makes the BigDecimal constructor throw NumberFormatException, which
        // ends execute with no XML set.
        List<BigDecimal> bdInstanceIds = stringArrayToBigDecimalList(instanceIds);

        String taskIds[] = form.getStrings("tid");

        if (log.isDebugEnabled())
            log.debug("task ids = " + dumpList(taskIds));

        List<BigDecimal> bdTaskIds = stringArrayToBigDecimalList(taskIds);


        if (log.isDebugEnabled())
            log.debug("execute: generateXML BEGIN");

        String xml = generateXML(bdInstanceIds, bdTaskIds);

        if (log.isDebugEnabled())
            log.debug("execute: generateXML END");

        if (log.isDebugEnabled())
            log.debug("xml = " + xml);

        req.setAttribute("xmlResponse", xml);
        
		if (log.isDebugEnabled())
		    log.debug("execute: END");

        return mapping.findForward("SUCCESS");
    }
    
    /**
     * Converts strings to BigDecimal objects.
     */
    private List<BigDecimal> stringArrayToBigDecimalList(String ids[]) {
        // An empty array yields null rather than an empty list; verifyAction treats the two alike,
        // so every button tied to that list comes out false.
        if (ids.length == 0)
            return null;
        List<BigDecimal> list = new java.util.ArrayList<BigDecimal>(ids.length);
        for (int i = 0; i < ids.length; i++)
            list.add(new BigDecimal(ids[i]));
        return list;
    }
    
    /**
     * Checks authorization to perform specific action on the input instance (and/or task) ids
     * and generates XML with true or false for UI.
     */
    private String generateXML(List<BigDecimal> instanceIds, List<BigDecimal> taskIds) {
        StringBuffer buff = new StringBuffer();
        // Button elements follow the order of these calls, not numeric order, and each code
        // appears once, e.g. <BUTTONSTATES><actionButton1>true</actionButton1>...</BUTTONSTATES>.
        buff.append("<BUTTONSTATES>");
        // action codes as understood by AuthorizationAPIHelper.canExecutesAction()
        appendButton(buff, 1, instanceIds);
        appendButton(buff, 2, instanceIds);
        appendButton(buff, 3, instanceIds);
        appendButton(buff, 5, instanceIds);
        appendButton(buff, 7, taskIds);
        appendButton(buff, 13, taskIds);
        appendButton(buff, 8, taskIds);
        appendButton(buff, 9, taskIds);
        appendButton(buff, 10, taskIds);
        appendButton(buff, 11, instanceIds);
        appendButton(buff, 12, taskIds);
        appendButton(buff, 4, instanceIds);
        appendButton(buff, 6, instanceIds);
        appendButton(buff, 16, instanceIds);
        appendButton(buff, 17, instanceIds);
        buff.append("</BUTTONSTATES>");
        return buff.toString();
    }

    /**
     * Checks authorization to perform action and appends the result to the buffer.
     */
    private void appendButton(StringBuffer buff, int action, List ids) {
        // The element name carries the code, so code 7 with no task ids produces
        // <actionButton7>false</actionButton7>.
        buff.append("<actionButton").append(action).append(">")
            .append(verifyAction(action, ids))
            .append("</actionButton").append(action).append(">");
    }

    /*
     * invokes AuthorizationAPIHelper.canExecutesAction() and checks authorization
     * to perform specific action on the input instance (and/or task) ids.
     */
    private boolean verifyAction(int action, List ids) {
        if (ids == null || ids.isEmpty())
            return false;
        // Any exception from the helper is logged and reported as false, so one failing check does
        // not stop the rest of the XML.
        try {
            return AuthorizationAPIHelper.getInstance().canExecutesAction(action, ids);
        } catch (Exception e) {
            log.error("Failed to execute verfiyAction for action="+action,e);
            return false;
        }
    }

    private String dumpList(String ids[]) {
        // Used only for debug output: {"12","34"} prints as "{ 12, 34 }", and null or an empty
        // array prints as "{ none }".
        if (ids == null || ids.length == 0) {
            return "{ none }";
        }
        StringBuffer buff = new StringBuffer();
        buff.append("{ ");
        for (int i = 0; i < ids.length; i++) {
            buff.append(ids[i]);
            if (i < ids.length-1)
                buff.append(", ");
        }
        buff.append(" }");
        return buff.toString();
    }

}
