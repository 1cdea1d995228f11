package com.alvilin.core.script.js;

import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.SymbolTable;

import java.util.Set;

import org.jdom.Element;
import org.mozilla.javascript.Scriptable;

/**
 * The variables of one namespace of a symbol table (local, system, epv) as a symbol map. A map
 * that takes undeclared names holds any name written to it (tw.system); otherwise the symbol
 * table decides which names it takes.
 */
public class SymbolTableSymbolMap extends AbstractJavascriptSymbolMap {

    private final String nsName;
    private final SymbolTable symbolTable;
    private final boolean undeclaredNames;

    public SymbolTableSymbolMap(String nsName, SymbolTable symbolTable, boolean undeclaredNames) {
        this.nsName = nsName;
        this.symbolTable = symbolTable;
        this.undeclaredNames = undeclaredNames;
    }

    public Object get(String name, Scriptable start) {
        return getValueFromType(symbolTable.get(nsName, name), start);
    }

    public boolean has(String name, Scriptable start) {
        return undeclaredNames || keys().contains(name);
    }

    protected void _put(String name, Scriptable start, Object value) {
        symbolTable.set(nsName, name, JSMapperHelperRegistry.fromJSScriptable(value));
    }

    protected void _delete(String name) {
        symbolTable.remove(nsName, name);
    }

    protected Set<String> keys() {
        return symbolTable.getNamespace(nsName).getKeys();
    }

    public Element toXML() {
        return symbolTable.toXML(nsName);
    }
}
