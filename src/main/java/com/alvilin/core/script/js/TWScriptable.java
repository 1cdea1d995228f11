package com.alvilin.core.script.js;

import com.alvilin.server.core.SymbolTable;

import org.mozilla.javascript.Scriptable;

/**
 * The tw object of a service's scripts (JavaScriptRunner): 006's AbstractTWScriptable's tw.env,
 * tw.perf, tw.object and tw.install and, over the service's symbol table, tw.local, tw.system
 * (TWSystemNamespaceScriptable) and tw.epv (TWEpvNamespaceScriptable); tw.resource.<group> the resource
 * bundle groups the service links (TWResourceNamespaceScriptable).
 */
public class TWScriptable extends AbstractTWScriptable implements SymbolTableAware<SymbolTable> {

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
        super.registerNamespaces();
        registerSymbolTableNamespace("local", LocalSymbolTableScriptable.class);
        registerSymbolTableNamespace("system", TWSystemNamespaceScriptable.class);
        registerSymbolTableNamespace("epv", TWEpvNamespaceScriptable.class);
        registerNamespace("resource", TWResourceNamespaceScriptable.class);
    }

    private <T extends Scriptable & SymbolTableAware<SymbolTable>> void registerSymbolTableNamespace(String name, final Class<T> c) {
        registerNamespace(name, new NamespaceScriptableFactory<T>() {
            public T create(Scriptable scope) {
                T namespace = JSHelper.newClass(c, scope);
                namespace.setSymbolTable(symbolTable);
                return namespace;
            }
        });
    }
}
