package com.alvilin.core.script.js;

import org.mozilla.javascript.ScriptableObject;

/**
 * The global object of a JavaScriptRunner's scripts. Its type tells what runs the scripts
 * (a service or process, a scoreboard or report, or neither), which decides what some host
 * objects offer (tw.resource, ...).
 */
public class Scope extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    public enum Type {
        COMMON, PROCESS, SCOREBOARD
    }

    private final Type type;

    public Scope(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getClassName() {
        return "global";
    }
}
