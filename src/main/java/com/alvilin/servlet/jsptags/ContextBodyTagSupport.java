package com.alvilin.servlet.jsptags;

import com.alvilin.servlet.exceptions.LswTagException;

import java.io.IOException;

import org.apache.log4j.Category;

/**
 * A tag whose body is evaluated once for each item it offers to the tags inside it; each pass's
 * output is written out after it.
 */
public abstract class ContextBodyTagSupport extends ContextTagSupport
{
    private static final long serialVersionUID = 1L;

    protected void writeLastBodyContent(Category logCat) throws LswTagException
    {
        if (bodyContent == null)
        {
            return;
        }
        try
        {
            bodyContent.writeOut(getPreviousOut());
            bodyContent.clearBody();
        }
        catch (IOException e)
        {
            throw new LswTagException(logCat, getTagName(), e);
        }
    }
}
