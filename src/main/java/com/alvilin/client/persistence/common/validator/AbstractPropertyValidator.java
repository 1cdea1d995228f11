package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Locale;

/**
 * Checks the values of one property of one model object. A subclass checks a value that may still
 * be in the middle of being typed in do_isPartiallyValid, and adds what it finds to the errors.
 */
public abstract class AbstractPropertyValidator
{
    private Object modelObject;
    private String propertyName;

    /** Binds the validator to the property it checks. */
    public void setModelObject(Object modelObject, String propertyName)
    {
        this.modelObject = modelObject;
        this.propertyName = propertyName;
    }

    public Object getModelObject()
    {
        return modelObject;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    /** The locale messages are shown in: that of the user of this client. */
    protected Locale getCurrentUserLocale()
    {
        return Locale.getDefault();
    }

    /** Returns false when the value can no longer become valid; adds the reasons to validationErrors unless it is null. */
    protected abstract boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors);
}
