/*
 * Inverts the wrapped predicate, evaluating it anew on each call, so the answer follows the
 * current state.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

/**
 * True when its predicate is false.
 */
public class NotPredicate implements ContentPredicate
{
    private final ContentPredicate predicate;

    public NotPredicate(ContentPredicate predicate)
    {
        this.predicate = predicate;
    }

    public boolean evaluate()
    {
        return !predicate.evaluate();
    }
}
