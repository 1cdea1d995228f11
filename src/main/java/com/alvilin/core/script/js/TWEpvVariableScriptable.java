package com.alvilin.core.script.js;

/**
 * A variable of an exposed process value as a service's script sees it (epv.<name>.<variable>).
 */
public class TWEpvVariableScriptable extends AbstractTWEpvVariableScriptable {
    private static final long serialVersionUID = 1L;

    /**
     * @return "TWEpvVariable"
     */
    public String getClassName() {
        return "TWEpvVariable";
    }
}
