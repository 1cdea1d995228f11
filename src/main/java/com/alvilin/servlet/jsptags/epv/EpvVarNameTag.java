/*
 * Prints the name of the enclosing context's exposed process variable, or nothing when the context
 * holds no variable.
 */
package com.alvilin.servlet.jsptags.epv;

import com.alvilin.client.persistence.EpvVar;
import com.alvilin.servlet.jsptags.context.EpvVarContext;

/**
 * Inserts the name of the epv var.
 */
public class EpvVarNameTag extends EpvVarInfoTag
{
    private static final long serialVersionUID = 1L;
    /**
     * The base class puts this name into its error messages.
     */
    public static final String TAG_NAME = "EpvVarName";

    protected String getInsertValue(EpvVar epvVar, EpvVarContext varc)
    {
        return epvVar == null ? null : epvVar.getName();
    }

    public String getTagName()
    {
        return TAG_NAME;
    }
}
