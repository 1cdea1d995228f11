/*
 * Script wrapper around the task ID of a help request. Scripts cannot create it with new, because
 * jsConstructor always throws, so instances are built from Java with the ID passed to the
 * constructor or to setId. Scripts read the ID as an external string, and ignore and reply send
 * the ID as a BigDecimal, together with the comment, to a process API facade delegate created
 * fresh for each call.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ProcessAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class TWHelpRequestScriptable extends AbstractTypeAwareScriptableObject
{
    private static final String CLASS_NAME = "TWHelpRequest";
    /**
     * Stays null after the no-argument constructor until setId is called, and every script method
     * uses it.
     */
    private ID<POType.Task> id;

    public TWHelpRequestScriptable()
    {
    }

    public TWHelpRequestScriptable(ID<POType.Task> id)
    {
        this.id = id;
    }

    public String getClassName()
    {
        return CLASS_NAME;
    }

    /**
     * Always throws a localized script error, so a script expression such as new TWHelpRequest()
     * never yields an object.
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
    {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", CLASS_NAME));
    }

    public ID<POType.Task> getId()
    {
        return id;
    }

    public void setId(ID<POType.Task> id)
    {
        this.id = id;
    }

    public String jsGet_id()
    {
        return ID.toExternalString(id);
    }

    /**
     * Each call asks the factory for a new delegate; failures come back to the script as
     * AlraNoException.
     */
    public void jsFunction_ignore(String comment) throws AlraNoException
    {
        ProcessAPIFacadeDelegateFactory.getInstance().newInstance().ignoreHelpRequest(ID.getBigDecimal(id), comment);
    }

    public void jsFunction_reply(String comment) throws AlraNoException
    {
        ProcessAPIFacadeDelegateFactory.getInstance().newInstance().replyHelpRequest(ID.getBigDecimal(id),comment);
    }

}
