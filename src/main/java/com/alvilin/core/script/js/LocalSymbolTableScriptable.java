package com.alvilin.core.script.js;

/**
 * tw.local of a service's scripts: the variables of its symbol table's local namespace.
 */
public class LocalSymbolTableScriptable extends AbstractTWSymbolTableScriptable {

    private static final long serialVersionUID = 1L;

    public String getClassName() {
        return "TWLocal";
    }

    protected String getNSName() {
        return "local";
    }
}
