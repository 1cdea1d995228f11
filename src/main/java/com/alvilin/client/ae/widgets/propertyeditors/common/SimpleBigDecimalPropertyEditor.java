package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.math.BigDecimal;

/**
 * A decimal number property (BigDecimal): the text is handed on as a number when the user
 * presses Enter or leaves the field; an empty text gives no number, and a text that is no number
 * is refused and the value shown again.
 */
public class SimpleBigDecimalPropertyEditor extends FreeTextPropertyEditor
{
    @Override
    public void updateValue()
    {
        String text = textWidget.getText().trim();
        if (text.length() == 0)
        {
            valueChanged(null);
            return;
        }
        try
        {
            valueChanged(new BigDecimal(text));
        }
        catch (NumberFormatException e)
        {
            fireInputRejected(text);
            setValue(getValue());
        }
    }
}
