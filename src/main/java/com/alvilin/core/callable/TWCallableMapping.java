package com.alvilin.core.callable;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.List;

/**
 * What a step maps of the callable it calls (T; its inputs of type I and outputs of type O): a
 * mapping for each parameter, kept in step with the callable's parameters when it changes.
 */
public interface TWCallableMapping<T extends POType<T>, I extends POType<I>, O extends POType<O>>
{
    Reference<T> getCallableRef();

    void setCallableRef(Reference<T> callableRef);

    /** The user chose another callable (newElement): the mappings are made anew for its parameters. */
    void setCallableRefByUser(Reference<T> callableRef, TWCallableElement<T, I, O> newElement);

    List<TWCallableInputParameterMapping<I>> getInputParameterMappings();

    void setInputParameterMappings(List<TWCallableInputParameterMapping<I>> inputParameterMappings);

    List<TWCallableOutputParameterMapping<O>> getOutputParameterMappings();

    void setOutputParameterMappings(List<TWCallableOutputParameterMapping<O>> outputParameterMappings);

    TWCallableInputParameterMapping<I> addInputParameterMapping();

    TWCallableOutputParameterMapping<O> addOutputParameterMapping();

    TWCallableInputParameterMapping<I> createInputParameterMapping(TWCallableInputParameter<I> parameter, Reference<POType.TWClass> classRef);

    TWCallableOutputParameterMapping<O> createOutputParameterMapping(TWCallableOutputParameter<O> parameter, Reference<POType.TWClass> classRef);

    TWCallableInputParameterMapping<I> findInputParameterMapping(TWCallableInputParameter<I> parameter);

    TWCallableOutputParameterMapping<O> findOutputParameterMapping(TWCallableOutputParameter<O> parameter);

    /** Remembers the callable as it is now, without changing the mappings. */
    void reflectCurrentState(TWCallableElement<T, I, O> callableElement);

    /** Makes the mappings fit the callable's parameters: one for each, kept where it still fits. */
    void refreshMappings(TWCallableElement<T, I, O> callableElement);

    /** Refreshes the mappings against the callable as the step's context finds it now. */
    void refreshMappings();
}
