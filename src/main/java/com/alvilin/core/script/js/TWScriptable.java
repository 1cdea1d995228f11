package com.alvilin.core.script.js;

import com.alvilin.server.core.SymbolTable;

import org.mozilla.javascript.Scriptable;

/**
 * The tw object of a service's scripts (JavaScriptRunner): tw.env, tw.object and, over the
 * service's symbol table, tw.local. (006's AbstractTWScriptable, which adds tw.perf and
 * tw.install, becomes its base once TWInstallScriptable builds; tw.system and tw.epv come with
 * TWSystemNamespaceScriptable and TWEpvNamespaceScriptable.)
 */
public class TWScriptable extends TWScriptableObject implements SymbolTableAware<SymbolTable> {

    private static final long serialVersionUID = 1L;

    private SymbolTable symbolTable;

    public String getClassName() {
        return "TW";
    }

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    public void setSymbolTable(SymbolTable symbolTable) {
        this.symbolTable = symbolTable;
    }

    @Override
    public void registerNamespaces() {
        registerNamespace("env", TWEnvironmentNamespaceScriptable.class);
        registerNamespace("object", TWPropertyObjectScriptable.class);
        registerNamespace("local", new NamespaceScriptableFactory<LocalSymbolTableScriptable>() {
            public LocalSymbolTableScriptable create(Scriptable scope) {
                LocalSymbolTableScriptable local = JSHelper.newClass(LocalSymbolTableScriptable.class, scope);
                local.setSymbolTable(symbolTable);
                return local;
            }
        });
    }
}
