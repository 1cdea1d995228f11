/*
 * The text field comes from a source viewer widget that subclasses choose through
 * createSourceWidget, and its StyledText becomes editorWidget. Enter (DefaultSelection) and focus
 * loss both go through endEditing, which hands the document's text on as the new value and reports
 * that editing ended. setValue writes into the document with settingValue raised, so that write is
 * not handed back as a user edit.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A one-line text property in which script stands between pointy hashes ("Order <#= tw.local.id #>"),
 * worked out when the text is used: the text is handed on when the user presses Enter or leaves
 * the field.
 */
public class PointyHashPropertyEditor extends LabelPropertyEditor
{
    private JSSourceViewerWidget sourceWidget;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        // A subclass can return a widget of several lines here; the listeners below are the same
        // for both kinds.
        sourceWidget = createSourceWidget(parent);
        // getStringValue reads from this document, so it must exist before the value is read or
        // set.
        sourceWidget.createDocument("");
        StyledText text = sourceWidget.getTextWidget();
        // The StyledText, not the viewer widget, is the control assigned as editorWidget.
        editorWidget = text;
        text.setLayoutData(createEditorWidgetGridData(text, parent, settings));
        text.addListener(SWT.DefaultSelection, new Listener()
        {
            public void handleEvent(Event event)
            {
                endEditing();
            }
        });
        text.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                endEditing();
            }
        });
    }

    protected JSSourceViewerWidget createSourceWidget(Composite parent)
    {
        return new JSSourceViewerSingleLineWidget(parent, SWT.BORDER);
    }

    private void endEditing()
    {
        // Skips the hand-on while setValue is writing, and once the text widget is disposed.
        if (!settingValue && !sourceWidget.getTextWidget().isDisposed())
        {
            updateValue();
            fireEditingEnded();
        }
    }

    @Override
    public void updateValue()
    {
        // The raw text goes on, pointy hashes and all, as typed.
        valueChanged(getStringValue());
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (sourceWidget != null && !sourceWidget.getTextWidget().isDisposed())
        {
            String text = value == null ? "" : value.toString();
            // Equal text leaves the document untouched.
            if (!text.equals(getStringValue()))
            {
                settingValue = true;
                try
                {
                    sourceWidget.getDocument().set(text);
                }
                finally
                {
                    // Lowered in finally, so a failing set cannot leave later edits ignored.
                    settingValue = false;
                }
            }
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        if (sourceWidget != null && !sourceWidget.getTextWidget().isDisposed())
        {
            sourceWidget.setEditable(!readOnly);
        }
    }

    /** The text as the user gave it. */
    public String getStringValue()
    {
        // Needs createEditorWidget to have run; before that sourceWidget is null.
        return sourceWidget.getDocument().get();
    }

    public JSSourceViewerWidget getSourceWidget()
    {
        return sourceWidget;
    }
}
