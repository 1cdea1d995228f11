package com.alvilin.bpd.runtime.engine.util;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.js.BPDTWScriptable;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;

import java.util.List;
import java.util.Locale;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Runs a process's scripts: an expression sees the tw object of its tree node (BPDTWScriptable:
 * the variables of the node's level as tw.local.*, the values of the message a message condition
 * tests as tw.message.*), and what it assigns to tw.local is written back to that level's symbol
 * table. While it runs, the node is the thread's script execution context.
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
        JSExecutionContext.ThreadExecutionContext.push(new NodeExecutionContext(node));
        try
        {
            Scriptable scope = createScope(cx, node);
            return JSMapperHelperRegistry.fromJSScriptable(cx.evaluateString(scope, expression, errorMessageLocation, 1, null));
        }
        catch (RhinoException e)
        {
            throw new AlraNoException(errorMessageLocation + ": " + e.getMessage());
        }
        finally
        {
            JSExecutionContext.ThreadExecutionContext.pop();
            JavaScriptContext.exit();
        }
    }

    /** Runs "target = value" for the variable the expression target names. */
    public static void assign(BPDExecutionTreeNode node, String target, Object value, String errorMessageLocation)
        throws AlraNoException
    {
        JavaScriptContext cx = JavaScriptContext.enter();
        JSExecutionContext.ThreadExecutionContext.push(new NodeExecutionContext(node));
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
            JSExecutionContext.ThreadExecutionContext.pop();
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

    private static Scriptable createScope(JavaScriptContext cx, BPDExecutionTreeNode node) throws AlraNoException
    {
        ScriptableObject scope = new NativeObject();
        cx.initStandardObjects(scope);
        ScriptableObject.putProperty(scope, "tw", BPDTWScriptable.create(node, scope));
        return scope;
    }

    /** A script of a tree node resolves against the snapshot of the node's diagram. */
    private static class NodeExecutionContext implements JSExecutionContext
    {
        private final BPDExecutionTreeNode node;

        NodeExecutionContext(BPDExecutionTreeNode node)
        {
            this.node = node;
        }

        public VersioningContext getCurrentVersioningContext()
        {
            return node.getVersioningContext();
        }

        public VersioningContext getRootVersioningContext()
        {
            return node.getRootVersioningContext();
        }

        public DependencyPath getDependencyPathFromRoot()
        {
            return node.getDependencyPathFromRoot();
        }

        public BPDInstanceId getBPDInstanceId()
        {
            return node.findBPDExecutionContext().getInstanceId();
        }

        /** A process's own scripts run in no task. */
        public Task getTask()
        {
            return null;
        }

        /** Nor for a user: the server's locale. */
        public Locale getUserLocale()
        {
            return Locale.getDefault();
        }
    }
}
