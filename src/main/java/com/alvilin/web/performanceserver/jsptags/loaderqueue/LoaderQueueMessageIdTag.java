/*
 * Prints the message id of the queued message supplied by the nearest enclosing
 * QueuedMessageContext tag, and renders no body.
 */
package com.alvilin.web.performanceserver.jsptags.loaderqueue;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class LoaderQueueMessageIdTag extends BaseTag {
    public int doStartTag() throws JspException {
        // Fails with CAN_NOT_FIND_CONTEXT when this tag is not nested inside such a tag.
        QueuedMessageContext queuedMessageContext = (QueuedMessageContext) findEnclosingContext(this,
                                                                                                QueuedMessageContext.class);

        try {
            pageContext.getOut().print(queuedMessageContext.getQueuedMessage().getMessageId());
        } catch (IOException e) {
            // A write failure is rethrown as IO_EXCEPTION, carrying this class name and the
            // original exception.
            throw new BaseTagException("IO_EXCEPTION",
                                       new String[]{
                                           this.getClass().getName()
                                       },
                                       e);
        }
        return SKIP_BODY;
    }
}
