/*
 * Publishes the session's SessionState as a page-scope attribute so later page code can reference
 * it by name.
 */
package com.alvilin.web.performanceserver.jsptags.util;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.util.SessionState;

import javax.servlet.jsp.JspException;

public class SessionStateTag extends BaseTag {
    private static final String DEFAULT_ID = "sessionState";

    private String id;

    /**
     * When no id attribute was set, the attribute is stored under the name sessionState.
     */
    public String getId() {
        if (id != null)
            return id;
        else
            return DEFAULT_ID;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Each use overwrites any existing page attribute that has the same id.
     */
    public int doStartTag() throws JspException {
        // load up the session state
        SessionState ss = SessionState.get(pageContext.getSession());

        // and put it into the page context
        pageContext.setAttribute(getId(), ss);

        // done!
        return SKIP_BODY;
    }
}
