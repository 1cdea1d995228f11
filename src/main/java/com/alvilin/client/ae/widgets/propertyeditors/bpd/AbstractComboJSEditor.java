package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A value chosen from a list (mode 0) or given as a JavaScript expression (mode 1): a combo of
 * the subclass's values or a one-line script field, and a toggle between the two. A choice, the
 * end of an edit of the expression or a change of mode calls the subclass's updateValue.
 */
public abstract class AbstractComboJSEditor extends LabelPropertyEditor
{
    protected Combo combo;
    protected StyledText expressionField;
    private Button scriptToggle;
    private Composite fields;
    private final StackLayout stack = new StackLayout();
    private int currentMode;

    /** The labels of the list. */
    public abstract String[] getComboValues();

    /** The index of the list's entry chosen before any value is set. */
    public abstract int getDefaultComboValue();

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite widget = toolkit.createComposite(parent);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = layout.marginWidth = 0;
        widget.setLayout(layout);
        fields = toolkit.createComposite(widget);
        fields.setLayout(stack);
        fields.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Listener edited = new Listener()
        {
            public void handleEvent(Event event)
            {
                if (!settingValue)
                {
                    updateValue();
                    fireEditingEnded();
                }
            }
        };
        combo = new Combo(fields, SWT.READ_ONLY | SWT.DROP_DOWN);
        combo.setItems(getComboValues());
        combo.select(getDefaultComboValue());
        combo.addListener(SWT.Selection, edited);
        JSSourceViewerSingleLineWidget source = new JSSourceViewerSingleLineWidget(fields, SWT.BORDER);
        source.createDocument("");
        expressionField = source.getTextWidget();
        expressionField.addListener(SWT.DefaultSelection, edited);
        expressionField.addListener(SWT.FocusOut, edited);
        scriptToggle = toolkit.createButton(widget, Messages.AbstractComboJSEditor_scriptToggle, SWT.TOGGLE);
        scriptToggle.setToolTipText(Messages.AbstractComboJSEditor_scriptToggle_tooltip);
        scriptToggle.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                setCurrentMode(scriptToggle.getSelection() ? 1 : 0);
                if (!settingValue)
                {
                    updateValue();
                }
            }
        });
        setCurrentMode(0);
        editorWidget = widget;
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
    }

    public int getCurrentMode()
    {
        return currentMode;
    }

    /** Shows the list (mode 0 or none) or the expression (mode 1). */
    public void setCurrentMode(Integer mode)
    {
        currentMode = mode == null ? 0 : mode.intValue();
        stack.topControl = currentMode == 1 ? expressionField : combo;
        scriptToggle.setSelection(currentMode == 1);
        fields.layout();
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        boolean editable = enabled && !readOnly;
        combo.setEnabled(editable);
        expressionField.setEditable(editable);
        scriptToggle.setEnabled(editable);
    }
}
