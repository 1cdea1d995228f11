package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;
import com.alvilin.core.Option;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Checks values of a simple type against its validator's settings, on their string form: the
 * pattern while it applies; a string's length; a number's minimum and maximum (inclusive), digits
 * (precision) and a decimal's digits after the point (scale); a selection's options. A value that
 * no setting restricts is valid.
 */
public class Validator
{
    private final ValidatorData data;
    private final Pattern pattern;

    public Validator(ValidatorData data)
    {
        this.data = data;
        ValidatorConfigData config = data.getConfigData();
        String expression = config.getPattern();
        this.pattern = config.getIsPattern() && expression != null && expression.length() > 0 ? Pattern.compile(expression) : null;
    }

    public boolean validate(String value)
    {
        ValidatorConfigData config = data.getConfigData();
        if (pattern != null && !pattern.matcher(value).matches())
            return false;
        switch (config.getType())
        {
        case ValidatorConfigData.STRING:
            if (config.getLengthType() == ValidatorConfigData.LENGTH_FIXED)
                return config.getFixedLength() == null || value.length() == config.getFixedLength();
            if (config.getLengthType() == ValidatorConfigData.LENGTH_RANGE)
                return (config.getMinLength() == null || value.length() >= config.getMinLength())
                    && (config.getMaxLength() == null || value.length() <= config.getMaxLength());
            return true;
        case ValidatorConfigData.INTEGER:
        case ValidatorConfigData.DECIMAL:
            BigDecimal number;
            try
            {
                number = new BigDecimal(value.trim());
            }
            catch (NumberFormatException e)
            {
                return false;
            }
            boolean integer = config.getType() == ValidatorConfigData.INTEGER;
            return (!integer || number.stripTrailingZeros().scale() <= 0)
                && (!config.getIsMinimumSet() || number.compareTo(new BigDecimal(config.getMinimumIValue().trim())) >= 0)
                && (!config.getIsMaximumSet() || number.compareTo(new BigDecimal(config.getMaximumIValue().trim())) <= 0)
                && (config.getPrecision() == null || number.precision() <= config.getPrecision())
                && (integer || config.getScale() == null || number.scale() <= config.getScale());
        case ValidatorConfigData.SELECTION:
            if (config.getOptions().isEmpty())
                return true;
            for (Option option : config.getOptions())
            {
                if (value.equals(option.getValue()))
                    return true;
            }
            return false;
        default:
            return true;
        }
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
