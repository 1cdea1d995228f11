package com.alvilin.client.ae.widgets.propertyeditors.common;

/**
 * A whole number property (Integer): the text is handed on as a number when the user presses
 * Enter or leaves the field; an empty text gives no number, and a text that is no whole number
 * is refused and the value shown again.
 */
public class SimpleIntegerPropertyEditor extends FreeTextPropertyEditor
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
            valueChanged(Integer.valueOf(text));
        }
        catch (NumberFormatException e)
        {
            fireInputRejected(text);
            setValue(getValue());
        }
    }
}
