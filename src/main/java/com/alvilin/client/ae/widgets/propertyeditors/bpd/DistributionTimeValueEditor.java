/*
 * Splits a duration in seconds across three spinners and recombines them. setValue fills days,
 * hours and minutes from the BigDecimal while settingValue is set, and a change of any spinner
 * calls updateValue, which turns the three back into seconds for valueChanged. Seconds below a
 * whole minute are dropped when the value is shown.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import java.math.BigDecimal;
import java.util.Map;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;

/**
 * A duration (a BigDecimal of seconds) given as days, hours and minutes; a change of any of them
 * is handed on as the seconds.
 */
public class DistributionTimeValueEditor extends LabelPropertyEditor
{
    private Spinner days;
    private Spinner hours;
    private Spinner minutes;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite fields = toolkit.createComposite(parent);
        // Six columns, one for each spinner and one for each unit label after it.
        fields.setLayout(new GridLayout(6, false));
        // The maxima of 23 hours and 59 minutes match the splitting in setValue, so only days can
        // grow past a day's worth.
        days = spinner(fields, 9999, Messages.ConditionSentence_time_days);
        hours = spinner(fields, 23, Messages.ConditionSentence_time_hours);
        minutes = spinner(fields, 59, Messages.ConditionSentence_time_minutes);
        editorWidget = fields;
        fields.setLayoutData(createEditorWidgetGridData(fields, parent, settings));
    }

    private Spinner spinner(Composite parent, int maximum, String unit)
    {
        Spinner spinner = new Spinner(parent, SWT.BORDER);
        spinner.setMaximum(maximum);
        toolkit.createLabel(parent, unit);
        spinner.addListener(SWT.Modify, new Listener()
        {
            public void handleEvent(Event event)
            {
                // Skipped while setValue fills the spinners; otherwise each of its three
                // setSelection calls would hand on a half-updated duration.
                if (!settingValue)
                {
                    updateValue();
                }
            }
        });
        return spinner;
    }

    @Override
    public void updateValue()
    {
        // Long arithmetic; for example, 1 day, 2 hours and 30 minutes give (1*24+2)*60+30 = 1590
        // minutes, which is 95400 seconds.
        long seconds = ((days.getSelection() * 24L + hours.getSelection()) * 60L + minutes.getSelection()) * 60L;
        valueChanged(BigDecimal.valueOf(seconds));
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        // Before the widgets exist, or after they are disposed, only the stored value changes.
        if (days == null || days.isDisposed())
        {
            return;
        }
        // Whole minutes, with null as 0; for example, 95430 s gives 1590 min, so days 1590/1440 =
        // 1, hours 1590/60 % 24 = 2 and minutes 1590 % 60 = 30, and the 30 s are lost.
        long total = value == null ? 0 : ((BigDecimal) value).longValue() / 60;
        settingValue = true;
        try
        {
            days.setSelection((int) (total / (60 * 24)));
            hours.setSelection((int) (total / 60 % 24));
            minutes.setSelection((int) (total % 60));
        }
        finally
        {
            settingValue = false;
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        for (Spinner spinner : new Spinner[] { days, hours, minutes })
        {
            // The check lets updateControls run before createEditorWidget has made the spinners.
            if (spinner != null && !spinner.isDisposed())
            {
                spinner.setEnabled(enabled && !readOnly);
            }
        }
    }
}
