package com.alvilin.server.delegate.common;

import com.alvilin.core.AlraNoException;

import javax.jms.Message;

/**
 * The core of a message-driven bean: the bean hands it each message it receives.
 */
public interface AbstractMessageListenerDelegate
{
    void onMessage(Message message) throws AlraNoException;
}
