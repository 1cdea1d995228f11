/*
 * Adds one check to the tracking-identifier checks: a value that TrackingIdentifierHelper classes
 * as a reserved tracked-field word gets a MESSAGE_ID_RESERVED_KEYWORD error.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

public class TrackedFieldPropertyValidator extends TrackingIdentifierPropertyValidator {

    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // The parent's errors are kept, and the value must be a String or the cast fails.
        if (TrackingIdentifierHelper.isIdentifierTrackedFieldReservedWord((String) value)) {
            addStandardError(validationErrors, MESSAGE_ID_RESERVED_KEYWORD,
                VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator.name.invalid", value));
        }
    }
}
