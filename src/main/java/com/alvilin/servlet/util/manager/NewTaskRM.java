/*
 * Handles the new-task form: execute runs executeOK when zOk is present and executeClose
 * otherwise. executeOK builds a Task from the subject, due date and time, recipients, priority,
 * narrative, attachment ids and an optional start process. It submits the Task through the task
 * delegate along with the session's user preference. If the creation result reports calendar
 * conflicts, its XML goes onto the request and the request is forwarded to a conflict page;
 * otherwise session attachments and form data are cleared and the window is closed with the result
 * XML.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.web.TWWebUIUtils;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.UserPreference;
import com.alvilin.core.validation.Validator;
import com.alvilin.core.validation.ValidatorException;
import com.alvilin.data.Task;
import com.alvilin.data.TaskAttachment;
import com.alvilin.data.TaskCreationResult;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.servlet.util.PageInfo;
import com.alvilin.servlet.util.PageInfoCache;
import com.alvilin.servlet.util.Utility;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * RequestManager for creating new Tasks
 */
public class NewTaskRM extends RequestManager {
    public static final String fileVersion = "#%#Id#%#";

    private static final Category logCat = Logger.getLogger(NewTaskRM.class.getName());

    public static String getCacheKey() {
        return "Task.New";
    }

    public NewTaskRM(@SuppressWarnings({"UnusedDeclaration"}) ServletContext context) {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException {

        Result result = null;

        // determine action
        String ok = wrapper.getParameter("zOk");
        // Any zOk value, even an empty one, selects the submit path; its absence means cancel.
        if (ok != null) {
            result = executeOK(context, wrapper, response);
        }
        else {
            result = executeClose(context, wrapper, response);
        }

        return result;
    }

    public Result executeOK(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        String subject = wrapper.getTypedParameter("zSubject");

        String dateDue = wrapper.getParameter("zDateDue");
        String timeDue = wrapper.getParameter("zTimeDue");

        // The due date stays null unless both zDateDue and zTimeDue are sent. Each string is
        // converted by the validator defined for its field on this page. The calendar takes the
        // year, month and day from the date and the hour, minute and second from the time.
        Calendar dateDueDate = null;
        if (dateDue != null && timeDue != null)
        {
            PageInfo info = PageInfoCache.getPageInfo(wrapper.getRequest());
            Validator dateValidator = info.getFieldDefinition("zDateDue").getValidator();
            Validator timeValidator = info.getFieldDefinition("zTimeDue").getValidator();

            Calendar c1 = new GregorianCalendar();
            Calendar c2 = new GregorianCalendar();
            try {
                c1.setTime((Date)dateValidator.convert(dateDue));
                c2.setTime((Date)timeValidator.convert(timeDue));
                dateDueDate = new GregorianCalendar(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
                        c1.get(Calendar.DATE), c2.get(Calendar.HOUR_OF_DAY), c2.get(Calendar.MINUTE), c2.get(Calendar.SECOND));
            }
            catch (ValidatorException ve)
            {
                logCat.error("ValidatorException", ve);
                // A conversion failure is logged, and the due date falls back to the current time
                // instead of staying unset.
                dateDueDate = Calendar.getInstance();
            }
        }

        String calendarId = wrapper.getParameter("zCalendar");

        String sendTo = wrapper.getParameter("zSendTo");

        String priority = wrapper.getParameter("zPriority");

        String narrative = wrapper.getTypedParameter("zNarrative");

        String[] attachmentIds = wrapper.getParameterValues("zAttachmentId");

        String process = wrapper.getParameter("zProcess");

        // A zProcess of "-1" is treated the same as no process chosen.
        if ("-1".equals(process))
        {
            process = null;
        }

        // some debug
        if (logCat.isDebugEnabled()) {
            Date dueDate = dateDueDate == null ? null : dateDueDate.getTime();
            String msg = "subject: " + subject + " dateDue: " + dateDue + " timeDue: " + timeDue + " dateDueDate: " + dueDate + " calendar: " + calendarId + " sendTo: " + sendTo + " priority: " + priority + " narrative: " + narrative + " process: " + process;
            if (attachmentIds != null) {
                for (int i = 0; i < attachmentIds.length; i++) {
                    msg += " attachment: " + attachmentIds[i];
                }
            }
            logCat.debug(msg);
        }

        Task task = new Task();
        // Without zRootVersioningContext the task gets no root context, but the invalid context is
        // still used to build the start-process reference below.
        VersioningContext rootContext = VersioningContext.invalid;
        String rootContextString = wrapper.getParameter("zRootVersioningContext");
        if (rootContextString != null) {
            rootContext = VersioningContext.fromExternalString(rootContextString);
            task.setRootVersioningContext(rootContext);
        }
        // The start-process reference is always built with the empty dependency path.
        DependencyPath prefix = DependencyPath.EMPTY_PATH;
        // sendTo is split on semicolons into the recipient list. For every field, a missing or
        // empty value leaves the Task's value unset.
        if (sendTo != null && sendTo.length() > 0) task.setSendTo(StringUtilities.splitString(sendTo, ";"));
        if (priority != null && priority.length() > 0) task.setPriority(ID.fromExternalString(priority));
        if (dateDueDate != null) task.setDateDue(dateDueDate);
        if (subject != null && subject.length() > 0) task.setSubject(subject);
        if (process != null && process.length() > 0)
        {
            task.setStartProcessRef(
                BasedReference.get(rootContext, prefix,
                    POType.TWProcess.cast(Reference.fromExternalString(process))));
        }

        if (narrative != null && narrative.length() > 0) task.setNarrative(new String[]{narrative});
        if (attachmentIds != null) {
            TaskAttachment attachments[] = new TaskAttachment[attachmentIds.length];
            for (int i = 0; i < attachmentIds.length; i++) {
                // Each attachment id must be numeric; a non-numeric one throws from the BigDecimal
                // constructor here, outside the try block.
                attachments[i] = new TaskAttachment(new BigDecimal(attachmentIds[i]));
            }
            task.setTaskAttachment(attachments);
        }

        // isForceSend stays null rather than FALSE when zForceSend is absent; any value, even an
        // empty one, makes it TRUE.
        Boolean isForceSend = null;
        if (wrapper.getParameter("zForceSend") != null) {
            isForceSend = Boolean.TRUE;
        }

        try {
            TaskCreationResult tcr = TaskDelegateFactory.getInstance().newInstance().newTask(task, isForceSend,
                    (UserPreference) wrapper.getRequest().getSession().getAttribute("userPreference"));

            if (logCat.isDebugEnabled()) {
                logCat.debug("execute(...) " + tcr);
            }

            // With conflicts nothing is cleared. The result XML is parsed into a JDOM tree, and
            // its root is added to the request as taskCreationResults. No-cache headers are then
            // set, and the request is forwarded to the JSP under the page root for
            // tm_conflict_new.lsw.
            if (tcr.hasCalendarConflicts()) {

                Element root = null;

                SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();

                StringReader in = new StringReader(tcr.toXMLString());

                org.jdom.Document doc = saxBuilder.build( in );

                in.close();

                root = doc.getRootElement();

                TWWebUIUtils.addXMLToRequest(root, "taskCreationResults", wrapper);


                // prepare our return message:

                response.setHeader("Cache-Control", "no-cache");

                response.setHeader("Pragma", "no-cache");

                response.setHeader("Expires", "0");

                StringBuffer page = Utility.getPageRoot(wrapper.getRequest(), "tm_conflict_new.lsw");
                page.append(".jsp");

                // Forward the request.
                context.getRequestDispatcher(page.toString()).forward(wrapper.getRequest(), response);

            } else {

                /*
                 * Clear any changes that we've made, and remove the attachments..
                 */
                clearValues( wrapper );

                // Close the window, passing back the creation result.
                if (sendTo == null || sendTo.length() == 0) {
                    // The final doWindowClose argument is true only when no recipients were given.
                    doWindowClose(wrapper, response, tcr.toXMLString(), true);
                } else {
                    doWindowClose(wrapper, response, tcr.toXMLString(), false);
                }

            }
            return new Result(true);
        } catch (Exception e) {
            // Any failure in task creation, XML parsing or forwarding is wrapped in an
            // LswServletException along with the logger.
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }

    /**
     * The cancel path clears the same session state as a successful submit and closes the window
     * without a creation result.
     */
    public Result executeClose(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        // Clear any changes that we've made, and remove the attachments.
        clearValues( wrapper );

        // Close the window.
        doWindowClose(wrapper, response);

        return new Result(true);
    }

    /**
     * The attachment map is emptied in place and only if a session already exists. The second
     * getSession() call, by contrast, creates a session if none exists before it removes the form
     * data stored under "Task.New".
     */
    private void clearValues(LswRequestWrapper wrapper) {

        // Remove the attachments.
        HttpSession session = wrapper.getRequest().getSession(false);
        Map attach = session == null ? null : (Map) session.getAttribute("com.alvilin.ATTACHMENTS_SESSION_KEY");
        if(attach != null) attach.clear();

        // Remove form data.
        wrapper.getRequest().getSession().removeAttribute(getCacheKey());
    }
}
