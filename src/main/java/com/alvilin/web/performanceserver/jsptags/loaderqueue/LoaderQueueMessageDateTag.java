/*
 * Prints the load start time of the enclosing queued message, formatted with a pattern taken from
 * the page's message resources.
 */
package com.alvilin.web.performanceserver.jsptags.loaderqueue;

import com.alvilin.core.util.DateFormatRegistry;
import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;

public class LoaderQueueMessageDateTag extends BaseTag {
    public int doStartTag() throws JspException {
        QueuedMessageContext queuedMessageContext = (QueuedMessageContext) findEnclosingContext(this,
                                                                                                QueuedMessageContext.class);
        Date loadStartTime = queuedMessageContext.getQueuedMessage().getLoadStartTime();
        // The pattern is itself a resource text, so each locale's bundle can define its own date
        // layout.
        String dateFormatString = getText("console.load-queue.message.date-format");
        // The registry returns a DateFormat for the given pattern string.
        DateFormat format = DateFormatRegistry.getInstance().getDateFormat(dateFormatString);

        try {
            // Output goes straight to the page writer. An IOException is wrapped as IO_EXCEPTION,
            // with this class name as its argument.
            pageContext.getOut().print(format.format(loadStartTime));
        } catch (IOException e) {
            throw new BaseTagException("IO_EXCEPTION",
                                       new String[]{
                                           this.getClass().getName()
                                       },
                                       e);
        }
        return SKIP_BODY;
    }
}
