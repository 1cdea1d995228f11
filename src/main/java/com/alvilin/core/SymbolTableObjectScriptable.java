package com.alvilin.core;

import org.mozilla.javascript.Scriptable;

/**
 * A script object that stands for a symbol table's own object and so never belongs in a symbol
 * table as a value (AbstractJavascriptSymbolMap refuses one).
 */
public interface SymbolTableObjectScriptable extends Scriptable {
}
