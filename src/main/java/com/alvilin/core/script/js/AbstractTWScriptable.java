package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * JavaScript scriptable object that registers the env, perf, object and install namespace scriptables.
 */
public abstract class AbstractTWScriptable extends TWScriptableObject {

    /**
     * Binds the script names env, perf, object and install, each to one scriptable class.
     */
    public void registerNamespaces() {
        registerNamespace("env", TWEnvironmentNamespaceScriptable.class);
        registerNamespace("perf", TWPerfScriptable.class);
        registerNamespace("object", TWPropertyObjectScriptable.class);
        registerNamespace("install", TWInstallScriptable.class);
    }

    /**
     * Cannot be instantiated from a script.  It must be instantiated in code.
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        // A script-side new always fails, with a localized message that names TW.
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", "TW"));
    }


}
