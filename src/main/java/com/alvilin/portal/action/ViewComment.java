/*
 * Shows one task or comment of a process instance. It checks that the user may view the instance
 * and that the task belongs to that instance, shifts the task's dates to the user's time zone, and
 * works out whom the message is addressed to and whether the current user is one of the
 * addressees. The results go on the request as task, sender, recipient, to and
 * addressedToRecipient before forwarding to SUCCESS; if either check fails, it forwards to
 * NOT_AUTHORIZED instead.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.Group;
import com.alvilin.psapi.data.Task;
import com.alvilin.psapi.data.User;
import com.alvilin.server.psapi.dao.GroupDAO;
import com.alvilin.server.psapi.dao.GroupDAOImpl;
import com.alvilin.server.psapi.dao.TaskDAOImpl;
import com.alvilin.server.psapi.dao.UserDAO;
import com.alvilin.server.psapi.dao.UserDAOImpl;
import com.alvilin.server.scheduler.DateUtils;

import java.math.BigDecimal;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ViewComment extends Action {
  public ActionForward execute(ActionMapping mapping,
                               ActionForm actionForm,
                               HttpServletRequest req,
                               HttpServletResponse resp) throws Exception {

    DynaActionForm form = (DynaActionForm) actionForm;
    String bpdInstanceId = form.getString("bpdInstanceId");
    String taskId = form.getString("taskId");

    // bpdInstanceId must be a decimal number; a bad value throws NumberFormatException before any
    // authorization check runs.
    BigDecimal id = new BigDecimal(bpdInstanceId);

    if(!AuthorizationAPIHelper.getInstance().canViewInstance(id))
      return mapping.findForward("NOT_AUTHORIZED");

    SessionHelper sessionHelper = new SessionHelper(req.getSession());

    TaskDAOImpl taskDAO = new TaskDAOImpl();
    Task task = taskDAO.findTaskByTaskId(Long.parseLong(taskId));
    // the instance checked above must be the task's own
    if(task.getbpdInstanceID() != id.longValue())
      return mapping.findForward("NOT_AUTHORIZED");

    //Set Timezone
    RequestProcessor requestProcessor= new RequestProcessor();
    // The time zone is read from the request cookies, and both the received and due dates are
    // shifted into it so the page shows the user's local time.
    TimeZone userTimeZone= requestProcessor.getUserTimezone((requestProcessor.readCookies(req)));
    task.setRcvdDateTime(DateUtils.getDateInTimeZone(task.getRcvdDateTime(), userTimeZone));
    task.setDueDate(DateUtils.getDateInTimeZone(task.getDueDate(), userTimeZone));


    UserDAO userDAO = new UserDAOImpl();
    User sender = userDAO.findUserById(task.getRcvdFrom());
    User recipient = userDAO.findUserById(task.getUserID());

    // to starts as "Everyone". A task assigned to a user is examined first, and the group is
    // looked at only when no user id above zero is set.
    String to = "Everyone";
    Boolean addressedToRecipient = Boolean.FALSE;

    // Example: a help request to an existing user shows that user's full name. A plain task to the
    // same user keeps "Everyone" but sets addressedToRecipient when that user is the session user.
    // An unknown user on a non-help task blanks to.
    if(task.getUserID() > 0) {
      if(recipient != null) {
        addressedToRecipient = recipient.getUserID() == sessionHelper.getUserId();
        if(task.isHelpRequest() || task.isAlert()) {
          to = recipient.getFullName();
        }
      } else if(!task.isHelpRequest()) {
        to =  "";
      }
    } else if(task.getGroupID() > 0) {
      GroupDAO groupDao = new GroupDAOImpl();
      Group taskGroup = groupDao.findGroupByID(task.getGroupID());
      if(taskGroup != null) {
          // Any member of the task's group counts as addressed; membership is checked through the
          // security delegate with ids built from the session user and the group.
          if(SecurityDelegateFactory.getInstance().newInstance().isMemberOf(
              ID.get(POType.User, BigDecimal.valueOf(sessionHelper.getUserId())),
              ID.get(POType.UserGroup, BigDecimal.valueOf(taskGroup.getGroupID()))))
          {
            addressedToRecipient = Boolean.TRUE;
          }
          if(task.isHelpRequest() || task.isAlert()) {
            to = taskGroup.getGroupName();
          }
      } else if(!task.isHelpRequest()) {
        to =  "";
      }
    }

    req.setAttribute("task", task);
    req.setAttribute("sender", sender);
    req.setAttribute("recipient", recipient);
    req.setAttribute("to", to);
    req.setAttribute("addressedToRecipient", addressedToRecipient);

    return mapping.findForward("SUCCESS");
  }
}
