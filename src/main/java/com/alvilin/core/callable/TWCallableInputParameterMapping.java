package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/** The mapping of an input: the caller's expression that gives its value. */
public interface TWCallableInputParameterMapping<T extends POType<T>> extends TWCallableParameterMapping<T>
{
}
