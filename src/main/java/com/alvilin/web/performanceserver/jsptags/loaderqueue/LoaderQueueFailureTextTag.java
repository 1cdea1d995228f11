/*
 * Prints the text of the first load failure of the queued message supplied by the nearest
 * enclosing QueuedMessageContext tag, in the session locale. It renders no body of its own.
 */
package com.alvilin.web.performanceserver.jsptags.loaderqueue;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.core.util.PerformanceServerMessageStore;
import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class LoaderQueueFailureTextTag extends BaseTag {
    public int doStartTag() throws JspException {
        // Throws if no ancestor implements QueuedMessageContext. The message must also hold at
        // least one failure for the get(0) below.
        QueuedMessageContext queuedMessageContext = (QueuedMessageContext) findEnclosingContext(this,
                                                                                                QueuedMessageContext.class);
        // only the first failure is rendered
        LoadResult failureResult = (LoadResult) queuedMessageContext.getQueuedMessage().getFailures().get(0);
        // The failure's key selects a message in the server message store, which is then formatted
        // with the failure's arguments in the locale returned by getLocale.
        String messageKey = failureResult.getMessageKey();
        String message = PerformanceServerMessageStore.getInstance()
            .getMessage(messageKey)
            .getMessageWithNumber(getLocale(), failureResult.getArgs());

        try {
            pageContext.getOut().print(message);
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
