// Stand-in for the KTable grid widget's check box cell editor (de.kupzog.ktable, not served by
// any registry): a click or Enter on the cell turns its Boolean over.
package de.kupzog.ktable.editors;

import de.kupzog.ktable.KTable;
import de.kupzog.ktable.KTableCellEditor;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class KTableCellEditorCheckbox extends KTableCellEditor
{
    public int getActivationSignals()
    {
        return SINGLECLICK | KEY_RETURN;
    }

    public void open(KTable table, int col, int row, Rectangle rect, char typed)
    {
        this.table = table;
        this.model = table.getModel();
        this.col = col;
        this.row = row;
        commit(!Boolean.TRUE.equals(model.getContentAt(col, row)));
    }

    protected Control createControl(KTable parent)
    {
        return null;
    }

    protected void setContent(Object content, char typed)
    {
    }
}
