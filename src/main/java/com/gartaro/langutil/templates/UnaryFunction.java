package com.gartaro.langutil.templates;

/**
 * A function of one argument that may throw the checked exception E.
 */
public interface UnaryFunction<I, O, E extends Throwable> {
    O execute(I in) throws E;
}
