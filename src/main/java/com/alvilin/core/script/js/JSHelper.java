package com.alvilin.core.script.js;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.gartaro.langutil.templates.UnaryFunction;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Helpers for the program's host objects in the script engine.
 */
public class JSHelper {

    /**
     * The top-level scope (the global object) of the scope chain the object lives in.
     */
    public static Scriptable getTopScope(Scriptable obj) {
        return ScriptableObject.getTopLevelScope(obj);
    }

    /**
     * A new object of the host object class c in the top-level scope of scope, its class defined
     * there first if needed. The class's script constructor is not called: host objects refuse
     * "new" from scripts and are made by the program.
     */
    public static <T extends Scriptable> T newClass(Class<T> c, Scriptable scope) {
        Scriptable top = getTopScope(scope);
        try {
            T result = c.newInstance();
            Scriptable prototype = ScriptableObject.getClassPrototype(top, result.getClassName());
            if (prototype == null) {
                ScriptableObject.defineClass(top, c);
                prototype = ScriptableObject.getClassPrototype(top, result.getClassName());
            }
            result.setParentScope(top);
            result.setPrototype(prototype);
            return result;
        } catch (Exception e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }

    /**
     * Places the host object obj, made with new, in the top-level scope of scope with its class's
     * prototype, defining the class there first if needed.
     */
    public static <T extends Scriptable> T initJSObject(T obj, Scriptable scope) {
        Scriptable top = getTopScope(scope);
        try {
            Scriptable prototype = ScriptableObject.getClassPrototype(top, obj.getClassName());
            if (prototype == null) {
                ScriptableObject.defineClass(top, (Class<? extends Scriptable>) obj.getClass());
                prototype = ScriptableObject.getClassPrototype(top, obj.getClassName());
            }
            obj.setParentScope(top);
            obj.setPrototype(prototype);
            return obj;
        } catch (Exception e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }

    /**
     * A script array of the collection's elements, in the top-level scope of scope.
     */
    public static NativeArray collectionToJSArray(Collection<?> collection, Scriptable scope) {
        Scriptable top = getTopScope(scope);
        NativeArray array = new NativeArray(collection.toArray());
        array.setParentScope(top);
        array.setPrototype(ScriptableObject.getClassPrototype(top, array.getClassName()));
        return array;
    }

    /**
     * A script array of what the function makes of each element of the collection; what the
     * function throws is thrown to the script.
     */
    public static <I, O, E extends Throwable> NativeArray collectionToJSArray(Collection<? extends I> collection, Scriptable scope,
            UnaryFunction<? super I, ? extends O, E> function) {
        List<O> converted = new ArrayList<O>(collection.size());
        try {
            for (I element : collection) {
                converted.add(function.execute(element));
            }
        } catch (Throwable e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
        return collectionToJSArray(converted, scope);
    }

    /**
     * The elements of a script array, in order.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> jsArrayToCollection(NativeArray array) {
        List<T> result = new ArrayList<T>();
        for (int i = 0; i < array.getLength(); i++) {
            result.add((T) array.get(i, array));
        }
        return result;
    }

    /**
     * The script of a text with embedded expressions (see EmbededJScript.parseToScript).
     */
    public static String parseToScript(String embStr, String lhs) {
        return EmbededJScript.parseToScript(embStr, lhs);
    }
}
