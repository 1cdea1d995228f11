/*
 * Wraps a TWObject for scripts. isArray decides which of two behaviours applies: a list answers
 * integer indexes plus its two list names, and any other object answers its declared property
 * names. Names that match neither fall through to the ordinary ScriptableObject slots. While no
 * TWObject is set, every method except put(int) and the jsFunction_ members acts as a plain
 * ScriptableObject, which is how the class prototype behaves.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWObject;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;

import java.io.Serializable;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A variable's object or list (TWObject) as scripts see it: an object's properties by name, a
 * list's items by index, its length as listLength, and the list's selection. Values go through
 * JSMapperHelperRegistry both ways.
 */
public class TWObjectScriptable extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    private TWObject twObject;
    /** Values a subclass keeps with the object between its activations (DBResultSetSCR). */
    private final java.util.Map<String, Object> objectData = new java.util.HashMap<String, Object>();

    public String getClassName() {
        return "TWObject";
    }

    public TWObject getTWObject() {
        return twObject;
    }

    public Object getDataObject(String name) {
        return objectData.get(name);
    }

    public void setObjectData(String name, Object value) {
        objectData.put(name, value);
    }

    public void setTWObject(TWObject twObject) {
        this.twObject = twObject;
    }

    @Override
    public Object get(String name, Scriptable start) {
        if (twObject == null) {
            // the class's prototype
            return super.get(name, start);
        }
        // For a list, only listLength and listSelected are special. Every other name is looked up
        // in the instance's own slots, never in the TWObject.
        if (twObject.isArray()) {
            if ("listLength".equals(name)) {
                return Integer.valueOf(twObject.getArraySize());
            }
            if ("listSelected".equals(name)) {
                return toJS(twObject.listSelected());
            }
            return super.get(name, start);
        }
        // A name outside the object's property names returns super's result. When that is
        // NOT_FOUND, the engine goes on to the prototype, so jsFunction_ members such as
        // toXMLString still resolve.
        if (twObject.getPropertyNames().contains(name)) {
            return toJS(twObject.getPropertyValue(name));
        }
        return super.get(name, start);
    }

    @Override
    public Object get(int index, Scriptable start) {
        // An index outside 0 to size-1, such as 3 on a three-item list, returns NOT_FOUND, which a
        // script reads as undefined.
        if (twObject != null && twObject.isArray() && index >= 0 && index < twObject.getArraySize()) {
            return toJS(twObject.getArrayData(index));
        }
        return NOT_FOUND;
    }

    @Override
    public boolean has(String name, Scriptable start) {
        if (twObject == null) {
            return super.has(name, start);
        }
        if (twObject.isArray()) {
            return "listLength".equals(name) || "listSelected".equals(name) || super.has(name, start);
        }
        return twObject.getPropertyNames().contains(name) || super.has(name, start);
    }

    @Override
    public boolean has(int index, Scriptable start) {
        return twObject != null && twObject.isArray() && index >= 0 && index < twObject.getArraySize();
    }

    @Override
    public void put(String name, Scriptable start, Object value) {
        // Lists and the unbound prototype store named writes in ordinary slots. Only a non-list
        // object sends them into the TWObject.
        if (twObject == null || twObject.isArray()) {
            super.put(name, start, value);
            return;
        }
        try {
            twObject.setPropertyValue(name, JSMapperHelperRegistry.fromJSScriptable(value));
        } catch (AlraNoRuntimeException e) {
            // The property error reaches the script as a runtime error with the same message.
            throw Context.reportRuntimeError(e.getMessage());
        }
    }

    /** Appends to a list: the index must be the list's length. */
    @Override
    public void put(int index, Scriptable start, Object value) {
        // On a three-item list only index 3 is accepted. Writing to 0 to 2 or skipping ahead
        // throws, and a non-list rejects every index.
        if (!twObject.isArray() || index != twObject.getArraySize()) {
            throw Context.reportRuntimeError("Cannot set item " + index + " of " + twObject.getTWClassName());
        }
        twObject.addArrayData(JSMapperHelperRegistry.fromJSScriptable(value));
    }

    @Override
    public Object[] getIds() {
        if (twObject == null) {
            return super.getIds();
        }
        if (twObject.isArray()) {
            // A list enumerates only its indexes 0 to size-1, so for-in never lists listLength or
            // listSelected.
            Object[] ids = new Object[twObject.getArraySize()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = Integer.valueOf(i);
            }
            return ids;
        }
        return twObject.getPropertyNames().toArray();
    }

    @Override
    public Object getDefaultValue(Class hint) {
        // Ignores the hint once bound, so numeric conversion also gets the TWObject's text.
        return twObject == null ? super.getDefaultValue(hint) : twObject.toString();
    }

    public void jsFunction_listAddSelected(int index) {
        twObject.listAddSelected(index);
    }

    public String jsFunction_toXMLString() {
        return twObject.toXMLString();
    }

    /**
     * A value that is not Serializable fails this cast with a ClassCastException.
     */
    private Object toJS(Object value) {
        return JSMapperHelperRegistry.toJSScriptable((Serializable) value, this);
    }
}
