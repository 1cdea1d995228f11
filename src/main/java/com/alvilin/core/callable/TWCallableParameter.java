package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A parameter of something a step calls (a service, the service of an under-cover agent): its id,
 * name, variable type and whether it is a list.
 */
public interface TWCallableParameter<T extends POType<T>>
{
    ID<T> getId();

    String getName();

    Reference<POType.TWClass> getClassRef();

    boolean isList();
}
