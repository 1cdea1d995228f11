package com.alvilin.core.script;

import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.server.core.SymbolTable;

/**
 * Runs a service's scripts over its symbol table: a script (its source or a compiled script) is
 * run, tested as a condition or evaluated to text, with the properties put on the runner in scope.
 */
public interface ScriptRunnerInterface {

    void setSymbolTable(SymbolTable symbolTable);

    void dispose();

    void evalScript(Object script, String name, JSExecutionContext context);

    boolean evalCondition(Object script, String name, JSExecutionContext context);

    String evalExpression(Object script, String name, JSExecutionContext context);

    void putProperty(String name, Object value);

    void deleteProperty(String name);
}
