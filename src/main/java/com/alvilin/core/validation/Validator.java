package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorConfigData;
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

    public ValidatorConfigData toConfigData()
    {
        return data.getConfigData();
    }

    /** A browser-side check of the same pattern: a function validate(value) that answers true or false. */
    public StringBuilder getValidateJavaScript()
    {
        StringBuilder script = new StringBuilder("function validate(value) { return ");
        if (pattern == null)
            return script.append("true; }");
        String expression = pattern.pattern().replace("\\", "\\\\").replace("'", "\\'");
        return script.append("new RegExp('^(?:").append(expression).append(")$').test(String(value)); }");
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
