/*
 * Holds two values of independent types that stay changeable through setters; the no-argument
 * constructor leaves both null, and neither value is checked.
 */
package com.alvilin.gwtcommon.client.util;

import java.io.Serializable;

/**
 * Two values held together.
 */
public class Pair<A, B> implements Serializable
{
    private A first;
    private B second;

    public Pair()
    {
    }

    public Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }

    public A getFirst()
    {
        return first;
    }

    public void setFirst(A first)
    {
        this.first = first;
    }

    public B getSecond()
    {
        return second;
    }

    public void setSecond(B second)
    {
        this.second = second;
    }


}
