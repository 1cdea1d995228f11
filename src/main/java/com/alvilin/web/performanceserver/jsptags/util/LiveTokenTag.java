/*
 * Writes a freshly generated token from the session's SessionState into the page at the tag's
 * position.
 */
package com.alvilin.web.performanceserver.jsptags.util;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;
import com.alvilin.web.performanceserver.util.SessionState;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class LiveTokenTag extends BaseTag {
    public int doStartTag() throws JspException {
        // create a live token
        SessionState ss = SessionState.get(pageContext.getSession());
        try {
            // render it
            pageContext.getOut().print(ss.newToken());
        } catch (IOException ex) {
            // A failed write is reported as IO_EXCEPTION, with this class name and the cause.
            throw new BaseTagException("IO_EXCEPTION", new String[] { getClass().getName() }, ex);
        }
        return SKIP_BODY;
    }
}
