// Stand-in for the KTable grid widget's cell editor base (de.kupzog.ktable, not served by any
// registry): a control laid over a cell that hands the value entered to the model's setContentAt.
package de.kupzog.ktable;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public abstract class KTableCellEditor
{
    /** What opens an editor, as bits of getActivationSignals. */
    public static final int SINGLECLICK = 1, DOUBLECLICK = 2, KEY_TYPED = 4, KEY_RETURN = 16;

    protected KTable table;
    protected KTableModel model;
    protected int col, row;
    protected Control control;

    /** What opens this editor: a double click, a key typed or Enter. */
    public int getActivationSignals()
    {
        return DOUBLECLICK | KEY_TYPED | KEY_RETURN;
    }

    /**
     * Opens the editor over the cell with the cell's content; a key typed to open it (0 for none)
     * starts the text.
     */
    public void open(KTable table, int col, int row, Rectangle rect, char typed)
    {
        this.table = table;
        this.model = table.getModel();
        this.col = col;
        this.row = row;
        control = createControl(table);
        control.setBounds(rect);
        // focused first: a combo's text selects all as it takes the focus, which would replace a typed key
        control.setFocus();
        setContent(model.getContentAt(col, row), typed);
    }

    protected abstract Control createControl(KTable parent);

    protected abstract void setContent(Object content, char typed);

    /** Closes the editor and hands the value to the model. */
    protected void commit(Object value)
    {
        KTable owner = table;
        if (close())
        {
            model.setContentAt(col, row, value);
            owner.redraw();
        }
    }

    /** Closes the editor without a change; false when it was closed already. */
    public boolean close()
    {
        if (table == null)
        {
            return false;
        }
        KTable owner = table;
        table = null;
        owner.editorClosed(this);
        if (control != null && !control.isDisposed())
        {
            control.dispose();
        }
        owner.setFocus();
        return true;
    }

    public boolean isOpen()
    {
        return table != null;
    }
}
