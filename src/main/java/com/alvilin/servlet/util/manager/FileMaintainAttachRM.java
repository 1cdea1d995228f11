/*
 * Stores nothing and removes nothing: zAttachId is never read. The handler only copies the
 * request's zTaskId into the result's added parameters, so that value goes along with the result.
 */
package com.alvilin.servlet.util.manager;


import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Removes the attachments zAttachId from a new task's form: none are stored, so the form is shown again without them.
 */
public class FileMaintainAttachRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(FileMaintainAttachRM.class.getName());

    public static String getCacheKey()
    {
        return "File.MaintainAttach";
    }

    public FileMaintainAttachRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            Result result = new Result(null, null);
            // zTaskId is copied without a check, whatever its value.
            result.addparam.put("zTaskId", wrapper.getParameter("zTaskId"));
            return result;
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
