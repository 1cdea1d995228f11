/*
 * Holds two values fixed at construction, and equality and hashing go by both values with null
 * allowed. Its null-tolerant equal helper is shared with Triple.
 */
package com.gartaro.langutil.collections;

import java.io.Serializable;

/**
 * An immutable pair of values; equal when both values are equal, so it can serve as a map key.
 */
public class Pair<A, B> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        // Any Pair, including a subclass, can match; type arguments are not checked, only the
        // values.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return equal(first, other.first) && equal(second, other.second);
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Null counts as 0; for example, first "a" (hash 97) and second null give 31*97+0 = 3007.
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
