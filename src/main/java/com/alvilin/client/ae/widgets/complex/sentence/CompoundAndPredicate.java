/*
 * True only when every predicate evaluates true, so with no predicates given it is true.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

/**
 * True when all its predicates are.
 */
public class CompoundAndPredicate implements ContentPredicate
{
    private final ContentPredicate[] predicates;

    public CompoundAndPredicate(ContentPredicate... predicates)
    {
        this.predicates = predicates;
    }

    public boolean evaluate()
    {
        for (ContentPredicate predicate : predicates)
        {
            // The first false predicate ends the loop, so the ones after it are not evaluated.
            if (!predicate.evaluate())
            {
                return false;
            }
        }
        return true;
    }
}
