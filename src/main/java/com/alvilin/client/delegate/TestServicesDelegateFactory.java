/*
 * Singleton factory: getInstance returns the one eagerly built factory, and newInstance builds a
 * new TestServicesDelegateDefault every call.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the TestServices bean.
 */
public class TestServicesDelegateFactory
{
    private static final TestServicesDelegateFactory instance = new TestServicesDelegateFactory();

    public static TestServicesDelegateFactory getInstance()
    {
        return instance;
    }

    public TestServicesDelegate newInstance()
    {
        return new TestServicesDelegateDefault();
    }
}
