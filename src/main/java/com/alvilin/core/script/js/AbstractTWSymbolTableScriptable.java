/*
 * Exposes one namespace of a service's symbol table to scripts. With a table set, reads, writes,
 * deletes and ids go to the namespace getNSName names, through a symbol map made on first use.
 * With none, the object acts as a plain script object.
 */
package com.alvilin.core.script.js;

import com.alvilin.server.core.SymbolTable;

import org.mozilla.javascript.Scriptable;

/**
 * A namespace of a service's symbol table as scripts see it (tw.local, tw.epv): its variables
 * are read, written and deleted by name through a SymbolTableSymbolMap of the namespace
 * getNSName names.
 */
public abstract class AbstractTWSymbolTableScriptable extends TWScriptableObject implements SymbolTableAware<SymbolTable> {

    private static final long serialVersionUID = 1L;

    protected SymbolTable symbolTable;
    private transient JavascriptSymbolMapInterface symbolMap;

    /** The symbol table namespace: "local", "epv", ... */
    protected abstract String getNSName();

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    public void setSymbolTable(SymbolTable symbolTable) {
        this.symbolTable = symbolTable;
        // Dropped so the next access builds a map over the new table.
        this.symbolMap = null;
    }

    protected JavascriptSymbolMapInterface getSymbolMap() {
        if (symbolMap == null) {
            symbolMap = new SymbolTableSymbolMap(getNSName(), symbolTable, false);
        }
        return symbolMap;
    }

    @Override
    protected Object getPropertyValue(String name, Scriptable start) {
        // Without a table every name reads as null.
        return symbolTable == null ? null : getSymbolMap().get(name, start);
    }

    @Override
    public boolean has(String name, Scriptable start) {
        // Own properties count before the symbol table's.
        return super.has(name, start) || (symbolTable != null && getSymbolMap().has(name, start));
    }

    @Override
    public void put(String name, Scriptable start, Object value) {
        if (symbolTable == null) {
            super.put(name, start, value);
        } else {
            getSymbolMap().put(name, start, value);
        }
    }

    @Override
    public void delete(String name) {
        if (symbolTable == null) {
            super.delete(name);
        } else {
            getSymbolMap().delete(name);
        }
    }

    @Override
    public Object[] getIds() {
        // Ids are the namespace's keys, not the object's own properties.
        return symbolTable == null ? super.getIds() : symbolTable.getNamespace(getNSName()).getKeys().toArray();
    }
}
