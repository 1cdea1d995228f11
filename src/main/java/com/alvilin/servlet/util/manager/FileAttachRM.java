package com.alvilin.servlet.util.manager;

import com.alvilin.servlet.util.MultipartRequest;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Attaches the uploaded file zFile to a new task: the task manager keeps no attachment store, so the upload is refused with a message.
 */
public class FileAttachRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(FileAttachRM.class.getName());

    public static String getCacheKey()
    {
        return "File.Attach";
    }

    public FileAttachRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            MultipartRequest.FileData file = wrapper.getFileData("zFile");
            if (file == null)
            {
                return new Result(null, getStrutsMessage(wrapper.getRequest(), "FileAttachRM.no_file"));
            }
            return new Result(null, "Task attachments are not stored by this server (" + file.getOriginalFilename() + ")");
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
