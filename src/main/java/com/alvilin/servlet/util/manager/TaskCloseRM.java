package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.TaskDelegate;
import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.UserPreference;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;

import java.math.BigDecimal;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Closes the tasks zTaskId (one or more) as the session's user; a task of a process instance is completed through
 * the engine. A task the user does not own (its user, else a member of its group) is not closed: the page
 * tm_task_not_owned follows, as when the user opens it.
 */
public class TaskCloseRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(TaskCloseRM.class.getName());

    public static String getCacheKey()
    {
        return "Task.Close";
    }

    public TaskCloseRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            String[] taskIds = wrapper.getParameterValues("zTaskId");
            TaskDelegate tasks = TaskDelegateFactory.getInstance().newInstance();
            UserPreference preference = (UserPreference) wrapper.getRequest().getSession().getAttribute("userPreference");
            BigDecimal userId = ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(preference));
            for (int i = 0; taskIds != null && i < taskIds.length; i++)
            {
                Task task = TaskUtil.getTask(taskIds[i]);
                if (!TaskCore.isOwner(ID.getBigDecimal(task.getUserId()), ID.getBigDecimal(task.getGroupId()), userId))
                {
                    return new Result("tm_task_not_owned", null);
                }
                tasks.closeTask(new BigDecimal(taskIds[i]), preference);
            }
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
