package com.alvilin.core;

/**
 * A unit of work that returns a value and may throw the checked exception X.
 */
public interface AlraNoCallable<V, X extends Throwable>
{
    V call() throws X;
}
