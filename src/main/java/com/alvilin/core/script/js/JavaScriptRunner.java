package com.alvilin.core.script.js;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.ScriptRunnerInterface;
import com.alvilin.core.script.js.objects.HTTPRequestSCR;
import com.alvilin.core.script.js.objects.ReportFilterScriptable;
import com.alvilin.core.script.js.objects.ScoreboardScriptable;
import com.alvilin.server.core.SymbolTable;

import java.util.Arrays;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrappedException;

/**
 * Runs the program's server-side scripts in one scope (Scope) of its type: the standard objects,
 * the properties put on the runner and, once a symbol table is set, the tw object over it
 * (TWScriptable). While a script runs, the runner is the thread's current runner and its
 * execution context the thread's context. A script's error is thrown as an
 * AlraNoJavaScriptException that names the script and the line.
 */
public class JavaScriptRunner implements ScriptRunnerInterface {

    private static final Logger log = Logger.getLogger(JavaScriptRunner.class);

    private static final ThreadLocal<LinkedList<JavaScriptRunner>> runners = new ThreadLocal<LinkedList<JavaScriptRunner>>() {
        protected LinkedList<JavaScriptRunner> initialValue() {
            return new LinkedList<JavaScriptRunner>();
        }
    };

    private final Scope scope;
    private SymbolTable symbolTable;

    /** A runner of a service's or process's scripts. */
    public JavaScriptRunner() {
        this(Scope.Type.PROCESS);
    }

    public JavaScriptRunner(Scope.Type type) {
        scope = new Scope(type);
        JavaScriptContext cx = JavaScriptContext.enter();
        try {
            cx.initStandardObjects(scope);
            // The search objects a script makes with new (TWSearch and its columns, conditions, orderings).
            for (Class<? extends Scriptable> c : Arrays.asList(TWSearchScriptable.class, TWSearchColumnScriptable.class,
                    TWSearchConditionScriptable.class, TWSearchOrderingScriptable.class)) {
                ScriptableObject.defineClass(scope, c);
            }
            // A report's or scoreboard's page reads its HTTP request (new HTTPRequest), its scoreboard
            // (Scoreboard) and a data source's filter (TWReportFilter).
            if (type == Scope.Type.SCOREBOARD) {
                ScriptableObject.defineClass(scope, HTTPRequestSCR.class);
                JSHelper.defineClass(scope, ScoreboardScriptable.class);
                ScriptableObject.defineClass(scope, ReportFilterScriptable.class);
            }
        } catch (Exception e) {
            throw Context.throwAsScriptRuntimeEx(e);
        } finally {
            JavaScriptContext.exit();
        }
    }

    /** The versioning context of the script running on this thread, or null outside a script. */
    public static VersioningContext getCurrentVersioningContext() {
        return JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
    }

    /** The root versioning context of the script running on this thread, or null outside a script. */
    public static VersioningContext getRootVersioningContext() {
        return JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
    }

    /** The runner of the innermost script running on this thread, or null. */
    public static JavaScriptRunner getThreadsCurrentRunner() {
        return runners.get().peekFirst();
    }

    public Scriptable getScope() {
        return scope;
    }

    public Scope.Type getScopeType() {
        return scope.getType();
    }

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    /** Scripts see the symbol table's variables through tw (tw.local, tw.system, tw.epv). */
    public void setSymbolTable(SymbolTable symbolTable) {
        if (symbolTable != this.symbolTable) {
            this.symbolTable = symbolTable;
            TWScriptable tw = JSHelper.newClass(TWScriptable.class, scope);
            tw.setSymbolTable(symbolTable);
            putProperty("tw", tw);
        }
    }

    /** A new object of the host object class c in the runner's scope. */
    public Object newJSObject(Class<?> c) {
        JavaScriptContext.enter();
        try {
            return JSHelper.newClass(c.asSubclass(Scriptable.class), scope);
        } finally {
            JavaScriptContext.exit();
        }
    }

    public void putProperty(String name, Object value) {
        ScriptableObject.putProperty(scope, name, value);
    }

    /** The property's value, or null when the scope has none. */
    public Object getProperty(String name) {
        Object value = ScriptableObject.getProperty(scope, name);
        return value == Scriptable.NOT_FOUND ? null : value;
    }

    public void deleteProperty(String name) {
        ScriptableObject.deleteProperty(scope, name);
    }

    public void evalScript(Object script, String name, JSExecutionContext context) {
        run(toScript(script), name, context);
    }

    public boolean evalCondition(Object script, String name, JSExecutionContext context) {
        return Context.toBoolean(run(toScript(script), name, context));
    }

    public String evalExpression(Object script, String name, JSExecutionContext context) {
        return (String) evalExpression(script, name, true, context);
    }

    /**
     * The script's value; as text when asString (null for null and undefined).
     */
    public Object evalExpression(Object script, String name, boolean asString, JSExecutionContext context) {
        Object result = run(toScript(script), name, context);
        if (!asString) {
            return result;
        }
        return result == null || result instanceof Undefined ? null : JavaScriptContext.toString(result);
    }

    /** Nothing is held outside the runner's scope, which goes with the runner. */
    public void dispose() {
    }

    private static Script toScript(Object script) {
        return script instanceof Script ? (Script) script : new JSScript((String) script);
    }

    private Object run(Script script, String name, JSExecutionContext context) {
        JavaScriptContext cx = JavaScriptContext.enter();
        runners.get().addFirst(this);
        JSExecutionContext.ThreadExecutionContext.push(context);
        try {
            return script.exec(cx.getRhinoContext(), scope);
        } catch (WrappedException e) {
            if (e.getWrappedException() instanceof AlraNoJavaScriptException) {
                throw (AlraNoJavaScriptException) e.getWrappedException();
            }
            throw scriptError(script, name, e);
        } catch (RhinoException e) {
            throw scriptError(script, name, e);
        } finally {
            JSExecutionContext.ThreadExecutionContext.pop();
            runners.get().removeFirst();
            JavaScriptContext.exit();
        }
    }

    private static AlraNoJavaScriptException scriptError(Script script, String name, RhinoException e) {
        AlraNoJavaScript source = script instanceof AlraNoJavaScript ? (AlraNoJavaScript) script : null;
        int line = e.lineNumber() > 0 || source == null ? e.lineNumber() : source.getExceptionLine(e);
        AlraNoJavaScriptException result = new AlraNoJavaScriptException(AlraNoJavaScriptException.getNestedException(),
            source, name, e.details(), line, e.columnNumber());
        result.initCause(e);
        if (log.isDebugEnabled()) {
            log.debug("script " + name + " failed at line " + line, e);
        }
        return result;
    }
}
