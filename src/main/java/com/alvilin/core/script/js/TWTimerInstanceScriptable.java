package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Scriptable TWTimerInstance
 */
public class TWTimerInstanceScriptable extends AbstractTypeAwareScriptableObject {

    private static final String CLASS_NAME = "TWTimerInstance";

    private String id;

    /**
     * Default constructor. Only to be used by the scripting engine.
     */
    public TWTimerInstanceScriptable() {
    }

    /**
     * Construct a TWTimerInstanceScriptable wrapper around a timer instance id
     * @param id the raw id string
     */
    public TWTimerInstanceScriptable(String id) {
        // The id is stored as given, with no parsing or check.
        this.id = id;
    }

    /**
     * Get the raw TimerInstance id string
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the raw TimerInstance id string
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /** {@inheritDoc} */
    public String getClassName() {
        return CLASS_NAME;
    }

    /**
     * Prevent instantiation from within JavaScript code
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
    }

    /**
     * No initialization check here, so an instance from the no-argument constructor returns a null
     * id.
     */
    public String jsGet_id() {
        return id;
    }
}
