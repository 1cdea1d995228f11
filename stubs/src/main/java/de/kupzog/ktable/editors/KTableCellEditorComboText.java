// Stand-in for the KTable grid widget's combo cell editor (de.kupzog.ktable, not served by any
// registry): an editable combo over the cell; a choice, Enter or the loss of the focus hands its
// text on, Escape leaves the cell as it was.
package de.kupzog.ktable.editors;

import de.kupzog.ktable.KTable;
import de.kupzog.ktable.KTableCellEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class KTableCellEditorComboText extends KTableCellEditor
{
    private String[] items = new String[0];

    public void setItems(String[] items)
    {
        this.items = items;
    }

    protected Control createControl(KTable parent)
    {
        final CCombo combo = new CCombo(parent, SWT.NONE);
        combo.setItems(items);
        Listener commit = new Listener()
        {
            public void handleEvent(Event e)
            {
                commit(combo.getText());
            }
        };
        combo.addListener(SWT.Selection, commit);
        combo.addListener(SWT.DefaultSelection, commit);
        combo.addListener(SWT.FocusOut, commit);
        combo.addListener(SWT.Traverse, new Listener()
        {
            public void handleEvent(Event e)
            {
                if (e.detail == SWT.TRAVERSE_ESCAPE)
                {
                    e.doit = false;
                    close();
                }
            }
        });
        return combo;
    }

    protected void setContent(Object content, char typed)
    {
        CCombo combo = (CCombo) control;
        combo.setText(typed != 0 ? String.valueOf(typed) : content == null ? "" : content.toString());
        combo.setSelection(new org.eclipse.swt.graphics.Point(combo.getText().length(), combo.getText().length()));
    }
}
