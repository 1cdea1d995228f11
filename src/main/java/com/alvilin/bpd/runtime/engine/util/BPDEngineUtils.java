package com.alvilin.bpd.runtime.engine.util;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.st.AbstractBPDSymbolTable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.JavaScriptContext;

import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Runs a process's scripts: an expression sees the variables of its tree node's level as
 * tw.local.* (the values of the message a message condition tests as tw.message.*), and what it
 * assigns there is written back to that level's symbol table.
 */
public class BPDEngineUtils
{
    private static final String VALUE_NAME = "__twAssignedValue";

    private BPDEngineUtils()
    {
    }

    public static Object evaluateExpression(BPDExecutionTreeNode node, String expression, String errorMessageLocation)
        throws AlraNoException
    {
        JavaScriptContext cx = JavaScriptContext.enter();
        try
        {
            Scriptable scope = createScope(cx, node);
            return toJava(cx.evaluateString(scope, expression, errorMessageLocation, 1, null));
        }
        catch (RhinoException e)
        {
            throw new AlraNoException(errorMessageLocation + ": " + e.getMessage());
        }
        finally
        {
            JavaScriptContext.exit();
        }
    }

    /** Runs "target = value" for the variable the expression target names. */
    public static void assign(BPDExecutionTreeNode node, String target, Object value, String errorMessageLocation)
        throws AlraNoException
    {
        JavaScriptContext cx = JavaScriptContext.enter();
        try
        {
            Scriptable scope = createScope(cx, node);
            ScriptableObject.putProperty(scope, VALUE_NAME, Context.javaToJS(value, scope));
            cx.evaluateString(scope, target + " = " + VALUE_NAME + ";", errorMessageLocation, 1, null);
        }
        catch (RhinoException e)
        {
            throw new AlraNoException(errorMessageLocation + ": " + e.getMessage());
        }
        finally
        {
            JavaScriptContext.exit();
        }
    }

    /**
     * Offers an exception to the error events among nodes. The model has no error event actions
     * yet, so no node takes one and the caller goes on looking further up.
     */
    public static boolean tryToDeliverExceptionToEvent(BPDExecutionContext context, List nodes, Throwable t)
        throws AlraNoException
    {
        return false;
    }

    private static Scriptable createScope(JavaScriptContext cx, BPDExecutionTreeNode node)
    {
        ScriptableObject scope = new NativeObject();
        cx.initStandardObjects(scope);
        NativeObject tw = new NativeObject();
        tw.setParentScope(scope);
        ScriptableObject.putProperty(tw, "local", new LocalVariables(node.getLocalSymbolTable(), scope));
        if (node.getMessageValues() != null)
        {
            NativeObject message = new NativeObject();
            message.setParentScope(scope);
            for (Object entry : node.getMessageValues().entrySet())
                ScriptableObject.putProperty(message, (String) ((Map.Entry) entry).getKey(),
                    Context.javaToJS(((Map.Entry) entry).getValue(), scope));
            ScriptableObject.putProperty(tw, "message", message);
        }
        ScriptableObject.putProperty(scope, "tw", tw);
        return scope;
    }

    /** A script value as the symbol table keeps it. */
    static Object toJava(Object value)
    {
        if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND)
            return null;
        if (value instanceof Wrapper)
            return ((Wrapper) value).unwrap();
        if (value instanceof CharSequence)
            return value.toString();
        return value;
    }

    /** tw.local: reads and writes go to a symbol table. */
    private static class LocalVariables extends ScriptableObject
    {
        private static final long serialVersionUID = 1L;

        private final transient AbstractBPDSymbolTable symbolTable;

        LocalVariables(AbstractBPDSymbolTable symbolTable, Scriptable scope)
        {
            this.symbolTable = symbolTable;
            setParentScope(scope);
        }

        public String getClassName()
        {
            return "TWLocal";
        }

        public Object get(String name, Scriptable start)
        {
            if (!symbolTable.has(name))
                return super.get(name, start);
            Object value = symbolTable.get(name);
            return value == null ? null : Context.javaToJS(value, getParentScope());
        }

        public boolean has(String name, Scriptable start)
        {
            return symbolTable.has(name) || super.has(name, start);
        }

        public void put(String name, Scriptable start, Object value)
        {
            symbolTable.set(name, toJava(value));
        }
    }
}
