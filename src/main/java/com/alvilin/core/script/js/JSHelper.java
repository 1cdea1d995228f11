package com.alvilin.core.script.js;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Helpers for the program's host objects in the script engine.
 */
public class JSHelper {

    /**
     * The top-level scope (the global object) of the scope chain the object lives in.
     */
    public static Scriptable getTopScope(Scriptable obj) {
        return ScriptableObject.getTopLevelScope(obj);
    }
}
