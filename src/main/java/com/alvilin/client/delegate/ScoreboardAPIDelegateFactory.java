/*
 * One factory object is created when the class loads and getInstance always returns it, while
 * every newInstance call builds a new ScoreboardAPIDelegateDefault.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the ScoreboardAPI bean.
 */
public class ScoreboardAPIDelegateFactory
{
    private static final ScoreboardAPIDelegateFactory instance = new ScoreboardAPIDelegateFactory();

    public static ScoreboardAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public ScoreboardAPIDelegate newInstance()
    {
        return new ScoreboardAPIDelegateDefault();
    }
}
