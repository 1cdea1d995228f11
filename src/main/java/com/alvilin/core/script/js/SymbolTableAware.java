package com.alvilin.core.script.js;

/**
 * A script object whose properties are the variables of a symbol table.
 */
public interface SymbolTableAware<T>
{
    T getSymbolTable();

    void setSymbolTable(T symbolTable);
}
