package com.alvilin.servlet.jsptags.epv;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;
import com.alvilin.servlet.jsptags.context.EpvContext;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Puts the reference of the exposed process value of the enclosing EpvContext tag onto the page,
 * in external form and URL-encoded, as the zEpvRef parameter of a link to its values.
 */
public class EpvReferenceTag extends ContextTagSupport
{
    private static final long serialVersionUID = 1L;
    private static final Category logCat = Logger.getLogger(EpvReferenceTag.class.getName());
    public static final String TAG_NAME = "EpvReference";

    public int doStartTag() throws JspException
    {
        EpvContext context = (EpvContext) findEnclosingContext(EpvContext.class);
        if (context == null)
        {
            throwException(logCat, "servlet.jsptags.epv", "2");
        }
        try
        {
            pageContext.getOut().print(URLEncoder.encode(Reference.toExternalString(context.getEpvReference()), "UTF-8"));
        }
        catch (IOException e)
        {
            throw new LswTagException(logCat, getTagName(), e);
        }
        return SKIP_BODY;
    }

    public String getTagName()
    {
        return TAG_NAME;
    }
}
