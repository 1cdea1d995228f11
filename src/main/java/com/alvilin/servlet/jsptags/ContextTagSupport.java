package com.alvilin.servlet.jsptags;

import com.alvilin.servlet.jsptags.context.Context;

/**
 * A tag that reads what an enclosing tag offers (a Context).
 */
public abstract class ContextTagSupport extends LswTagSupport
{
    private static final long serialVersionUID = 1L;

    /**
     * @return the nearest enclosing tag that is of the context type, or null
     */
    protected Context findEnclosingContext(Class<? extends Context> type)
    {
        return (Context) findAncestorWithClass(this, type);
    }
}
