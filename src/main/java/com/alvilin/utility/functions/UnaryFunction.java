package com.alvilin.utility.functions;

/**
 * A function of one object to another that throws no checked exception; its users implement it
 * raw.
 */
public interface UnaryFunction extends com.gartaro.langutil.templates.UnaryFunction<Object, Object, RuntimeException>
{
}
