package com.alvilin.web.performanceserver.jsptags.common;

import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.util.RequestUtils;

/**
 * Base for these tags. It finds enclosing parent tags, looks up message text and resolves the
 * session locale.
 */
public abstract class BaseTag extends TagSupport {
    /**
     * Helper method to walk up the tag hierarchy and find a parent of a particular
     * type.  Subclasses can use this method to obtain the value from the tag
     * pertaining to the type that they need.
     */
    protected Object findEnclosingContext(Tag starter, Class walkingTowards) throws JspTagException {
        // The walk starts at the starter tag itself, so a tag that implements the wanted type
        // finds itself before any parent.
        for (Tag tag = starter; tag != null; tag = tag.getParent()) {
            if (walkingTowards.isInstance(tag)) {
                return tag;
            }
        }
        // Reaching the top of the hierarchy without a match raises CAN_NOT_FIND_CONTEXT, naming
        // both classes; null is never returned.
        throw new BaseTagException("CAN_NOT_FIND_CONTEXT",
                                   new String[]{
                                       starter.getClass().getName(),
                                       walkingTowards.getName()
                                   });
    }

    /**
     * Gets the message text associated with the given key and provided to the jsp.
     */
    protected String getText(String key) throws JspException {
        // Null bundle and locale arguments leave the choice of message resources and locale to
        // Struts.
        return RequestUtils.message(pageContext, null, null, key);
    }

    protected Locale getLocale() {
        // Struts keeps the user's locale under this session key; when none is stored the JVM
        // default is used.
        Locale locale = (Locale) pageContext.getSession().getAttribute(Globals.LOCALE_KEY);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
