/*
 * Iterates the current page of loader queue messages and exposes each one to nested tags as a
 * QueuedMessageContext.
 */
package com.alvilin.web.performanceserver.jsptags.loaderqueue;

import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.queue.QueuedMessage;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;
import com.alvilin.web.performanceserver.jsptags.common.ListTag;

import java.util.List;

import javax.servlet.jsp.JspTagException;

public class LoaderQueueListTag extends ListTag implements QueuedMessageContext {

    protected List initList() throws JspTagException {
        // The list comes from the request attribute loaderQueuePageOfResults, which must be set
        // before the page renders. A missing attribute raises NO_REQUEST_ATTRIBUTE naming this
        // class and that attribute.
        PageOfResults por = (PageOfResults) pageContext.getRequest().getAttribute("loaderQueuePageOfResults");
        if (por != null) {
            return por.getResults();
        } else {
            throw new BaseTagException("NO_REQUEST_ATTRIBUTE",
                                       new String[]{
                                           this.getClass().getName(),
                                           "loaderQueuePageOfResults"
                                       });
        }
    }

    /**
     * Nested tags reach this method through findEnclosingContext. It returns the element of the
     * current iteration.
     */
    public QueuedMessage getQueuedMessage() {
        return (QueuedMessage) getCurrentListElement();
    }
}
