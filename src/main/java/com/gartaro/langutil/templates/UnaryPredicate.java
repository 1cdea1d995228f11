package com.gartaro.langutil.templates;

/**
 * A test of one argument.
 */
public interface UnaryPredicate<T> {
    boolean execute(T o);
}
