package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentPropertiesTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;

/**
 * A table of the coach designer whose cells hold text or script (a select's options, a document
 * control's properties); a document properties model is handed the editor, whose cells it edits with
 * a JavaScriptCellEditor.
 */
public class JavaScriptTableEditor extends TableEditor
{
    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        if (settings.get("tableModel") instanceof DocumentAttachmentPropertiesTableModel)
        {
            ((DocumentAttachmentPropertiesTableModel) settings.get("tableModel")).setEditor(this);
        }
        super.createControl(parent, toolkit, settings);
    }
}
