/*
 * Read-only script object for an ad hoc starting point of a process instance; it exposes the
 * point's id, name and owning process instance and lets a script start it. Scripts cannot create
 * it with new, so instances are made from Java. The process instance is read from the parent
 * scope, so the object must sit inside a TWProcessInstanceScriptable scope before processInstance
 * or startNew is used.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.RoutingAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class TWAdhocStartingPointScriptable extends AbstractTypeAwareScriptableObject
{
    private static final String JS_CLASS_NAME = "TWAdhocStartingPoint";

    private String id;
    private String name;

    private VersioningContext versioningContext;

    /**
     * The no-argument form takes the versioning context from the current thread and leaves id and
     * name null.
     */
    public TWAdhocStartingPointScriptable()
    {
        this.versioningContext =
                JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
    }
    
    public TWAdhocStartingPointScriptable(final String id, final String name, final VersioningContext vc)
    {
        this.id = id;
        this.name = name;

        this.versioningContext = vc;
    }

    /**
     * Rhino calls this for a script-side new, so every such attempt raises
     * new_instance_disallowed.
     */
    public static Scriptable jsConstructor(final Context cx, final Object[] args, final Function ctorObj, final boolean inNewExpr)
    {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),"core.script.js.new_instance_disallowed",
                JS_CLASS_NAME, new Object[0]));
    }

    public String getClassName()
    {
        return JS_CLASS_NAME;
    }

    public String jsGet_id()
    {
        return id;
    }

    public String jsGet_name()
    {
        return name;
    }

    public TWProcessInstanceScriptable jsGet_processInstance()
    {
        // this is the scriptable's enclosure
        return (TWProcessInstanceScriptable) this.getParentScope();
    }

    /**
     * Routes a token to this starting point's id within the enclosing process instance, whose id
     * comes from the parent scope.
     */
    public void jsFunction_startNew() throws AlraNoException
    {
        // call the Routing API to route to this starting point
        RoutingAPIFacadeDelegateFactory.getInstance().newInstance().routeToken(
                15, jsGet_processInstance().getBPDInstanceId(), id, null);
    }
}
