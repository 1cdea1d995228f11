/*
 * Answers a request for the tasks of one BPD instance at one flow object with a small XML
 * fragment, which it stores in the "xmlResponse" request attribute before forwarding to SUCCESS.
 * The tasks come straight from TaskDAOImpl. The fragment is a BPDDATA element with one TASKDATA
 * element per task, and each TASKDATA holds four DATA name/value pairs written by writeTaskData.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.portal.utils.MessagesHelper;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.psapi.dao.DAOException;
import com.alvilin.server.psapi.dao.TaskDAOImpl;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * This action builds an XML response with the due date, status, assignee
 * and time left of the tasks of a BPD instance at a given flow object.
 */
public class RetrieveBPDItemDataAction extends Action {

    /**
     * The markup is built by plain string concatenation from these tags, so they must be appended
     * in matching open/close pairs.
     */
    private final static String DATA_TAG = "<DATA>";
    private final static String DATA_END_TAG = "</DATA>";
    private final static String NAME_TAG = "<NAME>";
    private final static String NAME_END_TAG = "</NAME>";
    private final static String VALUE_TAG = "<VALUE>";
    private final static String VALUE_END_TAG = "</VALUE>";
    private final static String BPDDATA_TAG = "<BPDDATA>";
    private final static String TASKDATA_TAG = "<TASKDATA>";
    private final static String TASKDATA_END_TAG = "</TASKDATA>";
    private final static String BPDDATA_END_TAG = "</BPDDATA>";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp) throws Exception {
        DynaActionForm form = (DynaActionForm) actionForm;

        String bpdInstanceId = form.getString("bpdInstanceId");
        String flowObjId = form.getString("flowObjId");
        SearchAPIFacadeDelegateFactory.getInstance().newInstance().findBPDInstanceById(new BigDecimal(bpdInstanceId));

        TaskDAOImpl taskImpl = new TaskDAOImpl();
        Collection lst;
        try {
            // A non-numeric id throws NumberFormatException here; a DAOException is rethrown
            // wrapped as AlraNoException.
            lst = taskImpl.findTasksByBPDInstanceIDFlowObjId(Long.parseLong(bpdInstanceId), flowObjId);
        } catch (DAOException ex) {
            throw AlraNoException.asAlraNoException(ex);
        }

        StringBuffer sb = new StringBuffer();
        sb.append(BPDDATA_TAG);
        // With a null or empty task list, the response is just the empty BPDDATA element.
        if(lst != null && !lst.isEmpty()) {
            Iterator it = lst.iterator();
            while (it.hasNext()) {
                Task task = (Task)(it.next());
                sb.append(TASKDATA_TAG);
                writeTaskData(req, sb, task);
                sb.append(TASKDATA_END_TAG);
            }
        }
        sb.append(BPDDATA_END_TAG);
        req.setAttribute("xmlResponse", sb.toString());
        return mapping.findForward("SUCCESS");
    }

    /**
     * Each task gets four pairs in a fixed order: due date, status, assignee and time left. The
     * labels for the first, third and fourth come from the "ProcessPortal" message bundle, and the
     * status label is fixed text.
     */
    private void writeTaskData(final HttpServletRequest req, StringBuffer sb, Task task) {
        ServletContext context = req.getSession().getServletContext();
        sb.append(DATA_TAG);
        sb.append(NAME_TAG);
        sb.append(MessagesHelper.getMessage(context,req,"taskDetails.InstanceDetails.DueDate","ProcessPortal"));
        sb.append(NAME_END_TAG);
        sb.append(VALUE_TAG);
        // The Date goes through StringBuffer.append(Object), so it appears in Date.toString form,
        // not in a localized format.
        sb.append(task.getDueDate());
        sb.append(VALUE_END_TAG);
        sb.append(DATA_END_TAG);

        sb.append(DATA_TAG);
        sb.append(NAME_TAG);
        sb.append("Status:");
        sb.append(NAME_END_TAG);
        sb.append(VALUE_TAG);
        // Only an open task is reported as "Active"; every other state shows as "Closed".
        String status = task.isOpen() ? "Active" : "Closed";
        sb.append(status);
        sb.append(VALUE_END_TAG);
        sb.append(DATA_END_TAG );

        sb.append(DATA_TAG);
        sb.append(NAME_TAG);
        sb.append(MessagesHelper.getMessage(context,req,"flash.diagram.popup.assignedTo","ProcessPortal"));
        sb.append(NAME_END_TAG);
        sb.append(VALUE_TAG);
        // The participant name is escaped with xssEscapeString before it goes into the markup.
        sb.append(StringEscapeUtilities.xssEscapeString(task.getParticipantName()));
        sb.append(VALUE_END_TAG);
        sb.append(DATA_END_TAG);

        sb.append(DATA_TAG);
        sb.append(NAME_TAG);
        sb.append(MessagesHelper.getMessage(context,req,"flash.diagram.popup.timeLeft","ProcessPortal"));
        sb.append(NAME_END_TAG);
        sb.append(VALUE_TAG);
        //calculate time left
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date());
        Calendar clDueDate = Calendar.getInstance();
        clDueDate.setTime(task.getDueDate());
        // The time left is split with integer division into whole days, hours and minutes,
        // dropping any leftover seconds. Example: a difference of 183,660,000 ms is 2 days
        // (172,800,000 ms), leaving 10,860,000 ms, which is 3 hours, leaving 60,000 ms, which is 1
        // minute, giving "2 days 3 hours 1 minute ".
        if(cl.before(clDueDate)){
            long diff = clDueDate.getTimeInMillis() - cl.getTimeInMillis();
            int days = (int)(diff/ (1000 * 60 * 60 * 24));
            diff = diff%(1000 * 60 * 60 * 24);
            int hours = (int)(diff/ (1000 * 60 * 60 ));
            diff = diff%(1000 * 60 * 60);
            int min = (int)(diff/ (1000 * 60 ));
            sb.append(days);
            if(days > 1) {
                sb.append(" days ");
            }else{
                sb.append(" day ");
            }
            sb.append(hours);
            if(hours>1){
                sb.append(" hours ");
            } else {
                sb.append(" hour ");
            }
            sb.append(min);
            if(min>1) {
                sb.append(" minutes ");    
            } else {
                sb.append(" minute ");
            }
        } else {
            // A due date equal to or earlier than the current time is reported as "overdue".
            sb.append("overdue");
        }

        sb.append(VALUE_END_TAG);
        sb.append(DATA_END_TAG);

    }
}
