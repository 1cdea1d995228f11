package com.alvilin.core.script.js;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Base of the program's script objects. A subclass names its namespaces in registerNamespaces
 * (tw.system.org, tw.env, ...): each is made in the object's scope the first time a script reads
 * it and kept for later reads. A name that is neither a namespace nor a property of the object or
 * its prototype is looked up through getPropertyValue.
 */
public abstract class TWScriptableObject extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    private transient Map<String, NamespaceScriptableFactory<? extends Scriptable>> namespaceFactories;
    private transient Map<String, Scriptable> namespaces;

    /**
     * Registers the namespaces of this object; the default has none.
     */
    public void registerNamespaces() {
    }

    /**
     * Registers a namespace whose object is a new instance of the script object class c.
     */
    protected <T extends Scriptable> void registerNamespace(String name, final Class<T> c) {
        registerNamespace(name, new NamespaceScriptableFactory<T>() {
            public T create(Scriptable scope) {
                return JSHelper.newClass(c, scope);
            }
        });
    }

    protected void registerNamespace(String name, NamespaceScriptableFactory<? extends Scriptable> factory) {
        namespaceFactories.put(name, factory);
    }

    private Map<String, NamespaceScriptableFactory<? extends Scriptable>> getNamespaceFactories() {
        if (namespaceFactories == null) {
            namespaceFactories = new HashMap<String, NamespaceScriptableFactory<? extends Scriptable>>();
            namespaces = new HashMap<String, Scriptable>();
            registerNamespaces();
        }
        return namespaceFactories;
    }

    /**
     * The value of a property that is no namespace and no property of the object, or null.
     */
    protected Object getPropertyValue(String name, Scriptable start) {
        return null;
    }

    @Override
    public Object get(String name, Scriptable start) {
        NamespaceScriptableFactory<? extends Scriptable> factory = getNamespaceFactories().get(name);
        if (factory != null) {
            Scriptable namespace = namespaces.get(name);
            if (namespace == null) {
                namespace = factory.create(this);
                namespaces.put(name, namespace);
            }
            return namespace;
        }
        Object result = getOwnProperty(name, start);
        if (result != NOT_FOUND || (getPrototype() != null && ScriptableObject.hasProperty(getPrototype(), name))) {
            return result;
        }
        result = getPropertyValue(name, start);
        return result == null ? NOT_FOUND : result;
    }

    /** The object's own property name (or NOT_FOUND), without namespaces and getPropertyValue. */
    protected Object getOwnProperty(String name, Scriptable start) {
        return super.get(name, start);
    }

    @Override
    public boolean has(String name, Scriptable start) {
        return getNamespaceFactories().containsKey(name) || super.has(name, start);
    }
}
