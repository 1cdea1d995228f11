/*
 * Edits a task's four due date properties as one DueDateData value, using a type combo, an amount
 * field with a unit combo, and a custom expression field. setValue fills the widgets while
 * settingValue is set. A combo selection, or leaving either text field, calls updateValue, which
 * builds a DueDateData from the widgets and passes it to valueChanged. createChangeCommand turns a
 * DueDateData into a command that changes only the properties that differ from the task's.
 * showType enables the amount, unit and custom widgets for the type the combo shows.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * When a task is due: from its priority, after an amount of minutes, hours or days, or by a
 * custom expression. The value is a DueDateData covering the task's four due date properties.
 */
public class DueDateEditor extends LabelPropertyEditor
{
    /**
     * Index i of TYPES belongs to item i of typeCombo, and index i of RESOLUTIONS to item i of
     * resolutionCombo, so the arrays and the item lists must keep the same order.
     */
    private static final Integer[] TYPES = { BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY, BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED,
        BPDTaskActivity.DUE_DATE_TYPE_CUSTOM };
    private static final Integer[] RESOLUTIONS = { BPDTaskActivity.DUE_DATE_INCR_TYPE_MINUTES, BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS,
        BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS };

    private Combo typeCombo;
    private Text amountText;
    private Combo resolutionCombo;
    private Text customText;

    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite widget = toolkit.createComposite(parent);
        // Four columns, holding the type combo, the amount, the unit and the custom expression.
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        widget.setLayout(layout);
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
        typeCombo = new Combo(widget, SWT.READ_ONLY);
        typeCombo.setItems(new String[] { Messages.DueDateEditor_usePriority, Messages.DueDateEditor_after, Messages.DueDateEditor_custom });
        amountText = toolkit.createText(widget, "", SWT.BORDER | SWT.RIGHT);
        GridData amountData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        // Keeps the amount field narrow, 40 pixels wide, while the custom field takes the
        // remaining width.
        amountData.widthHint = 40;
        amountText.setLayoutData(amountData);
        resolutionCombo = new Combo(widget, SWT.READ_ONLY);
        resolutionCombo.setItems(new String[] { Messages.DateEditor_label_minutes, Messages.DateEditor_label_hours, Messages.DateEditor_label_days });
        customText = toolkit.createText(widget, "", SWT.BORDER);
        customText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        SelectionAdapter chosen = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                if (!settingValue)
                {
                    updateValue();
                }
            }
        };
        typeCombo.addSelectionListener(chosen);
        resolutionCombo.addSelectionListener(chosen);
        FocusAdapter left = new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                // Leaving either text field hands on the whole due date the widgets show, not only
                // that field.
                updateValue();
            }
        };
        amountText.addFocusListener(left);
        customText.addFocusListener(left);
        amountText.addSelectionListener(chosen);
        customText.addSelectionListener(chosen);
        editorWidget = widget;
    }

    /** The task's due date as it stands. */
    protected Object getPropertyValue()
    {
        // Gives null when the data is not a DueDateInterface, null data included; setValue then
        // shows the empty due date.
        if (!(getData() instanceof DueDateInterface))
        {
            return null;
        }
        DueDateInterface task = (DueDateInterface) getData();
        return new DueDateData(task.getDueDateType(), task.getDueDateTime(), task.getDueDateTimeResolution(), task.getDueDateCustom());
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        // An event for any of dueDateType, dueDateTime, dueDateTimeResolution or dueDateCustom
        // counts as a change of this value; an event with a null name never does.
        return evt.getPropertyName() != null && evt.getPropertyName().startsWith("dueDate");
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        if (typeCombo == null || typeCombo.isDisposed())
        {
            return;
        }
        // A null value is shown as the all-null due date, which is the first type, an empty
        // amount, minutes and an empty expression.
        DueDateData data = value == null ? new DueDateData(null, null, null, null) : (DueDateData) value;
        settingValue = true;
        try
        {
            // indexOf gives -1 for an unknown or null type, and Math.max turns that into index 0;
            // for example, a null type shows the use-priority entry.
            typeCombo.select(Math.max(0, java.util.Arrays.asList(TYPES).indexOf(data.type)));
            amountText.setText(data.time == null ? "" : data.time);
            resolutionCombo.select(Math.max(0, java.util.Arrays.asList(RESOLUTIONS).indexOf(data.resolution)));
            customText.setText(data.custom == null ? "" : data.custom);
            // Sets the widgets enabled for the type just selected, still under settingValue.
            showType();
        }
        finally
        {
            settingValue = false;
        }
    }

    /** The amount and unit stand for a time based due date, the expression for a custom one. */
    private void showType()
    {
        // An empty combo selection (-1) counts as the first type.
        Integer type = TYPES[Math.max(0, typeCombo.getSelectionIndex())];
        amountText.setEnabled(isEnabled() && BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED.equals(type));
        // The unit follows the amount field, so it is locked whenever the amount is disabled or
        // read-only.
        resolutionCombo.setEnabled(amountText.getEnabled() && amountText.getEditable());
        customText.setEnabled(isEnabled() && BPDTaskActivity.DUE_DATE_TYPE_CUSTOM.equals(type));
    }

    /** The due date the widgets show becomes the value; the listeners hear it when it differs. */
    public void updateValue()
    {
        Integer type = TYPES[Math.max(0, typeCombo.getSelectionIndex())];
        // The amount stays a string, trimmed, and is never parsed; for example, "  15 " becomes
        // "15" and a blank amount becomes null.
        String time = amountText.getText().trim();
        String custom = customText.getText();
        // The unit is kept only for a time-based type and is null otherwise, while the custom text
        // is kept as typed whatever the type.
        valueChanged(new DueDateData(type, time.length() == 0 ? null : time,
            BPDTaskActivity.DUE_DATE_TYPE_TIME_BASED.equals(type) ? RESOLUTIONS[Math.max(0, resolutionCombo.getSelectionIndex())] : null,
            custom.length() == 0 ? null : custom));
        // Enables the widgets for the type just chosen, after the value has been handed on.
        showType();
    }

    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        if (typeCombo != null && !typeCombo.isDisposed())
        {
            typeCombo.setEnabled(enabled && !readOnly);
            // Only editability is set here; whether each text field is enabled depends on the type
            // and is left to showType.
            amountText.setEditable(!readOnly);
            customText.setEditable(!readOnly);
            showType();
        }
    }

    /** The command that gives the task the due date. */
    public Command createChangeCommand(DueDateData data)
    {
        // The data must be a DueDateInterface and the argument non-null.
        DueDateInterface task = (DueDateInterface) getData();
        CompoundCommand change = new CompoundCommand();
        change(change, task, "dueDateType", task.getDueDateType(), data.type);
        change(change, task, "dueDateTime", task.getDueDateTime(), data.time);
        change(change, task, "dueDateTimeResolution", task.getDueDateTimeResolution(), data.resolution);
        change(change, task, "dueDateCustom", task.getDueDateCustom(), data.custom);
        // Null when nothing differs; unwrap returns a single command directly, so a change of the
        // time alone gives one ChangePropertyCommand for dueDateTime.
        return change.isEmpty() ? null : change.unwrap();
    }

    private static void change(CompoundCommand change, Object task, String property, Object oldValue, Object newValue)
    {
        // Objects.equals counts two nulls as equal, so null to null adds no command.
        if (!java.util.Objects.equals(oldValue, newValue))
        {
            change.add(new ChangePropertyCommand(task, property, oldValue, newValue));
        }
    }

    /** A due date: its type, the amount and unit of a time based one, the expression of a custom one. */
    public static class DueDateData
    {
        private final Integer type;
        private final String time;
        private final Integer resolution;
        private final String custom;

        public DueDateData(Integer type, String time, Integer resolution, String custom)
        {
            this.type = type;
            this.time = time;
            this.resolution = resolution;
            this.custom = custom;
        }

        /**
         * Null-safe equality over all four fields, so two due dates built from the same widgets
         * are equal.
         */
        public boolean equals(Object o)
        {
            if (!(o instanceof DueDateData))
            {
                return false;
            }
            DueDateData that = (DueDateData) o;
            return java.util.Objects.equals(type, that.type) && java.util.Objects.equals(time, that.time)
                && java.util.Objects.equals(resolution, that.resolution) && java.util.Objects.equals(custom, that.custom);
        }

        /**
         * Hashes the same four fields as equals.
         */
        public int hashCode()
        {
            return java.util.Objects.hash(type, time, resolution, custom);
        }
    }
}
