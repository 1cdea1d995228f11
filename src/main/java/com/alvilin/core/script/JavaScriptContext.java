package com.alvilin.core.script;

import java.io.IOException;
import java.io.Reader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The Rhino context of the current thread. enter() and exit() come in pairs, like
 * Context.enter() and Context.exit(); a nested enter returns the thread's context.
 */
public class JavaScriptContext {

    /**
     * Scripts are compiled to Java classes unless a caller asks for another level; -1 interprets.
     */
    private static final int DEFAULT_OPTIMIZATION_LEVEL = 0;

    private final Context rhinoContext;

    private JavaScriptContext(Context rhinoContext) {
        this.rhinoContext = rhinoContext;
    }

    public static JavaScriptContext enter() {
        return new JavaScriptContext(Context.enter());
    }

    public static JavaScriptContext enter(int optimizationLevel) {
        JavaScriptContext cx = enter();
        cx.rhinoContext.setOptimizationLevel(optimizationLevel);
        return cx;
    }

    public static void exit() {
        Context.exit();
    }

    public static int getDefaultOptimizationLevel() {
        return DEFAULT_OPTIMIZATION_LEVEL;
    }

    public Context getRhinoContext() {
        return rhinoContext;
    }

    public ErrorReporter getErrorReporter() {
        return rhinoContext.getErrorReporter();
    }

    public ErrorReporter setErrorReporter(ErrorReporter reporter) {
        return rhinoContext.setErrorReporter(reporter);
    }

    /**
     * Compiles the source; scope is not used, as in Rhino's own compileReader.
     */
    public Script compileReader(Scriptable scope, Reader in, String sourceName, int lineno,
            Object securityDomain) throws IOException {
        return rhinoContext.compileReader(in, sourceName, lineno, securityDomain);
    }

    public Object evaluateString(Scriptable scope, String source, String sourceName, int lineno,
            Object securityDomain) {
        return rhinoContext.evaluateString(scope, source, sourceName, lineno, securityDomain);
    }

    /**
     * Creates an object of a constructor defined in scope, such as a host object class.
     */
    public Scriptable newObject(Scriptable scope, String constructorName) {
        return rhinoContext.newObject(scope, constructorName);
    }

    /**
     * @param scope The scope to fill, or null for a new top-level scope.
     */
    public Scriptable initStandardObjects(ScriptableObject scope) {
        return rhinoContext.initStandardObjects(scope);
    }

    public static Object getUndefinedValue() {
        return Context.getUndefinedValue();
    }

    public static String toString(Object value) {
        return Context.toString(value);
    }

    public static double toNumber(Object value) {
        return Context.toNumber(value);
    }

    public static EvaluatorException reportRuntimeError(String message) {
        return Context.reportRuntimeError(message);
    }
}
