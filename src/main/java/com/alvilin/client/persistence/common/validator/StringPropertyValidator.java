package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Checks a property whose value is text. Any text can still become valid while it is typed in; a
 * subclass adds its own rules to validate and do_isPartiallyValid.
 */
public class StringPropertyValidator extends AbstractPropertyValidator
{
    /** Checks the whole value: its text as do_isPartiallyValid checks it. */
    public void validate(Object value, Collection<ValidationError> validationErrors)
    {
        do_isPartiallyValid(value == null ? null : value.toString(), validationErrors);
    }

    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
    {
        return true;
    }

    /** Adds an error about this validator's property of its model object. */
    protected void addStandardError(Collection<ValidationError> validationErrors, String messageId, String message)
    {
        ValidationError.addStandardError(validationErrors, getModelObject(), getPropertyName(), messageId, message);
    }
}
