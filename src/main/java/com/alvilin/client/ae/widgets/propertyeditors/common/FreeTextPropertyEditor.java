/*
 * Edits a text property in a text field. A change typed by the user starts an edit. Enter or
 * losing the focus commits the text through updateValue, which either stores it or rejects an
 * empty text and restores the stored one. setValue writes the stored value back into the field
 * with the settingValue flag raised, so the Modify event it causes is not taken as a user edit.
 * Subclasses change the field through getTextStyle or createWidget.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * A one-line text property: the text is handed on when the user presses Enter or leaves the
 * field. Settings: textLimit; canBeEmpty "false" refuses an empty text (defaultRequiredText says
 * why) and shows the value again.
 */
public class FreeTextPropertyEditor extends TextLabelPropertyEditor
{
    protected Text textWidget;

    /**
     * The single-line default; multi-line subclasses override it.
     */
    protected int getTextStyle(Map settings)
    {
        return SWT.BORDER | SWT.SINGLE;
    }

    /** The text field, made in the parent (an editor with buttons beside the field makes it in its own composite). */
    protected Text createWidget(Composite parent, Map settings)
    {
        return toolkit.createText(parent, "", getTextStyle(settings));
    }

    /** A context menu on the text field: cut, copy, paste and select all. */
    protected void addTextContextMenu(final Text text)
    {
        // Each label's index picks its action: 0 cut, 1 copy, 2 paste, and 3 select all.
        Menu menu = new Menu(text);
        String[] labels = { "Cut", "Copy", "Paste", "Select All" };
        for (int i = 0; i < labels.length; i++)
        {
            // A final copy of the index, for the listener to capture.
            final int action = i;
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(labels[i]);
            item.addListener(SWT.Selection, new Listener()
            {
                public void handleEvent(Event event)
                {
                    if (action == 0)
                        text.cut();
                    else if (action == 1)
                        text.copy();
                    else if (action == 2)
                        text.paste();
                    else
                        text.selectAll();
                }
            });
        }
        text.setMenu(menu);
    }

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        textWidget = createWidget(parent, settings);
        editorWidget = textWidget;
        if (settings.get("textLimit") != null)
        {
            // textLimit must be a numeric string, or parseInt throws.
            textWidget.setTextLimit(Integer.parseInt((String) settings.get("textLimit")));
        }
        if (settings.get("passwordChar") != null)
        {
            // Only the first character of passwordChar is used; an empty string throws
            // StringIndexOutOfBoundsException.
            textWidget.setEchoChar(((String) settings.get("passwordChar")).charAt(0));
        }
        textWidget.setLayoutData(createEditorWidgetGridData(textWidget, parent, settings));
        initVerificationForTextField(textWidget);
        textWidget.addListener(SWT.Modify, new Listener()
        {
            public void handleEvent(Event event)
            {
                // setText also fires Modify, so the guard keeps values set by code from starting
                // an edit.
                if (!settingValue)
                {
                    fireEditingStarted();
                }
            }
        });
        // On a single-line field, DefaultSelection is Enter.
        textWidget.addListener(SWT.DefaultSelection, new Listener()
        {
            public void handleEvent(Event event)
            {
                endEditing();
            }
        });
        // Enter followed by leaving the field calls endEditing twice for one edit.
        textWidget.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                endEditing();
            }
        });
    }

    /** Puts the keyboard focus in the text field. */
    public boolean forceFocus()
    {
        return textWidget.forceFocus();
    }

    private void endEditing()
    {
        // Focus can be lost while the widget is being disposed, and a disposed widget's text
        // cannot be read.
        if (!settingValue && !textWidget.isDisposed())
        {
            updateValue();
            fireEditingEnded();
        }
    }

    @Override
    protected boolean validateInput(String text)
    {
        // Every keystroke is accepted; the check for an empty text is made at commit time in
        // updateValue.
        return true;
    }

    @Override
    public void updateValue()
    {
        String text = textWidget.getText();
        // A text of only spaces counts as empty. With canBeEmpty "false", "  " is rejected;
        // otherwise the text is stored untrimmed.
        if (text.trim().length() == 0 && "false".equals(settings.get("canBeEmpty")))
        {
            fireInputRejected((String) settings.get("defaultRequiredText"));
            // Writes the stored value back over the rejected text.
            setValue(getValue());
            return;
        }
        valueChanged(text);
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (textWidget != null && !textWidget.isDisposed())
        {
            String text = value == null ? "" : value.toString();
            // Equal text is not written again, which avoids a needless Modify event.
            if (!text.equals(textWidget.getText()))
            {
                settingValue = true;
                try
                {
                    textWidget.setText(text);
                }
                finally
                {
                    settingValue = false;
                }
            }
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        if (textWidget != null && !textWidget.isDisposed())
        {
            // A read-only field can still be selected and copied, but not typed in.
            textWidget.setEditable(!readOnly);
        }
    }

    /**
     * Checks the text as it stands: an empty text that may not be empty is shown as an error
     * while the field is enabled; otherwise the error is cleared.
     */
    public void manualValidation()
    {
        // Applies the same rule as updateValue, but shows an error instead of rejecting; a
        // disabled field never shows it.
        if (isEnabled() && textWidget.getText().trim().length() == 0 && "false".equals(settings.get("canBeEmpty")))
        {
            showValidationError(new ValidationError(ValidationError.ERROR, getData(), getPropertyName(), null,
                (String) settings.get("defaultRequiredText")));
        }
        else
        {
            clearValidationErrors();
        }
    }

    public Text getTextWidget()
    {
        return textWidget;
    }
}
