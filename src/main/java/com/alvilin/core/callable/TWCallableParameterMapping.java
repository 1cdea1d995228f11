package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * How the caller maps one parameter of a callable: the parameter's id, and its name, type and list
 * flag as they were when the mapping was made (a mapping whose id no longer matches is found again
 * by these).
 */
public interface TWCallableParameterMapping<T extends POType<T>>
{
    ID<T> getParameterId();

    String getName();

    Reference<POType.TWClass> getTWClassRef();

    boolean isList();
}
