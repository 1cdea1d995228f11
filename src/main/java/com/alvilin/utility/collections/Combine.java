/*
 * Pairs up the elements of two iterables position by position, lazily, without copying either.
 */
package com.alvilin.utility.collections;

import com.gartaro.langutil.collections.Pair;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks collections side by side. */
public final class Combine
{
    private Combine()
    {
    }

    /** The pairs of the elements at the same position of both; as long as the shorter one. */
    public static <A, B> Iterable<Pair<A, B>> combineIterables(final Iterable<A> first, final Iterable<B> second)
    {
        return new Iterable<Pair<A, B>>()
        {
            public Iterator<Pair<A, B>> iterator()
            {
                // Each call to iterator starts fresh iterators over both sources, so the result
                // can be walked more than once.
                final Iterator<A> a = first.iterator();
                final Iterator<B> b = second.iterator();
                return new Iterator<Pair<A, B>>()
                {
                    public boolean hasNext()
                    {
                        // Stops as soon as either side runs out: lists of 3 and 5 elements give
                        // three pairs.
                        return a.hasNext() && b.hasNext();
                    }

                    public Pair<A, B> next()
                    {
                        // Checking first keeps the longer iterator from being advanced alone when
                        // the shorter one is exhausted.
                        if (!hasNext())
                        {
                            throw new NoSuchElementException();
                        }
                        return new Pair<A, B>(a.next(), b.next());
                    }

                    public void remove()
                    {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }
}
