package com.alvilin.core.script.js;

import com.alvilin.core.script.JavaScriptContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.mozilla.javascript.Script;

/**
 * Compiled scripts kept by key (a component's field, a coach, an expression), with the
 * optimization level their owner compiles them at.
 */
public class ScriptCache<T extends Script> {

    private final Map<String, T> scripts = new ConcurrentHashMap<String, T>();
    private final int optimizationLevel;

    public ScriptCache() {
        this(JavaScriptContext.getDefaultOptimizationLevel());
    }

    public ScriptCache(int optimizationLevel) {
        this.optimizationLevel = optimizationLevel;
    }

    public int getOptimizationLevel() {
        return optimizationLevel;
    }

    /** The script kept under key, or null. */
    public T get(String key) {
        return scripts.get(key);
    }

    public void put(String key, T script) {
        scripts.put(key, script);
    }
}
