package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.util.List;

/** A library item that a step can call, with its parameters, in the context it was read in. */
public interface TWCallableElement<T extends POType<T>, I extends POType<I>, O extends POType<O>>
{
    List<TWCallableInputParameter<I>> getInputParameters();

    List<TWCallableOutputParameter<O>> getOutputParameters();

    VersioningContext getVersioningContext();
}
