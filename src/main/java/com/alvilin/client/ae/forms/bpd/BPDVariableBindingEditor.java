/*
 * A property-sheet editor that shows a binding in a read-only text and changes it only through
 * buttons: Select opens the BPD editor's variable picker and reports the picked binding through
 * valueChanged, and an optional Clear reports null. setValue keeps the text in step with the value
 * the base editor holds.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityController;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A variable of the BPD bound to a property, as "tw.local.name": picked from the BPD's variables
 * (the BPD editor's openAndSelectVariable), or cleared when the clearButton setting is "true".
 */
public class BPDVariableBindingEditor extends LabelPropertyEditor
{
    private Text bindingText;

    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite widget = toolkit.createComposite(parent);
        // Three columns: the text, Select, and Clear when it is made; without Clear the last
        // column stays empty.
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        widget.setLayout(layout);
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
        bindingText = toolkit.createText(widget, "", SWT.BORDER | SWT.READ_ONLY);
        bindingText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button select = toolkit.createButton(widget, Messages.Button_label_select, SWT.PUSH);
        select.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The adapter must be an ActivityController whose editor is a BPDEditor; otherwise
                // these casts throw ClassCastException when Select is pressed.
                BPDEditor editor = (BPDEditor) ((ActivityController) getAdapter()).getEditor();
                DragableBinding binding = editor.mpbpdeditor.openAndSelectVariable(bindingText, null);
                // A null binding, as from a cancelled picker, leaves the value as it was.
                if (binding != null)
                {
                    valueChanged(binding.getBinding());
                }
            }
        });
        // Only the exact string "true" adds Clear; Boolean.TRUE or "TRUE" in the settings does
        // not.
        if ("true".equals(settings.get("clearButton")))
        {
            toolkit.createButton(widget, Messages.Button_label_clear, SWT.PUSH).addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    valueChanged(null);
                }
            });
        }
        // editorWidget is set to the whole row, text and buttons together.
        editorWidget = widget;
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // setValue can be called before the text exists or after it is disposed; then only the
        // base value is set.
        if (bindingText != null && !bindingText.isDisposed())
        {
            bindingText.setText(value == null ? "" : value.toString());
        }
    }
}
