package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * A fixed text of the form (the "text" setting: how an item is used, what a button does), wrapped
 * to the width of its column; it edits no property.
 */
public class FormTextEditor extends LabelPropertyEditor
{
    private FormText formText;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        formText = toolkit.createFormText(parent, true);
        editorWidget = formText;
        Object text = settings.get("text");
        // a text of form markup ("<form>...") may hold links, which the form's controller follows
        formText.setText(text == null ? "" : text.toString(), text != null && text.toString().startsWith("<form>"), false);
        formText.setLayoutData(createEditorWidgetGridData(formText, parent, settings));
    }
}
