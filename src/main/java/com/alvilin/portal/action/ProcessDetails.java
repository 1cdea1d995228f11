/*
 * Builds the detail page for one process instance. It takes the instance id from the form, or else
 * from the session, and checks that the user may view the instance. It then loads the instance,
 * its BPD, its tasks, its comment ("special") tasks and its visible documents. Their dates are
 * shifted to the user's timezone, and the users and groups they mention are gathered into lookup
 * maps for display. Three column sorters are kept in the session so a chosen sort order carries
 * over between requests. The result is forwarded to TASK_DETAILS when a taskId parameter is
 * present, otherwise to SUCCESS.
 */
package com.alvilin.portal.action;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.DocumentShell;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;
import com.alvilin.portal.helpers.ProcessAPIHelper;
import com.alvilin.portal.helpers.SearchAPIHelper;
import com.alvilin.portal.helpers.UserGroupAPIHelper;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Group;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;
import com.alvilin.server.scheduler.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

public class ProcessDetails extends Action {
    private static final Logger log = Logger.getLogger(ProcessDetails.class);

    /**
     * Everything the view needs is placed as request attributes, and every early return happens
     * before any instance data is loaded.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("execute BEGIN");
        }
        long startTime = System.currentTimeMillis();
        DynaActionForm form = (DynaActionForm) actionForm;
       
        // Each column value is passed to changeSorting on its own sorter below (task, comment,
        // document), so one request can change the sort of any of the three tables.
        String taskCol = form.getString("taskCol");
        String commentCol =  form.getString("commentCol");
        String documentCol =  form.getString("documentCol");

        HttpSession session = req.getSession();
        new SessionHelper(session);
        
        // The flag is read and then removed at once, so it affects only this one request: an
        // unauthorized view then goes back to the saved search instead of NOT_AUTHORIZED.
        boolean mayRedirectToSearch = session.getAttribute("redirectToSearch") != null;
        session.removeAttribute("redirectToSearch");

        String instanceIdString = form.getString("bpdInstanceId");
        // whenever we return to the ProcessDetails page we go back to the last (current) instance id we showed.
        if (instanceIdString != null && instanceIdString.trim().length()!=0) {//if we were passed an instance id
            // A non-blank id is saved so that later requests without one come back to this
            // instance; a blank or whitespace-only id falls through to the session value.
            session.setAttribute("bpdInstanceId", instanceIdString);
        } else {//we were not passed an instance id so use the session value.
            instanceIdString = (String) session.getAttribute("bpdInstanceId");
        }
      
        // There is no id in the form or the session, so there is nothing to show and the user goes
        // to the saved search.
        if(instanceIdString == null){
            return mapping.findForward("SAVED_SEARCH");
        }else {
            req.setAttribute("bpdInstanceId", instanceIdString);
        }
       
        // A non-numeric id makes parseLong throw NumberFormatException, which nothing here
        // catches, so it leaves execute.
        long bpdInstanceId = Long.parseLong(instanceIdString);

        // Authorization is checked before any instance, task or document lookup.
        boolean canViewInstance = AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(bpdInstanceId));
        if (!canViewInstance) {
            if (mayRedirectToSearch) {
                return mapping.findForward("SAVED_SEARCH");
            }
            return mapping.findForward("NOT_AUTHORIZED");
        }

        // We need two maps for the tasks table to record users and
        // groups. When displaying a task, that task may be assigned to a
        // group and received from a user.
        Map<Long, User> userMap = new HashMap<Long, User>();
        // Both maps are filled only through recordUser and recordGroup, which look up each id at
        // most once even when it appears on many tasks.
        Map<Long, Group> groupMap = new HashMap<Long, Group>();
       
        BPDInstance bpdInstance = SearchAPIHelper.getInstance().findBPDInstanceById(new BigDecimal(bpdInstanceId));
        req.setAttribute("bpdInstance", bpdInstance);

        // Adjust dates for User's timezone
        RequestProcessor requestProcessor = new RequestProcessor();
        TimeZone userTimeZone = requestProcessor.getUserTimezone(requestProcessor.readCookies(req));

        // The timezone comes from the request cookies through RequestProcessor, and the same zone
        // is applied to every date converted below.
        bpdInstance.setDueDate(DateUtils.getDateInTimeZone(bpdInstance.getDueDate(), userTimeZone));

        BPD bpd = SearchAPIHelper.getInstance().findBPDByBPDInstanceId(new BigDecimal(bpdInstanceId));
        req.setAttribute("bpd", bpd);
        
        // table of current tasks for the given process instance.
        ColumnSorter taskSorter = (ColumnSorter) session.getAttribute("taskSorter");
        // A sorter found in the session keeps its current order, while a new one gets the default
        // columns before the requested column is applied.
        if (taskSorter == null) {
            taskSorter = new ColumnSorter();
            taskSorter.setFirstColumn("Task Priority");
            taskSorter.setFirstColumn("Task Received Date");
        }
        taskSorter.changeSorting(taskCol);
        
        // Only when the "allTasks" cookie equals "AllTasks" are closed tasks listed too; a missing
        // cookie or any other value keeps the open-only filter.
        int showTasks = SearchAPIHelper.TASKS_FILTERTYPE_OPEN;// default
        if ("AllTasks".equals(SessionHelper.getCookieValue(req, "allTasks"))) {
            showTasks = SearchAPIHelper.TASKS_FILTERTYPE_ALL;
        }
        if (log.isDebugEnabled()) {
            String modeName = "unknown";
            if (showTasks == SearchAPIHelper.TASKS_FILTERTYPE_ALL) {
                modeName = "all";
            } else if (showTasks == SearchAPIHelper.TASKS_FILTERTYPE_OPEN) {
                modeName = "open";
            }
            
            log.debug("ProcessDetails showTasks = " + modeName);
        }
        List<Task> tasks = SearchAPIHelper.getInstance().findTasksByBPDInstanceID(new BigDecimal(bpdInstanceId), taskSorter, 
                showTasks, SearchAPIHelper.TASKS_VERBOSITY_NO_NARRATIVE);
        
        // Adjust dates for User's timezone
        for (Task task : tasks) {
            task.setDueDate(DateUtils.getDateInTimeZone(task.getDueDate(), userTimeZone));
            task.setRcvdDateTime(DateUtils.getDateInTimeZone(task.getRcvdDateTime(), userTimeZone));
        }
        session.setAttribute("taskSorter", taskSorter);
        req.setAttribute("tasks", tasks);
        
        // record the users and groups the tasks are assigned to
        for (Task task : tasks) {
            // Close dates are converted in this second pass, together with collecting the assigned
            // user and group of each task.
            task.setCloseDateTime(DateUtils.getDateInTimeZone(task.getCloseDateTime(), userTimeZone));
            recordUser(userMap, task.getUserID());
            recordGroup(groupMap, task.getGroupID());
        }

        // get task comments (aka special tasks)
        ColumnSorter commentSorter = (ColumnSorter) session.getAttribute("commentSorter");
        if (commentSorter == null) {
            commentSorter = new ColumnSorter();
            commentSorter.setFirstColumn("Participant");
            commentSorter.setFirstColumn("Task Received Date");
        }
        commentSorter.changeSorting(commentCol);
        // The helper result is cast unchecked to a list of tasks, and the loop below relies on
        // every element being a Task.
        List<Task> specialTasks = (List) ProcessAPIHelper.getInstance().getSpecialTasks(new BigDecimal(bpdInstanceId), commentSorter);
        session.setAttribute("commentSorter", commentSorter);
        req.setAttribute("specialTasks", specialTasks);

        // For each special task, we need to record who received the task and
        // for Alert and HELP_REQUEST, we need to know who the task was
        // assigned to. Later, we'll display each user's full name
        for (Task specialTask : specialTasks) {
            // The sender of every comment is recorded, but only help requests and alerts also
            // record their assigned user and group.
            recordUser(userMap, specialTask.getRcvdFrom());
           
            if (specialTask.isHelpRequest() || specialTask.isAlert()) {
                recordUser(userMap, specialTask.getUserID());
                recordGroup(groupMap, specialTask.getGroupID());
            }
            
            // Adjust dates for user's timezone
            specialTask.setDueDate(DateUtils.getDateInTimeZone(specialTask.getDueDate(), userTimeZone));
            specialTask.setRcvdDateTime(DateUtils.getDateInTimeZone(specialTask.getRcvdDateTime(), userTimeZone));
        }
        
        // get the documents of the instance, skipping those hidden in the portal
        ColumnSorter docSorter = (ColumnSorter) session.getAttribute("docSorter");
        if (docSorter == null) {
            docSorter = new ColumnSorter();
        }
        docSorter.changeSorting(documentCol);
        // Documents flagged hideInPortal are dropped here, so the page lists only the rest.
        Collection<DocumentShell> docsCollection = ProcessAPIHelper.getInstance().getDocumentsByBPDInstanceId(new BigDecimal(bpdInstanceId));
        ArrayList<DocumentShell> docs = new ArrayList<DocumentShell>();
        for(DocumentShell ds : docsCollection){
        	if(!ds.getHideInPortal())
        		docs.add(ds);
        }
        session.setAttribute("docSorter", docSorter);
        req.setAttribute("docs", new ArrayList<DocumentShell>(docs));

        // Set the groupMap and userMap appropriately. Now we'll need
        // full user information for a given user.
        req.setAttribute("groupMap", groupMap);
        req.setAttribute("userMap", userMap);
        
        // Any value of the taskId parameter, even an empty one, selects TASK_DETAILS; only its
        // absence gives SUCCESS.
        Object taskId = req.getParameter("taskId"); //used as a signal that we are going from process page to task details page..
        
        if (log.isDebugEnabled()) {
            long duration = System.currentTimeMillis() - startTime;
            log.debug("execute returned " + tasks.size() + " tasks and completed in " + duration + " ms.");
        }
        if (log.isDebugEnabled()) {
            log.debug("execute END");
        }
        if(taskId!=null)
            return mapping.findForward("TASK_DETAILS");
        else 
            return mapping.findForward("SUCCESS");
    }

    /**
     * An id already in the map is never looked up again. The id -1 skips the lookup entirely, and
     * an id the helper cannot find is logged. Both cases get a placeholder: id 42 gives user name
     * "User:42" and full name "Unknown User with ID 42". So a recorded id never maps to null.
     */
    private void recordUser(Map<Long, User> userMap, long userID) throws AlraNoException {
        if (!userMap.containsKey(Long.valueOf(userID))) {
            User user = null;
            if (userID != -1) {
                user = UserGroupAPIHelper.getInstance().findUserById(new BigDecimal(userID));
                if (user == null) {
                    log.error("Could not find user for id " + userID);
                }
            }
            if (user == null) {
                // placeholder for a user that could not be looked up
                user = new User();
                user.setUserID(userID);
                user.setUserName("User:" + userID);
                user.setFullName("Unknown User with ID " + userID);
                user.setDisabled(false);
                user.setLstLoginDate(new Date());
            }
            userMap.put(Long.valueOf(userID), user);
        }
    }

    /**
     * A group id of 0 is skipped and never enters the map. An id that is not found is stored with
     * a null value so it is not looked up again, which means the view can find null values in
     * groupMap.
     */
    private void recordGroup(Map<Long, Group> groupMap, long groupId) throws Exception {
        if (groupId != 0 && !groupMap.containsKey(Long.valueOf(groupId))) {
            UserGroup userGroup = UserGroupAPIHelper.getInstance().findUserGroupById(new BigDecimal(groupId));
            if (userGroup != null) {
                Group group = toGroup(userGroup);
                groupMap.put(Long.valueOf(groupId), group);
            } else {
                groupMap.put(Long.valueOf(groupId), null);
            }

        }
    }

    /**
     * Only the id (BigDecimal narrowed to long), name and display name are copied into the new
     * Group.
     */
    private Group toGroup(UserGroup userGroup) {
        Group group = new Group();
        group.setGroupID(userGroup.getUserGroupId().longValue());
        group.setGroupName(userGroup.getName());
        group.setDisplayName(userGroup.getDisplayName());
        return group;
    }
}
