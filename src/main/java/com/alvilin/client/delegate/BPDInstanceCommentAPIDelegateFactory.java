/*
 * Keeps one factory built at class load. Each newInstance call creates a new comment delegate that
 * holds no state, so its remote calls resolve the home through the default locator.
 */
package com.alvilin.client.delegate;

/**
 * Hands out the delegates of the BPDInstanceCommentAPI bean.
 */
public class BPDInstanceCommentAPIDelegateFactory
{
    private static final BPDInstanceCommentAPIDelegateFactory instance = new BPDInstanceCommentAPIDelegateFactory();

    public static BPDInstanceCommentAPIDelegateFactory getInstance()
    {
        return instance;
    }

    public BPDInstanceCommentAPIDelegate newInstance()
    {
        return new BPDInstanceCommentAPIDelegateDefault();
    }
}
