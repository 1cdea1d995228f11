/*
 * Loads one task for the task details page, together with its BPD instance and BPD when an
 * instance id is available. The ids come from the form or fall back to the session, and non-blank
 * form values are saved back to the session. The task's dates, and the instance due date, are
 * shifted to the user's timezone from the cookies, and the task, instance and BPD are placed on
 * the request for the view.
 */
package com.alvilin.portal.action;

import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.scheduler.DateUtils;

import java.math.BigDecimal;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class TaskDetailsAction extends Action {
    private static final Logger log = Logger.getLogger(TaskDetailsAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp) throws Exception {
        DynaActionForm form = (DynaActionForm) actionForm;
        
        HttpSession session = req.getSession();
        // Both ids go through defaultFromSession and then getLong, so a missing or unparseable
        // value ends up as -1 instead of an exception.
        String instanceIdString = defaultFromSession(session, "bpdInstanceId", form.getString("bpdInstanceId"));
        long bpdInstanceId = getLong(instanceIdString);
        String taskIdString = defaultFromSession(session, "taskId", form.getString("taskId"));
        long taskId = getLong(taskIdString);
      
        Task task = SearchAPIHelper.getInstance().findTaskById(new BigDecimal(taskId));
        
        // Adjust dates for user's timezone
        RequestProcessor requestProcessor = new RequestProcessor();
        TimeZone userTimeZone = requestProcessor.getUserTimezone(requestProcessor.readCookies(req));
        task.setDueDate(DateUtils.getDateInTimeZone(task.getDueDate(), userTimeZone));
        task.setReadDateTime(DateUtils.getDateInTimeZone(task.getReadDateTime(), userTimeZone));
        task.setCloseDateTime(DateUtils.getDateInTimeZone(task.getCloseDateTime(), userTimeZone));
        task.setRcvdDateTime(DateUtils.getDateInTimeZone(task.getRcvdDateTime(), userTimeZone));

        BPDInstance bpdInstance = null;
        // The id -1 (and any other value of 0 or below) skips the instance lookup, and then the
        // BPD stays null as well; both are still set on the request as null.
        if(bpdInstanceId > 0){
            //BPD instance is optional
            bpdInstance = SearchAPIHelper.getInstance().findBPDInstanceById(new BigDecimal(bpdInstanceId));
        } 

        BPD bpd = null;
        if(bpdInstance != null){
             bpdInstance.setDueDate(DateUtils.getDateInTimeZone(bpdInstance.getDueDate(), userTimeZone));
             bpd = SearchAPIHelper.getInstance().findBPDByBPDInstanceId(new BigDecimal(bpdInstanceId));
        }
        req.setAttribute("bpd", bpd);
        req.setAttribute("bpdInstance", bpdInstance);

        req.setAttribute("task", task);
        return mapping.findForward("SUCCESS");
    }

    /**
     * A blank or whitespace-only value returns whatever the session holds under the key, which may
     * be null. A non-blank value is stored under the key first, so later requests without it reuse
     * the value.
     */
    private String defaultFromSession(HttpSession session, String key, String value){
        if (value == null || value.trim().length()==0) {
            return (String)session.getAttribute(key);
        }
        session.setAttribute(key, value);
        return value;
    }
    
    /**
     * Null, the literal text "null" and non-numeric text all give -1; only the parse failure is
     * logged. For example "123" gives 123 and "abc" gives -1.
     */
    private long getLong(String param){
        if ("null".equals(param)) return -1; // null returned as string "null"
        try {
            return param != null ? Long.parseLong(param) : -1;
        } catch (NumberFormatException nfe) {
            log.error("Exception", nfe);
        }
        return -1;
    }
}
