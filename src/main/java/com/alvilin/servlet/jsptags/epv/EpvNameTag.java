package com.alvilin.servlet.jsptags.epv;

import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;
import com.alvilin.servlet.jsptags.context.EpvContext;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Puts the display name of the exposed process value of the enclosing EpvContext tag onto the
 * page: its name, told apart by process app and snapshot where several share it.
 */
public class EpvNameTag extends ContextTagSupport
{
    private static final long serialVersionUID = 1L;
    private static final Category logCat = Logger.getLogger(EpvNameTag.class.getName());
    public static final String TAG_NAME = "EpvName";

    public int doStartTag() throws JspException
    {
        EpvContext context = (EpvContext) findEnclosingContext(EpvContext.class);
        if (context == null)
        {
            throwException(logCat, "servlet.jsptags.epv", "2");
        }
        try
        {
            pageContext.getOut().print(context.getEpvDisplayName());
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
