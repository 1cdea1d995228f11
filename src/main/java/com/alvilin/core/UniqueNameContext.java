package com.alvilin.core;

/**
 * What decides whether a name is free for an object (the source) among its siblings.
 */
public interface UniqueNameContext
{
    boolean isUnique(String name, Object source, String propertyName);
}
