/*
 * Checks whether a partly entered property value can still become an integer. Null, empty or a
 * lone "-" passes, as does any text Integer.parseInt accepts. Anything else fails, and a localized
 * error is added to the collection when one is given.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.server.core.ValidationMessages;

import java.util.Collection;

public class IntegerOrNullPropertyValidator extends AbstractPropertyValidator {

	public final static String MESSAGE_ID_MUST_BE_INTEGER = IntegerOrNullPropertyValidator.class.getName() + ".MESSAGE_ID_MUST_BE_INTEGER";

	protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
		if (value == null || value.length() == 0 || value.equals("-")) {
			return true;
		}
		// check the value as an integer
		try {
			// Values outside the int range, such as "2147483648", also throw here and fail.
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			// With a null collection the check only returns false and records nothing.
			if (validationErrors != null) {
				ValidationError error = new ValidationError(3, getModelObject(),
						getPropertyName(), MESSAGE_ID_MUST_BE_INTEGER,
						ValidationMessages.getMessage("client.persistence.common.validator.IntegerOrNull", getCurrentUserLocale(), new Object[0]));
				validationErrors.add(error);
			}
			return false;
		}
	}
}
