/*
 * Shows an ArrayList to scripts: reads convert stored items with Utilities.getValueFromType, and
 * writes store Utilities.extractScriptableContents of the value.
 */
package com.alvilin.core.script.js;

import java.util.ArrayList;

import org.mozilla.javascript.Scriptable;

/**
 * A Java ArrayList as a script sees it (Utilities.getValueFromType): indexed items and length.
 */
public class ArrayScriptable extends TWScriptableObject {

    private static final long serialVersionUID = 1L;

    ArrayList _a = new ArrayList();

    public String getClassName() {
        return "TWArray";
    }

    public ArrayList getArrayList() {
        return _a;
    }

    public int jsGet_length() {
        return _a.size();
    }

    @Override
    public Object get(int index, Scriptable start) {
        // Indexes outside the list give NOT_FOUND.
        return index >= 0 && index < _a.size() ? Utilities.getValueFromType(_a.get(index), this) : NOT_FOUND;
    }

    @Override
    public boolean has(int index, Scriptable start) {
        return index >= 0 && index < _a.size();
    }

    @Override
    public void put(int index, Scriptable start, Object value) {
        // Writing past the end pads with nulls: putting index 5 into a list of 2 adds nulls at 2,
        // 3 and 4.
        while (_a.size() <= index) {
            _a.add(null);
        }
        _a.set(index, Utilities.extractScriptableContents(value));
    }
}
