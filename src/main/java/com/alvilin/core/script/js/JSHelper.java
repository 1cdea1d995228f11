package com.alvilin.core.script.js;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.gartaro.langutil.templates.UnaryFunction;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.FunctionObject;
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
                defineClass(top, c);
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
                defineClass(top, (Class<? extends Scriptable>) obj.getClass());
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
     * Defines the host object class in the scope. The engine takes a class's own members only and
     * does not define an abstract base class, so the jsFunction_ and jsGet_/jsSet_ members of the
     * abstract classes the class extends go onto its prototype here (the class's own win).
     */
    static <T extends Scriptable> void defineClass(Scriptable top, Class<T> c) throws Exception {
        ScriptableObject.defineClass(top, c);
        ScriptableObject prototype = (ScriptableObject) ScriptableObject.getClassPrototype(top, c.newInstance().getClassName());
        for (Class<?> base = c.getSuperclass(); base != null && Modifier.isAbstract(base.getModifiers())
            && ScriptableObject.class.isAssignableFrom(base); base = base.getSuperclass()) {
            for (Method method : base.getDeclaredMethods()) {
                String name = method.getName();
                if (!Modifier.isPublic(method.getModifiers())) {
                    continue;
                }
                if (name.startsWith("jsFunction_") && !prototype.has(name.substring(11), prototype)) {
                    prototype.defineProperty(name.substring(11), new FunctionObject(name.substring(11), method, prototype),
                        ScriptableObject.DONTENUM);
                } else if (name.startsWith("jsGet_") && !prototype.has(name.substring(6), prototype)) {
                    Method setter = null;
                    for (Method candidate : c.getMethods()) {
                        if (candidate.getName().equals("jsSet_" + name.substring(6))) {
                            setter = candidate;
                        }
                    }
                    prototype.defineProperty(name.substring(6), null, method, setter, 0);
                }
            }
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
