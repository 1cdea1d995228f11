package com.alvilin.client.ae.widgets.complex.sentence;

/**
 * Decides, each time a sentence is made, whether a part of it applies (it reads the model then).
 */
public interface ContentPredicate
{
    boolean evaluate();
}
