/*
 * Stores an upload: the multipart file zFile is read whole into memory and passed, with its
 * original name and content type, to the task delegate, which returns the new attachment's id.
 * That id is then recorded in a map held by the session. The map is created on the first upload
 * and reused by every later upload in the same session, and nothing in this class removes its
 * entries.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.servlet.util.MultipartRequest;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Stores the uploaded file zFile as a task attachment and keeps its id and file name in the
 * session's attachments (com.alvilin.ATTACHMENTS_SESSION_KEY), which the new task form sends as
 * zAttachmentId and Task.New clears.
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
            // A null file data is answered with the no_file message, and nothing is stored.
            MultipartRequest.FileData file = wrapper.getFileData("zFile");
            if (file == null)
            {
                return new Result(null, getStrutsMessage(wrapper.getRequest(), "FileAttachRM.no_file"));
            }
            // readAllBytes loads the whole upload into memory, and the attachment is stored before
            // the session is touched, so a failure here leaves the session map unchanged.
            BigDecimal id = TaskDelegateFactory.getInstance().newInstance().newTaskAttachment(file.getOriginalFilename(),
                file.getContentType(), Files.readAllBytes(file.getFile().toPath()));
            HttpSession session = wrapper.getRequest().getSession();
            // A raw Map keyed by attachment id (BigDecimal), with the original file name as the
            // value.
            Map attachments = (Map) session.getAttribute("com.alvilin.ATTACHMENTS_SESSION_KEY");
            if (attachments == null)
            {
                // A TreeMap keeps the entries ordered by id; the session holds this same object,
                // so later puts reach it without calling setAttribute again.
                attachments = new TreeMap();
                session.setAttribute("com.alvilin.ATTACHMENTS_SESSION_KEY", attachments);
            }
            // The key is the new id, not the name, so uploading the same file name twice gives two
            // entries.
            attachments.put(id, file.getOriginalFilename());
            return new Result(null, getStrutsMessage(wrapper.getRequest(), "FileAttachRM.attached", file.getOriginalFilename(), id));
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
