/*
 * Runs the superclass's string checks first, then adds one more standard error, keyed by
 * MESSAGE_ID_INVALID_IDENTIFIER with a localized text, when the value fails the identifier
 * pattern.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.util.Collection;

/**
 * Checks a name that becomes a column of the performance data (a tracking identifier): a letter,
 * then letters, digits and underscores.
 */
public class TrackingIdentifierPropertyValidator extends StringPropertyValidator
{
    public static final String MESSAGE_ID_INVALID_IDENTIFIER = TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_INVALID_IDENTIFIER";
    public static final String MESSAGE_ID_RESERVED_KEYWORD = TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_RESERVED_KEYWORD";

    public void validate(Object value, Collection<ValidationError> validationErrors)
    {
        super.validate(value, validationErrors);
        // matches needs the whole string to fit, so "order_id2" passes while "2nd", "a-b" and the
        // empty string fail; null also fails, and a value that is not a String throws
        // ClassCastException.
        if (value == null || !((String) value).matches("[A-Za-z][A-Za-z0-9_]*"))
        {
            addStandardError(validationErrors, MESSAGE_ID_INVALID_IDENTIFIER,
                VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingIdentifierPropertyValidator.name.invalid", value));
        }
    }
}
