package com.alvilin.client.ae.forms.variabletype.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.lang.reflect.Method;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

/**
 * The value of a numeric type's minimum or maximum: the text can be typed only while the limit is
 * set, the validator's flag named second in the "validatorProperties" setting (e.g.
 * "minimumI,isMinimumSet").
 */
public class ValueInclusiveExclusiveEditor extends FreeTextPropertyEditor
{
    private String limitSetProperty;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        super.createEditorWidget(parent, settings);
        String properties = (String) settings.get("validatorProperties");
        if (properties != null && properties.indexOf(',') > 0)
        {
            limitSetProperty = properties.substring(properties.indexOf(',') + 1).trim();
        }
    }

    /** Whether the data's limit is set (true when the data has no such flag). */
    private boolean isLimitSet()
    {
        Object data = getData();
        if (data == null || limitSetProperty == null)
        {
            return true;
        }
        String suffix = Character.toUpperCase(limitSetProperty.charAt(0)) + limitSetProperty.substring(1);
        try
        {
            Method getter = data.getClass().getMethod("get" + suffix);
            return Boolean.TRUE.equals(getter.invoke(data));
        }
        catch (Exception e)
        {
            return true;
        }
    }

    /** The value is shown again when the data changes, its limit flag with it. */
    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (textWidget != null && !textWidget.isDisposed())
        {
            textWidget.setEnabled(isLimitSet());
        }
    }
}
