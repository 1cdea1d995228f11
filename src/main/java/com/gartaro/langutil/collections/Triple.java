/*
 * Holds three values fixed at construction, compared and hashed by all three with nulls allowed.
 * It reuses Pair's equal helper, so null matches only null.
 */
package com.gartaro.langutil.collections;

import java.io.Serializable;

/**
 * An immutable triple of values; equal when all three values are equal.
 */
public class Triple<A, B, C> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final A first;
    private final B second;
    private final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<A, B, C>(first, second, third);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }

    @Override
    public boolean equals(Object o) {
        // Any Triple matches by its values alone; a Pair with the same first two values never
        // equals a Triple.
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
        return Pair.equal(first, other.first) && Pair.equal(second, other.second) && Pair.equal(third, other.third);
    }

    @Override
    public int hashCode() {
        // Folds the hashes left to right by 31, counting null as 0: "a", "b", "c" (97, 98, 99)
        // give 31*(31*97+98)+99 = 96354.
        return 31 * (31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode()))
                + (third == null ? 0 : third.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
