/*
 * Holds a page's name and its form fields by name, each with a validator built from the field's
 * pattern and message. A field with a date format gets a validator whose convert checks the
 * pattern and then parses the text strictly into a Date. A field without one gets the plain
 * Validator.
 */
package com.alvilin.servlet.util;

import com.alvilin.core.validation.Validator;
import com.alvilin.core.validation.ValidatorException;
import com.alvilin.data.twclass.ValidatorData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * What a console page declares about its form fields (the page info block at the top of its JSP):
 * each field's validator.
 */
public class PageInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String pageName;
    /**
     * Holds one definition per field name.
     */
    private final Map<String, FieldDefinition> fields = new HashMap<String, FieldDefinition>();

    public PageInfo(String pageName)
    {
        this.pageName = pageName;
    }

    public String getPageName()
    {
        return pageName;
    }

    public void addFieldDefinition(FieldDefinition field)
    {
        // A later field with the same name replaces the earlier one.
        fields.put(field.getName(), field);
    }

    public FieldDefinition getFieldDefinition(String name)
    {
        return fields.get(name);
    }

    /**
     * A form field: its pattern and message, and for a date or time field the format its text is
     * read with.
     */
    public static class FieldDefinition implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final Validator validator;

        public FieldDefinition(String name, String pattern, String message, final String dateFormat)
        {
            this.name = name;
            ValidatorData data = new ValidatorData();
            data.getConfigData().setPattern(pattern);
            // Marks the configured text as a pattern for the validator to apply.
            data.getConfigData().setIsPattern(true);
            data.setErrorMessage(message);
            if (dateFormat == null)
            {
                validator = new Validator(data);
            }
            else
            {
                validator = new Validator(data) {
                    public Object convert(String value) throws ValidatorException
                    {
                        // Runs the plain check first, so text failing the pattern is rejected
                        // before parsing; its return value is discarded.
                        super.convert(value);
                        try
                        {
                            // A new format is made for each call because SimpleDateFormat is not
                            // thread-safe, while this validator may be shared.
                            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                            // Strict parsing rejects out-of-range parts, so a day 31 in a 30-day
                            // month fails instead of rolling into the next month.
                            format.setLenient(false);
                            return format.parse(value);
                        }
                        catch (ParseException e)
                        {
                            // A parse failure reports the field's own message instead of the
                            // parser's.
                            throw new ValidatorException(getErrorMessage());
                        }
                    }
                };
            }
        }

        public String getName()
        {
            return name;
        }

        public Validator getValidator()
        {
            return validator;
        }
    }
}
