package com.alvilin.core.script.js;

import org.mozilla.javascript.Scriptable;

/**
 * A namespace whose names are looked up in the process app (tw.env.X, tw.epv.X, tw.resource.X),
 * or, under toolkit.&lt;short name&gt;, in the toolkit of that short name the process app
 * depends on (tw.env.toolkit.TK.X).
 */
public abstract class AbstractToolkitLookupScriptable extends TWScriptableObject {

    private static final long serialVersionUID = 1L;

    public static final String TOOLKIT_PROPERTY = "toolkit";

    private boolean toolkit;
    private String toolkitName;

    /** The value of name in this namespace. */
    protected abstract Object lookup(String name, Scriptable start);

    @Override
    protected Object getPropertyValue(String name, Scriptable start) {
        if (!toolkit && TOOLKIT_PROPERTY.equals(name)) {
            return toolkitNamespace(null);
        }
        if (toolkit && toolkitName == null) {
            return toolkitNamespace(name);
        }
        return lookup(name, start);
    }

    private AbstractToolkitLookupScriptable toolkitNamespace(String shortName) {
        AbstractToolkitLookupScriptable result = JSHelper.newClass(getClass(), this);
        result.setToolkit(true);
        result.setToolkitName(shortName);
        return result;
    }

    /** The object's own property name, as a plain script object has it. */
    protected Object getInternal(String name, Scriptable start) {
        return getOwnProperty(name, start);
    }

    public boolean isToolkit() {
        return toolkit;
    }

    public void setToolkit(boolean toolkit) {
        this.toolkit = toolkit;
    }

    public String getToolkitName() {
        return toolkitName;
    }

    public void setToolkitName(String toolkitName) {
        this.toolkitName = toolkitName;
    }
}
