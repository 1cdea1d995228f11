// Stand-in for the KTable grid widget's text cell editor (de.kupzog.ktable, not served by any
// registry): a text field over the cell, handed on at Enter or when it loses the focus; Escape
// leaves the cell as it was.
package de.kupzog.ktable.editors;

import de.kupzog.ktable.KTable;
import de.kupzog.ktable.KTableCellEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class KTableCellEditorText extends KTableCellEditor
{
    protected Control createControl(KTable parent)
    {
        final Text text = new Text(parent, SWT.SINGLE);
        text.addListener(SWT.Traverse, new Listener()
        {
            public void handleEvent(Event e)
            {
                if (e.detail == SWT.TRAVERSE_RETURN)
                {
                    e.doit = false;
                    commit(text.getText());
                }
                else if (e.detail == SWT.TRAVERSE_ESCAPE)
                {
                    e.doit = false;
                    close();
                }
            }
        });
        text.addListener(SWT.FocusOut, new Listener()
        {
            public void handleEvent(Event e)
            {
                commit(text.getText());
            }
        });
        return text;
    }

    protected void setContent(Object content, char typed)
    {
        Text text = (Text) control;
        text.setText(typed != 0 ? String.valueOf(typed) : content == null ? "" : content.toString());
        text.setSelection(text.getText().length());
    }
}
