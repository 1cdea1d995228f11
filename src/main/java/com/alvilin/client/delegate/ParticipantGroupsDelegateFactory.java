/*
 * Singleton factory: the one instance is created when the class loads, and every newInstance call
 * builds a separate ParticipantGroupsDelegateDefault rather than reusing one.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the ParticipantGroups bean.
 */
public class ParticipantGroupsDelegateFactory
{
    private static final ParticipantGroupsDelegateFactory instance = new ParticipantGroupsDelegateFactory();

    public static ParticipantGroupsDelegateFactory getInstance()
    {
        return instance;
    }

    public ParticipantGroupsDelegate newInstance()
    {
        return new ParticipantGroupsDelegateDefault();
    }
}
