/*
 * Prints a localized label for the message type of the enclosing queued message. The label is
 * chosen from four resource keys by the numeric type code.
 */
package com.alvilin.web.performanceserver.jsptags.loaderqueue;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class LoaderQueueMessageTypeTag extends BaseTag {
    public int doStartTag() throws JspException {
        QueuedMessageContext queuedMessageContext = (QueuedMessageContext) findEnclosingContext(this,
                                                                                                QueuedMessageContext.class);
        int messageType = queuedMessageContext.getQueuedMessage().getMessageType();

        // 1 = data, 2 = definition, 0 = invalid
        String typeString;
        if (messageType == 1) {
            // Labels come from getText, so their wording is defined in the message resources
            // rather than here.
            typeString = getText("console.load-queue.message.data-message-type");
        } else if (messageType == 2) {
            typeString = getText("console.load-queue.message.definition-message-type");
        } else if (messageType == 0) {
            typeString = getText("console.load-queue.message.invalid-message-type");
        } else {
            // Any other code, for example 3 or -1, falls through to the unknown-message-type label
            // instead of failing.
            typeString = getText("console.load-queue.message.unknown-message-type");
        }

        try {
            // The tag has no body, so it returns SKIP_BODY after printing.
            pageContext.getOut().print(typeString);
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
