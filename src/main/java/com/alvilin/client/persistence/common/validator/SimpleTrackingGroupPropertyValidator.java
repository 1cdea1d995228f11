package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * A tracking group's name names its table in the performance database: it starts with a letter.
 */
public class SimpleTrackingGroupPropertyValidator extends StringPropertyValidator
{
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
    {
        if (value != null && value.length() > 0 && !Character.isLetter(value.charAt(0)))
        {
            addStandardError(validationErrors, ".letterfirst", "A tracking group's name starts with a letter");
            return false;
        }
        return true;
    }
}
