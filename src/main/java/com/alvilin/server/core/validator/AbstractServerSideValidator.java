package com.alvilin.server.core.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * A check the server makes of an object before it is stored: each problem found is added to the
 * collection as a validation error.
 */
public abstract class AbstractServerSideValidator
{
    public abstract void validate(Object pInstance, Collection<ValidationError> pValErrorsColl);
}
