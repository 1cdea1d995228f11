/*
 * Streams a stored task attachment, looked up by the id in zAttachId, to the browser. The
 * zAttachAction parameter decides whether the file is sent with its stored content type for
 * viewing or as a generic download. In both cases the Content-disposition header carries the
 * requested file name, shaped for the client's User-Agent. When no attachment is found, execute
 * returns the error page read from the servlet context at construction, together with a message.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.data.TaskAttachment;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.utility.ContentDispositionHelper;

import java.math.BigDecimal;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class TaskDoAttachmentRM extends RequestManager
{
   public static final String fileVersion = "#%#Id#%#";

	private static final Category logCat = Logger.getLogger(TaskDoAttachmentRM.class.getName());

    public static String getCacheKey()
    {
        return "Task.DoAttachment";
    }

    public TaskDoAttachmentRM(ServletContext context)
    {
        // Read once at construction; if the init parameter is missing, the handler still runs, but
        // not-found results carry a null page.
        this.errorPage = context.getInitParameter("com.alvilin.ERROR_PAGE");
        if (this.errorPage == null)
        {
            logCat.error("Can not find parameter value for name com.alvilin.ERROR_PAGE");
        }
    }

    public RequestManager.Result execute(ServletContext context, LswRequestWrapper requestWrapper, HttpServletResponse response)
            throws LswServletException
    {
        String attachId = requestWrapper.getParameter("zAttachId");
        String attachFileName = requestWrapper.getTypedParameter("zAttachFileName");
        String attachAction = requestWrapper.getParameter("zAttachAction");

        if( attachAction == null )
        {
            // Any value other than "View", including a missing parameter, is sent as
            // application/unknown.
            attachAction = "Save";
        }

        try
        {
            TaskAttachment fd = TaskDelegateFactory.getInstance().newInstance().getTaskAttachmentData(new BigDecimal(attachId));
            if (logCat.isDebugEnabled()) logCat.debug("execute(...) " + fd);
            if (fd != null)
            {
                String contentType = fd.getContentType();
                byte[] fileData = fd.getData();

                if (attachAction.equals("View"))
                {
                    response.setContentType(contentType);
                }
                else
                {
                    response.setContentType("application/unknown");
                }

                // The file name comes from the request, not from the stored attachment.
                response.setHeader("Content-disposition", ContentDispositionHelper.getBrowserSpecificHeader(attachFileName, true, requestWrapper.getRequest().getHeader("User-Agent")));

                ServletOutputStream out = response.getOutputStream();
                out.write(fileData, 0, fileData.length);
                out.flush();
                out.close();

                // The body is already written and the stream closed, so the result is flagged
                // custom instead of naming a page.
                return new Result(true);
            }
            else
            {
                return new Result(this.errorPage, getStrutsMessage(requestWrapper.getRequest(), "TaskDoAttachmentRM.attachment.not_found"));
            }
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }

    /* Member Variables */
    private String errorPage = null;
}
