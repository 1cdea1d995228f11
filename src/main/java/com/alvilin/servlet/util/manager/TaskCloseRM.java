package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.TaskDelegate;
import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.core.UserPreference;

import java.math.BigDecimal;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Closes the tasks zTaskId (one or more) as the session's user; a task of a process instance is completed through
 * the engine.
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
            for (int i = 0; taskIds != null && i < taskIds.length; i++)
            {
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
