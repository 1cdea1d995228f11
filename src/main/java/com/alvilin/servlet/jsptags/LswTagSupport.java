package com.alvilin.servlet.jsptags;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.core.Messages;
import com.alvilin.servlet.exceptions.LswTagException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Category;

/**
 * Base of the console's JSP tags: their name, their errors (server messages
 * "&lt;prefix&gt;.&lt;code&gt;"), the session's user, the versioning context of the request
 * (zContext, else zBaseContext) and the page variables the request managers hand on.
 */
public abstract class LswTagSupport extends BodyTagSupport
{
    private static final long serialVersionUID = 1L;

    public abstract String getTagName();

    protected void throwException(Category logCat, String prefix, String code) throws LswTagException
    {
        throwException(logCat, prefix, code, new Object[] { getTagName() });
    }

    protected void throwException(Category logCat, String prefix, String code, Object[] args) throws LswTagException
    {
        throw new LswTagException(logCat, Messages.getMessage(LocaleUtils.getCurrentUserLocale(), prefix + "." + code, args));
    }

    protected void throwException(Category logCat, String prefix, String code, Throwable cause) throws LswTagException
    {
        throw new LswTagException(logCat, Messages.getMessage(LocaleUtils.getCurrentUserLocale(), prefix + "." + code, getTagName()), cause);
    }

    protected HttpServletRequest getRequest()
    {
        return (HttpServletRequest) pageContext.getRequest();
    }

    protected ID<POType.User> getSessionUid()
    {
        return ID.get(POType.User, (BigDecimal) pageContext.getSession().getAttribute("com.alvilin.SESSION_UID_KEY"));
    }

    protected VersioningContext getVersioningContext()
    {
        String context = getRequest().getParameter("zContext");
        if (context == null)
        {
            context = getRequest().getParameter("zBaseContext");
        }
        return context == null ? VersioningContext.invalid : VersioningContext.fromExternalString(context);
    }

    /** The value the page hands the tag under that name: the request parameter, else the page variable; or null. */
    protected String getStringValue(String name)
    {
        String value = getRequest().getParameter(name);
        if (value == null)
        {
            List values = getVariableValues(name);
            value = values.isEmpty() ? null : String.valueOf(values.get(0));
        }
        return value;
    }

    /**
     * The values of the page variable of that name (the request's "com.alvilin.PAGE_VARIABLES"):
     * its elements when it holds several, else the one value; none when it is not set.
     */
    protected List getVariableValues(String name)
    {
        List values = new ArrayList();
        Map variables = (Map) getRequest().getAttribute("com.alvilin.PAGE_VARIABLES");
        Object value = variables == null ? null : variables.get(name);
        if (value instanceof Collection)
        {
            values.addAll((Collection) value);
        }
        else if (value != null)
        {
            values.add(value);
        }
        return values;
    }
}
