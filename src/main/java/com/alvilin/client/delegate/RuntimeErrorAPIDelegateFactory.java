/*
 * Keeps a single factory, built when the class loads and reached through getInstance, whose
 * newInstance returns a new RuntimeErrorAPIDelegateDefault on every call.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the RuntimeErrorAPI bean.
 */
public class RuntimeErrorAPIDelegateFactory
{
    private static final RuntimeErrorAPIDelegateFactory instance = new RuntimeErrorAPIDelegateFactory();

    public static RuntimeErrorAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public RuntimeErrorAPIDelegate newInstance()
    {
        return new RuntimeErrorAPIDelegateDefault();
    }
}
