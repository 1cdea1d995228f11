package com.alvilin.servlet.exceptions;

import javax.servlet.jsp.JspTagException;

import org.apache.log4j.Category;

/**
 * A JSP tag of the web console failed. The failure is logged to the tag's category when it is made.
 */
public class LswTagException extends JspTagException
{
    private static final long serialVersionUID = 1L;

    public LswTagException(Category logCat, String message)
    {
        super(message);
        logCat.error(message);
    }

    public LswTagException(Category logCat, Throwable cause)
    {
        super(cause.getMessage(), cause);
        logCat.error(cause.getMessage(), cause);
    }

    public LswTagException(Category logCat, String message, Throwable cause)
    {
        super(message, cause);
        logCat.error(message, cause);
    }
}
