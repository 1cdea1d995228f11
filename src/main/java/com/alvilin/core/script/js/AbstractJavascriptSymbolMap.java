package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.SymbolTableObjectScriptable;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.Messages;

import java.io.Serializable;
import java.util.Set;

import org.jdom.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Common code for JavaScript symbol maps.
 */
public abstract class AbstractJavascriptSymbolMap implements JavascriptSymbolMapInterface {
    protected boolean readOnly = false;
    
    /**
     * Both delete and put refuse changes once setReadOnly has been called, raising a localized
     * script error. Subclasses perform the actual change in _delete and _put.
     */
    public void delete(String name) {
        if (isReadOnly()) {
            throw Context.reportRuntimeError(
                    Messages.getMessage("core.script.js.AbstractTWNamespaceScriptable.cannot_remove_property_of_read_only_object", LocaleUtils.getCurrentUserLocale()));
        }
        _delete(name);
    }

    protected abstract void _delete(String name);

    public abstract Object get(String name, Scriptable start);

    public abstract boolean has(String name, Scriptable start);

    public boolean isReadOnly() {
        return readOnly;
    }

    public void put(String name, Scriptable start, Object value) {
        if (isReadOnly()) {
            throw Context.reportRuntimeError(
                    Messages.getMessage("core.script.js.AbstractTWNamespaceScriptable.cannot_update_property_of_read_only_object", LocaleUtils.getCurrentUserLocale()));
        }
        _put(name, start, value);
    }

    protected abstract void _put(String name, Scriptable start, Object value);

    /**
     * A one-way switch: nothing in this class turns the flag off again.
     */
    public void setReadOnly() {
        this.readOnly = true;
    }

    public abstract Element toXML();

    /**
     * The array holds the keys as they are at call time, and later changes to the map do not show
     * in it. Its prototype is the parent scope's Array prototype, so script array methods work on
     * it.
     */
    public NativeArray getAllVarsAsJSArray(Scriptable parentScope) {
        NativeArray jsArray = new NativeArray(keys().toArray());
        jsArray.setParentScope(parentScope);
        jsArray.setPrototype(ScriptableObject.getClassPrototype(parentScope, jsArray.getClassName()));
        return jsArray;
    }
    
    /**
     * Returns a set of keys consisting of all keys in this object.
     *
     * @return a set of keys consisting of all keys in this object.
     */
    protected abstract Set<String> keys();

    /**
     * Converts Java objects to JS objects if needed.
     *
     * @param val  the Java object to be converted, if needed.
     * @param from the scope object that will be the parent scope for any created JS object.
     * @return An appropriate JS object that supports Scriptable.
     */
    protected static Object getValueFromType(Object val, Scriptable from) {
        // Null passes through. SymbolTableObjectScriptable is tested before the general Scriptable
        // branch so such values are rejected rather than re-parented. Other Scriptables are
        // changed in place to take the parent scope and class prototype of from.
        if (val == null) {
            return val;
        } else if (val instanceof SymbolTableObjectScriptable) {
            throw Context.reportRuntimeError("(1001) Found SymbolTableObjectScriptable in SymbolTable.");
        } else if (val instanceof Scriptable) {
            ((Scriptable) val).setParentScope(from);
            ((Scriptable) val).setPrototype(ScriptableObject.getClassPrototype(from, ((Scriptable) val).getClassName()));
            return val;
        }
        // Any other value must be Serializable, or the cast throws ClassCastException.
        return JSMapperHelperRegistry.toJSScriptable((Serializable) val, from);
    }
}
