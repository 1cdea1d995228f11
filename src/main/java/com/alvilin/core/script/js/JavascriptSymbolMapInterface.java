package com.alvilin.core.script.js;

import org.jdom.Element;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

/**
 * The variables a namespace object of the script API shows (tw.local, tw.system, ...): read,
 * written and deleted by name, listed and written out as XML.
 */
public interface JavascriptSymbolMapInterface {

    Object get(String name, Scriptable start);

    boolean has(String name, Scriptable start);

    void put(String name, Scriptable start, Object value);

    void delete(String name);

    boolean isReadOnly();

    void setReadOnly();

    Element toXML();

    NativeArray getAllVarsAsJSArray(Scriptable parentScope);
}
