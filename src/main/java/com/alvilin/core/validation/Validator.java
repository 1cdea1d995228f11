package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorData;

import java.util.regex.Pattern;

/**
 * Checks values of a simple type against its validator: the string form of a valid value matches
 * the configured pattern (every value is valid when there is none).
 */
public class Validator
{
    private final ValidatorData data;
    private final Pattern pattern;

    public Validator(ValidatorData data)
    {
        this.data = data;
        String expression = data.getConfigData().getPattern();
        this.pattern = expression == null ? null : Pattern.compile(expression);
    }

    public boolean validate(String value)
    {
        return pattern == null || pattern.matcher(value).matches();
    }

    public String getErrorMessage()
    {
        return data.getErrorMessage();
    }

    /**
     * The value a form field holds, once it is valid: its text here; validators of typed fields
     * give the object it stands for.
     */
    public Object convert(String value) throws ValidatorException
    {
        if (value == null || !validate(value))
        {
            throw new ValidatorException(getErrorMessage());
        }
        return value;
    }
}
