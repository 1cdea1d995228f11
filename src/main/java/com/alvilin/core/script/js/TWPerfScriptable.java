package com.alvilin.core.script.js;

/**
 * The tw.perf namespace of a script (AbstractTWScriptable): the performance server's script
 * objects; none of its members is called here.
 */
public class TWPerfScriptable extends TWScriptableObject {

    private static final long serialVersionUID = 1L;

    public String getClassName() {
        return "TWPerf";
    }
}
