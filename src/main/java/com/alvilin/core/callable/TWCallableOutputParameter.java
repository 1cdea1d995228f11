package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/** An output of a callable. */
public interface TWCallableOutputParameter<T extends POType<T>> extends TWCallableParameter<T>
{
}
