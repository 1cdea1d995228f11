/*
 * Writes one value taken from the exposed process variable of the enclosing EpvVarContext tag onto
 * the page. doStartTag finds that context and passes its variable and the context itself to the
 * subclass's getInsertValue. It then prints the result, so a subclass only chooses the value.
 */
package com.alvilin.servlet.jsptags.epv;

import com.alvilin.client.persistence.EpvVar;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;
import com.alvilin.servlet.jsptags.context.EpvVarContext;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Puts a piece of information about the exposed process variable of the enclosing EpvVarContext
 * tag onto the page; the subclass says which.
 */
public abstract class EpvVarInfoTag extends ContextTagSupport
{
    private static final long serialVersionUID = 1L;
    private static final Category logCat = Logger.getLogger(EpvVarInfoTag.class.getName());

    /**
     * A null result prints as nothing. The context is passed as well, so a subclass can read more
     * than the variable.
     */
    protected abstract String getInsertValue(EpvVar epvVar, EpvVarContext varc) throws LswTagException;

    public int doStartTag() throws JspException
    {
        EpvVarContext varc = (EpvVarContext) findEnclosingContext(EpvVarContext.class);
        // Used outside an EpvVarContext tag, this reports error "2" of "servlet.jsptags.epv" with
        // this tag's name.
        if (varc == null)
        {
            throwException(logCat, "servlet.jsptags.epv", "2", new Object[] { getTagName() });
        }
        String value = getInsertValue(varc.getEpvVar(), varc);
        try
        {
            // Null prints as an empty string, not the text "null".
            pageContext.getOut().print(value == null ? "" : value);
        }
        catch (IOException e)
        {
            throw new LswTagException(logCat, getTagName(), e);
        }
        // The tag's body is never evaluated.
        return SKIP_BODY;
    }
}
