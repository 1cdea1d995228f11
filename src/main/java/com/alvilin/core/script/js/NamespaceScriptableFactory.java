package com.alvilin.core.script.js;

import org.mozilla.javascript.Scriptable;

/**
 * Makes the object of a namespace of a script object (TWScriptableObject.registerNamespace) the
 * first time a script reads it.
 */
public interface NamespaceScriptableFactory<T extends Scriptable> {

    T create(Scriptable scope);
}
