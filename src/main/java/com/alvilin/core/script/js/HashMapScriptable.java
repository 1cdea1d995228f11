/*
 * Shows a HashMap to scripts: reads convert stored values with Utilities.getValueFromType, and
 * writes store Utilities.extractScriptableContents of the value.
 */
package com.alvilin.core.script.js;

import java.util.HashMap;

import org.mozilla.javascript.Scriptable;

/**
 * A Java HashMap as a script sees it (Utilities.getValueFromType): its keys as properties.
 */
public class HashMapScriptable extends TWScriptableObject {

    private static final long serialVersionUID = 1L;

    HashMap _a = new HashMap();

    public String getClassName() {
        return "TWHashMap";
    }

    @Override
    protected Object getPropertyValue(String name, Scriptable start) {
        // A missing key reads as null.
        return _a.containsKey(name) ? Utilities.getValueFromType(_a.get(name), this) : null;
    }

    @Override
    public void put(String name, Scriptable start, Object value) {
        _a.put(name, Utilities.extractScriptableContents(value));
    }
}
