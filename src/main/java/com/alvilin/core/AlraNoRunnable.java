package com.alvilin.core;

/**
 * A unit of work with no result; as an AlraNoCallable it returns null. A class, as the repository's
 * readers extend it.
 */
public abstract class AlraNoRunnable implements AlraNoCallable<Void, AlraNoException>
{
    public abstract void run() throws AlraNoException;

    public Void call() throws AlraNoException
    {
        run();
        return null;
    }
}
