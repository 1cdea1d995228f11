package com.alvilin.server.processmonitor.tuple;

/**
 * A test on a row of the process monitor (which rows a page shows).
 */
public interface Predicate<T extends Tuplable>
{
    boolean execute(T t);
}
