package com.alvilin.portal.struts;

import com.alvilin.core.DateFormatHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.bean.WriteTag;

/**
 * Our custom beanWrite tag which falls back to a default formatting when no format pattern is available
 * or formatting fails.
 */

public class TWBeanWriteTag extends WriteTag {

    /**
     * Uses the default text when formatKey's resource is missing, which comes back as "message for
     * key: [...]" text, or when the parent formatting throws. With no formatKey, the parent
     * formatting is tried first.
     */
    @Override
    protected String formatValue(Object valueToFormat) throws JspException {
        // a missing format key resource comes back as a "message for key" text instead of a pattern
        boolean isPatternExists = true;
        if (formatKey != null) {
            String formatString = retrieveFormatString(formatKey);

            //This is what format looks like in this case:
            // value: message for key: [float.format]
            if (formatString == null  || formatString.startsWith("message for key: [")) {
                isPatternExists = false;
            }
        }

        if (!isPatternExists) {
            return getDefaultObject(valueToFormat);
        } else {
            try {
                return super.formatValue(valueToFormat);
            } catch (Exception e) {
                return getDefaultObject(valueToFormat);
            }
        }
    }

    /**
     * Integral types go through longValue, so Integer 5 gives "5"; a BigInteger is written whole.
     * Float, Double and BigDecimal go through doubleValue, so BigDecimal 1.5 gives "1.5" and Float
     * 0.1f gives "0.10000000149011612". Any other Number and null give "".
     */
    private String getDefaultObject(Object valueToFormat) {
        String result = "";

        //We need to treat different numbers in the same way: integer, float, long.
        if (valueToFormat instanceof Number) {
            if (valueToFormat instanceof Byte || valueToFormat instanceof Short || valueToFormat instanceof Integer
                    || valueToFormat instanceof Long || valueToFormat instanceof BigInteger) {
                result = valueToFormat instanceof BigInteger ? valueToFormat.toString()
                        : String.valueOf(((Number) valueToFormat).longValue());
            } else if (valueToFormat instanceof Float || valueToFormat instanceof Double
                    || valueToFormat instanceof BigDecimal) {
                result = String.valueOf(((Number) valueToFormat).doubleValue());
            }
        }

        //If some other object just use toString(), but date handled by default Date.toString() is very inefficient ;), so we use df.
        else if (valueToFormat instanceof Date) {
            DateFormat df = DateFormatHelper.getDefaultDateFormatter();
            result = df.format(valueToFormat);
        }
        else if (valueToFormat != null) {
            result = valueToFormat.toString();
        }
        return result;
    }


}
