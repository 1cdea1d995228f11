package com.alvilin.core;

/**
 * A unit of work with no result; as an AlraNoCallable it returns null.
 */
public interface AlraNoRunnable extends AlraNoCallable<Void, AlraNoException>
{
    void run() throws AlraNoException;

    default Void call() throws AlraNoException
    {
        run();
        return null;
    }
}
