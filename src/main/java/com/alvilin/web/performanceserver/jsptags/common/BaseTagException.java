/*
 * A JSP tag exception made of a message key and string arguments, optionally holding an underlying
 * throwable. Its text is looked up in the server message store and formatted only when getMessage
 * is called.
 */
package com.alvilin.web.performanceserver.jsptags.common;

import com.alvilin.core.util.PerformanceServerMessageStore;

import javax.servlet.jsp.JspTagException;

public class BaseTagException extends JspTagException {
    private Throwable nested;
    private String messageKey;
    private String[] args;

    public BaseTagException(String messageKey) {
        this.messageKey = messageKey;
        // An empty array rather than null, so getMessage formats the keyed message with no
        // arguments.
        args = new String[0];
    }

    public BaseTagException(String messageKey, String[] args) {
        this.messageKey = messageKey;
        this.args = args;
    }

    public BaseTagException(String messageKey, String[] args, Throwable nested) {
        this.messageKey = messageKey;
        this.args = args;
        this.nested = nested;
    }

    public String getMessage() {
        return PerformanceServerMessageStore.getInstance().getMessage(messageKey).getMessageWithNumber(args);
    }
}
