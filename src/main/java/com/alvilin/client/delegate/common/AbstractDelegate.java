package com.alvilin.client.delegate.common;

/**
 * The common type of the delegates that front a session bean (see DelegateBean).
 */
public interface AbstractDelegate
{
}
