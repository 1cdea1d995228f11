package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/** An input of a callable; one with a default needs no mapping. */
public interface TWCallableInputParameter<T extends POType<T>> extends TWCallableParameter<T>
{
    boolean isHasDefault();
}
