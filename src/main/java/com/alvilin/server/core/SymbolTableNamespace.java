package com.alvilin.server.core;

import java.io.Serializable;
import java.util.Set;

/**
 * One namespace of a service's variables (local, system, epv): values by name.
 */
public interface SymbolTableNamespace<T> extends Serializable
{
    T get(String key);

    void set(String key, T value);

    void remove(String key);

    Set<String> getKeys();
}
