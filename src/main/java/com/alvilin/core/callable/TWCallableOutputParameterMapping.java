package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/** The mapping of an output: the caller's variable that takes its value. */
public interface TWCallableOutputParameterMapping<T extends POType<T>> extends TWCallableParameterMapping<T>
{
}
