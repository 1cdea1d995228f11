package com.alvilin.servlet.util.manager;


import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * A coach button press (zButton) as a request manager's post: a coach's buttons post to its task's page (the web
 * workflow manager, zWorkflowState 1), so the press is refused with a message.
 */
public class CoachButtonRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(CoachButtonRM.class.getName());

    public static String getCacheKey()
    {
        return "Coach.Button";
    }

    public CoachButtonRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            return new Result(null, "A coach's buttons post to its task's page (button " + wrapper.getParameter("zButton") + ")");
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
